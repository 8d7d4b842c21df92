/*
 * Moves the open proof's current state to the previous open state and prints it; with fewer than
 * two open states there is nowhere to move.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.ProofState;

import java.util.Vector;

/**
 * prev: makes the previous open state (before the current one) current.
 */
public final class
Prev extends Command {

  public
  Prev() {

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
    // Adding size before subtracting 1 keeps the value non-negative, so it wraps to the end: index
    // 0 of 3 gives (0+3-1)%3 = 2.
    int i = (open.indexOf(state)+open.size()-1)%open.size();
    state.getProof().setCurrent((ProofState)open.get(i));
    state.getProof().printCurrent(State.getOut());
  }

  public String
  toString() {

    return("prev;");
  }
}
