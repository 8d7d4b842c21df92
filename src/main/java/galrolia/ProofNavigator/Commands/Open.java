package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.ProofState;

import java.util.Vector;

/**
 * open: lists the labels of the open states of the open proof.
 */
public final class
Open extends Command {

  public
  Open() {

  }

  public void
  execute() {

    if(State.getProof()==null) {
      State.setError("no proof is open");
      return;
    }
    Vector open = State.getProof().getOpenStates();
    for(int i=0; i<open.size(); i++)
      State.getOut().println("["+((ProofState)open.get(i)).getLabel()+"]");
  }

  public String
  toString() {

    return("open;");
  }
}
