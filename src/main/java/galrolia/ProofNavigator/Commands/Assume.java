package galrolia.ProofNavigator.Commands;

import galrolia.Proving.ProofState;
import galrolia.Proving.Restructure;
import galrolia.Syntax.Expression;

/**
 * assume e: one state with the assumption e, and one with the goal e.
 */
public final class
Assume extends ProofCommand {

  private Expression exp;

  public
  Assume(Expression exp) {

    this.exp = exp;
  }

  protected ProofState[]
  apply(ProofState state) {

    // A failed check ends the command with null, so no child states are made.
    if(!Restructure.check(state, exp)) return(null);
    ProofState assumed = state.child();
    assumed.addAssumption(exp);
    ProofState toProve = state.child();
    // The second state keeps every assumption but loses all goals, so e is its only goal.
    toProve.getGoals().clear();
    toProve.addGoal(exp);
    return(new ProofState[] { assumed, toProve });
  }

  public String
  toString() {

    return("assume "+exp+";");
  }
}
