package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;

/**
 * quit: leaves the open proof; with no proof open it ends the program.
 */
public final class
Quit extends Command {

  public
  Quit() {

  }

  public void
  execute() {

    if(State.getProof()==null) {
      State.setQuit(true);
      return;
    }
    // The proof is saved and closed; only a later quit with no proof open ends the program.
    State.getProof().save();
    State.setProof(null);
  }

  public String
  toString() {

    return("quit;");
  }
}
