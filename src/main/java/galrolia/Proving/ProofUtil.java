package galrolia.Proving;

import galrolia.Syntax.Construct;
import galrolia.Syntax.Expression;

/**
 * Helpers of the proof commands.
 */
public final class
ProofUtil {

  /**
   * The negation of e, pushed one level in.
   */
  public static Expression
  negate(Expression e) {

    return(Construct.notFormula(e));
  }
}
