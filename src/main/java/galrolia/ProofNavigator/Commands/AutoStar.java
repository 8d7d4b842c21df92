/*
 * Runs an unlabelled Auto on each open state of the open proof, records it only where the child
 * differs, and prints the current state once if anything changed. getCurrent makes the command
 * stop when no proof is open or the proof is complete.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.Proof;
import galrolia.Proving.ProofState;

import java.util.Vector;

/**
 * autostar: applies auto to every open state of the proof (each state records "auto;").
 */
public final class
AutoStar extends Command {

  public
  AutoStar() {

  }

  public void
  execute() {

    if(ProofCommand.getCurrent()==null) return;
    Proof proof = State.getProof();
    Vector open = proof.getOpenStates();
    boolean changed = false;
    for(int i=0; i<open.size(); i++) {
      ProofState state = (ProofState)open.get(i);
      Auto auto = new Auto(null);
      ProofState[] children = auto.apply(state);
      // children[0] exists because Auto.apply with null labels never returns null; unchanged
      // states are skipped, so no step is recorded for them.
      if(children[0].sameFormulas(state)) continue;
      proof.apply(state, auto, children);
      changed = true;
    }
    if(!changed) {
      State.setError("nothing changes");
      return;
    }
    proof.printCurrent(State.getOut());
  }

  public String
  toString() {

    return("autostar;");
  }
}
