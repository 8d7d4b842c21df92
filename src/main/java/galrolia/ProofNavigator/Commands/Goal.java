/*
 * Turns one labelled assumption into the single goal, negated, and moves every former goal over as
 * a negated assumption, so the state keeps the same meaning.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.ProofState;
import galrolia.Proving.ProofUtil;
import galrolia.Syntax.Expression;

/**
 * goal L: assumption L becomes the only goal, negated; the former goals become negated
 * assumptions.
 */
public final class
Goal extends ProofCommand {

  private String label;

  public
  Goal(String label) {

    this.label = label;
  }

  protected ProofState[]
  apply(ProofState state) {

    Expression e = getFormula(state, label);
    if(e==null) return(null);
    // Only assumptions qualify; a label that names a goal gets an error.
    if(!state.isAssumption(e)) {
      State.setError(label+" is not an assumption");
      return(null);
    }
    ProofState child = state.child();
    child.remove(e);
    child.getGoals().clear();
    // The goals are read from the parent state because child's goals were just cleared.
    for(int i=0; i<state.getGoals().size(); i++)
      child.addAssumption(ProofUtil.negate((Expression)state.getGoals().get(i)));
    child.addGoal(ProofUtil.negate(e));
    return(new ProofState[] { child });
  }

  public String
  toString() {

    return("goal "+label+";");
  }
}
