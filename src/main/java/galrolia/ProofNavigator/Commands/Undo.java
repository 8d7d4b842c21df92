package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.Proof;
import galrolia.Proving.ProofState;

/**
 * undo: undoes the last command of the open proof; undo L: the command applied to state L. The
 * removed subtree is kept for redo.
 */
public final class
Undo extends Command {

  private String label;

  public
  Undo(String label) {

    this.label = label;
  }

  public void
  execute() {

    Proof proof = State.getProof();
    if(proof==null) {
      State.setError("no proof is open");
      return;
    }
    // A null state means the last command; a label must name an existing state, else nothing is
    // undone.
    ProofState state = null;
    if(label!=null) {
      state = proof.getState(label);
      if(state==null) {
        State.setError("unknown state "+label);
        return;
      }
    }
    // False means there was nothing to undo; then nothing is printed.
    if(!proof.undo(state)) {
      State.setError("nothing to undo");
      return;
    }
    proof.printCurrent(State.getOut());
  }

  public String
  toString() {

    return("undo"+(label==null ? "" : " "+label)+";");
  }
}
