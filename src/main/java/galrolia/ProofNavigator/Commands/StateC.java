package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.Proof;
import galrolia.Proving.ProofState;
import galrolia.Syntax.Reference;

/**
 * state: the current state; state L: state L of the open proof; state L F: state L of the proof
 * of F.
 */
public final class
StateC extends Command {

  private String label;
  private Reference name;

  public
  StateC(String label, Reference name) {

    this.label = label;
    this.name = name;
  }

  public void
  execute() {

    // With no name the open proof is meant, with a name the proof of that formula; null ends the
    // command here.
    Proof proof = ProofCommand.getProof(name);
    if(proof==null) return;
    if(label==null) {
      proof.printCurrent(State.getOut());
      return;
    }
    // A labelled state is printed even when it is not the current one.
    ProofState state = proof.getState(label);
    if(state==null) {
      State.setError("unknown state "+label);
      return;
    }
    state.print(State.getOut());
  }

  public String
  toString() {

    return("state"+(label==null ? "" : " "+label)+(name==null ? "" : " "+name.getName())+";");
  }
}
