/*
 * Moves the open proof's current state to the next open state and prints it; with fewer than two
 * open states there is nowhere to move.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.ProofState;

import java.util.Vector;

/**
 * next: makes the next open state (after the current one) current.
 */
public final class
Next extends Command {

  public
  Next() {

  }

  public void
  execute() {

    ProofState state = ProofCommand.getCurrent();
    if(state==null) return;
    Vector open = state.getProof().getOpenStates();
    if(open.size()<2) {
      State.setError("no other open state");
      return;
    }
    // This wraps from the last open state to the first: with 3 open states and the current one at
    // index 2, (2+1)%3 gives 0.
    int i = (open.indexOf(state)+1)%open.size();
    state.getProof().setCurrent((ProofState)open.get(i));
    state.getProof().printCurrent(State.getOut());
  }

  public String
  toString() {

    return("next;");
  }
}
