/*
 * Makes the state with the given label the current one of the open proof and prints it.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.ProofState;

/**
 * goto L: makes state L of the open proof current.
 */
public final class
Goto extends Command {

  private String label;

  public
  Goto(String label) {

    this.label = label;
  }

  public void
  execute() {

    if(State.getProof()==null) {
      State.setError("no proof is open");
      return;
    }
    // getState gives null for a label it does not know, which is reported as an error.
    ProofState state = State.getProof().getState(label);
    if(state==null) {
      State.setError("unknown state "+label);
      return;
    }
    State.getProof().setCurrent(state);
    state.print(State.getOut());
  }

  public String
  toString() {

    return("goto "+label+";");
  }
}
