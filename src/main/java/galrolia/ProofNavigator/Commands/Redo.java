/*
 * Re-applies undone work on the open proof: with no label the proof itself picks what to redo,
 * with a label the named state is looked up first.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.Proof;
import galrolia.Proving.ProofState;

/**
 * redo: re-applies the last undone command; redo L: the one undone at state L.
 */
public final class
Redo extends Command {

  private String label;

  public
  Redo(String label) {

    this.label = label;
  }

  public void
  execute() {

    Proof proof = State.getProof();
    if(proof==null) {
      State.setError("no proof is open");
      return;
    }
    // A null state tells proof.redo to take its own choice.
    ProofState state = null;
    if(label!=null) {
      state = proof.getState(label);
      if(state==null) {
        State.setError("unknown state "+label);
        return;
      }
    }
    // Only a successful redo prints the current state; a false result sets an error.
    if(!proof.redo(state)) {
      State.setError("nothing to redo");
      return;
    }
    proof.printCurrent(State.getOut());
  }

  public String
  toString() {

    return("redo"+(label==null ? "" : " "+label)+";");
  }
}
