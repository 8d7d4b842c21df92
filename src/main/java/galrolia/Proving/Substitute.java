package galrolia.Proving;

import galrolia.Syntax.Expression;
import galrolia.Syntax.ValueDeclIdentifier;

/**
 * Replaces references to identifiers by values.
 */
public final class
Substitute {

  /**
   * e with the references to idents replaced by values; with copy set, each inserted value is
   * copied with instantiate().
   */
  public static Expression
  substitute(Expression e, ValueDeclIdentifier[] idents, Expression[] values, boolean copy) {

    return(e);
  }
}
