/*
 * Splits the current state into one state per case, each with that case added as an assumption. A
 * final state has the disjunction of the cases as its only goal, so it shows that the cases cover
 * everything.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.Proving.ProofState;
import galrolia.Proving.Restructure;
import galrolia.Syntax.Construct;
import galrolia.Syntax.Expression;

/**
 * case e1, ..., en: one state per case with ei as assumption, and one with the goal e1 OR ... OR
 * en.
 */
public final class
Case extends ProofCommand {

  private Expression[] cases;

  public
  Case(Expression[] cases) {

    this.cases = cases;
  }

  protected ProofState[]
  apply(ProofState state) {

    ProofState[] children = new ProofState[cases.length+1];
    Expression or = null;
    for(int i=0; i<cases.length; i++) {
      // Any case that fails Restructure.check aborts the command with no states.
      if(!Restructure.check(state, cases[i])) return(null);
      children[i] = state.child();
      children[i].addAssumption(cases[i]);
      // The disjunction is left-nested: cases a, b, c give (a OR b) OR c, and a single case stays
      // itself.
      or = or==null ? cases[i] : Construct.orFormula(or, cases[i]);
    }
    children[cases.length] = state.child();
    children[cases.length].getGoals().clear();
    // The goals were cleared first, so the disjunction is this state's only goal.
    children[cases.length].addGoal(or);
    return(children);
  }

  public String
  toString() {

    StringBuffer text = new StringBuffer("case ");
    for(int i=0; i<cases.length; i++)
      text.append(i==0 ? "" : ", ").append(cases[i]);
    return(text.append(";").toString());
  }
}
