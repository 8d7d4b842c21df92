package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.ProofState;
import galrolia.Proving.CVCL.CVCL;

/**
 * counterexample: prints a counterexample of the current state from the decision procedure, or
 * says the state is proved. The proof does not change.
 */
public final class
CounterExample extends Command {

  public
  CounterExample() {

  }

  public void
  execute() {

    // getCurrent has already set the error when there is no current state.
    ProofState state = ProofCommand.getCurrent();
    if(state==null) return;
    String text = new CVCL().counterexample(state.getEnvironment(), state.getAssumptionArray(),
      state.getGoalArray());
    // A null text means the decision procedure found no counterexample; the proof is not changed
    // in either case.
    if(text==null) State.setError("no counterexample: the state is proved");
    else State.getOut().println(text);
  }

  public String
  toString() {

    return("counterexample;");
  }
}
