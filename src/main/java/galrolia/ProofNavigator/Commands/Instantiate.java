package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.Instantiation;
import galrolia.Proving.ProofState;
import galrolia.Semantics.Checking;
import galrolia.Syntax.ExistsFormula;
import galrolia.Syntax.Expression;
import galrolia.Syntax.ForallFormula;
import galrolia.Syntax.QuantifiedExpression;
import galrolia.Syntax.Reference;
import galrolia.Syntax.Type;
import galrolia.Syntax.TypedIdentifier;

/**
 * instantiate t1, ..., tn in L: assumption L = FORALL(x1..xn): P gains the assumption
 * C => P[t/x], goal L = EXISTS(x1..xn): P the goal C AND P[t/x], C the subtype constraint of the
 * terms; a term "_" keeps its variable quantified.
 */
public final class
Instantiate extends ProofCommand {

  private String label;
  private Expression[] terms;

  public
  Instantiate(String label, Expression[] terms) {

    this.label = label;
    this.terms = terms;
  }

  /**
   * Formula label of state if it is a universal assumption or an existential goal, else null
   * after setting an error.
   */
  static QuantifiedExpression
  quantified(ProofState state, String label) {

    Expression e = ProofCommand.getFormula(state, label);
    if(e==null) return(null);
    // Only a universal assumption or an existential goal qualifies; the two other combinations are
    // refused.
    if(state.isAssumption(e) ? e instanceof ForallFormula : e instanceof ExistsFormula)
      return((QuantifiedExpression)e);
    State.setError("formula "+label+" is not a universal assumption or an existential goal");
    return(null);
  }

  protected ProofState[]
  apply(ProofState state) {

    QuantifiedExpression q = quantified(state, label);
    if(q==null) return(null);
    TypedIdentifier[] vars = q.getVariables();
    // One term is needed per bound variable, and each "_" counts.
    if(terms.length!=vars.length) {
      State.setError("formula "+label+" has "+vars.length+" variables, not "+terms.length);
      return(null);
    }
    Checking checking = new Checking(state.getEnvironment());
    Expression[] values = new Expression[terms.length];
    for(int i=0; i<terms.length; i++) {
      // "_" leaves values[i] null and the term is not type-checked, so its variable stays
      // quantified.
      if(terms[i] instanceof Reference && ((Reference)terms[i]).getName().equals("_")) continue;
      try {
        Type type = checking.expression(terms[i]);
        // Each term is checked against the type of its variable before anything is built.
        if(!Checking.matches(Instantiation.type(vars[i]), type)) {
          State.setError("term "+terms[i]+" does not match type "+Instantiation.type(vars[i])
            +" of "+vars[i].getIdentifier().getName());
          return(null);
        }
      }
      catch(Checking.TypeError e) {
        // A type error in any one term fails the whole command with that term's message.
        State.setError(e.getMessage());
        return(null);
      }
      values[i] = terms[i];
    }
    ProofState child = state.child();
    Expression e = Instantiation.instantiate(q, values);
    // The instance is added to the same side as q, and q is not removed, so it can be instantiated
    // again.
    if(state.isAssumption(q)) child.addAssumption(e);
    else child.addGoal(e);
    return(new ProofState[] { child });
  }

  public String
  toString() {

    StringBuffer text = new StringBuffer("instantiate ");
    for(int i=0; i<terms.length; i++) text.append(i==0 ? "" : ", ").append(terms[i]);
    return(text.append(" in "+label+";").toString());
  }
}
