/*
 * Moves one labelled formula to the other side of the state, negated: an assumption becomes a goal
 * and a goal becomes an assumption.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.Proving.ProofState;
import galrolia.Proving.ProofUtil;
import galrolia.Syntax.Expression;

/**
 * flip L: goal L becomes the assumption negate(L), assumption L the goal negate(L).
 */
public final class
Flip extends ProofCommand {

  private String label;

  public
  Flip(String label) {

    this.label = label;
  }

  protected ProofState[]
  apply(ProofState state) {

    Expression e = getFormula(state, label);
    if(e==null) return(null);
    ProofState child = state.child();
    child.remove(e);
    // The side is read from the parent state, because e has already been removed from child.
    if(state.isAssumption(e)) child.addGoal(ProofUtil.negate(e));
    else child.addAssumption(ProofUtil.negate(e));
    return(new ProofState[] { child });
  }

  public String
  toString() {

    return("flip "+label+";");
  }
}
