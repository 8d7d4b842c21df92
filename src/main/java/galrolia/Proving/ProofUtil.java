package galrolia.Proving;

import galrolia.Syntax.AndFormula;
import galrolia.Syntax.BinaryExpression;
import galrolia.Syntax.Construct;
import galrolia.Syntax.EqualsFormula;
import galrolia.Syntax.EquivalentFormula;
import galrolia.Syntax.ExistsFormula;
import galrolia.Syntax.Expression;
import galrolia.Syntax.ForallFormula;
import galrolia.Syntax.GreaterEqualFormula;
import galrolia.Syntax.GreaterFormula;
import galrolia.Syntax.ImpliesFormula;
import galrolia.Syntax.LessEqualFormula;
import galrolia.Syntax.LessFormula;
import galrolia.Syntax.Logical;
import galrolia.Syntax.NotEqualsFormula;
import galrolia.Syntax.NotEquivalentFormula;
import galrolia.Syntax.NotFormula;
import galrolia.Syntax.OrFormula;
import galrolia.Syntax.QuantifiedExpression;

/**
 * Helpers of the proof commands.
 */
public final class
ProofUtil {

  /**
   * The negation of e, pushed one level in: NOT NOT a gives a, NOT TRUE gives FALSE, a /= b
   * gives a = b, a < b gives a >= b (and so on for the other relations), a AND b gives NOT a OR
   * NOT b, a OR b gives NOT a AND NOT b, a => b gives a AND NOT b, a <=> b gives a XOR b and back,
   * FORALL(x): p gives EXISTS(x): NOT p and back; any other e (a = b among them) gives NOT e.
   */
  public static Expression
  negate(Expression e) {

    // NOT a gives a as it stands; the base is not pushed into any further.
    if(e instanceof NotFormula)
      return(((NotFormula)e).getBase());
    if(e instanceof Logical)
      return(Construct.logical(!((Logical)e).getValue()));
    if(e instanceof QuantifiedExpression) {
      QuantifiedExpression q = (QuantifiedExpression)e;
      // The body is only wrapped in NOT, so FORALL(x): a AND b gives EXISTS(x): NOT (a AND b).
      Expression base = Construct.notFormula(q.getBase());
      if(e instanceof ForallFormula)
        return(Construct.existsFormula(q.getVariables(), base));
      if(e instanceof ExistsFormula)
        return(Construct.forallFormula(q.getVariables(), base));
      // A LAMBDA or ARRAY term is a quantified expression of neither kind, so it is wrapped whole.
      return(Construct.notFormula(e));
    }
    // This test must come before the casts below. An equation has no relation to turn into, so a =
    // b gives NOT (a = b).
    if(!(e instanceof BinaryExpression) || e instanceof EqualsFormula)
      return(Construct.notFormula(e));
    Expression a = ((BinaryExpression)e).getFirst();
    Expression b = ((BinaryExpression)e).getSecond();
    if(e instanceof NotEqualsFormula)
      return(Construct.equalsFormula(a, b));
    if(e instanceof LessFormula)
      return(Construct.greaterEqualFormula(a, b));
    if(e instanceof LessEqualFormula)
      return(Construct.greaterFormula(a, b));
    if(e instanceof GreaterFormula)
      return(Construct.lessEqualFormula(a, b));
    if(e instanceof GreaterEqualFormula)
      return(Construct.lessFormula(a, b));
    if(e instanceof AndFormula)
      return(Construct.orFormula(Construct.notFormula(a), Construct.notFormula(b)));
    if(e instanceof OrFormula)
      return(Construct.andFormula(Construct.notFormula(a), Construct.notFormula(b)));
    // NOT (a => b) is a AND NOT b; a keeps its form.
    if(e instanceof ImpliesFormula)
      return(Construct.andFormula(a, Construct.notFormula(b)));
    if(e instanceof EquivalentFormula)
      return(Construct.notEquivalentFormula(a, b));
    if(e instanceof NotEquivalentFormula)
      return(Construct.equivalentFormula(a, b));
    // Other binary expressions, such as arithmetic terms, are wrapped whole.
    return(Construct.notFormula(e));
  }
}
