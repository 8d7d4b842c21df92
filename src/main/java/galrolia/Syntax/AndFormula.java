/*
 * Binary conjunction carrying the operator text AND at precedence 50; construct rebuilds it
 * through the Construct factory.
 */
package galrolia.Syntax;

public final class
AndFormula extends BinaryExpression {

  public
  AndFormula(Expression base1, Expression base2) {

    super(" AND ", base1, base2);
  }

  public int
  getPriority() {

    return(50);
  }

  public BinaryExpression
  construct(Expression base1, Expression base2) {

    return(Construct.andFormula(base1, base2));
  }
}
