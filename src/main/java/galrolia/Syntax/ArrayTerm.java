/*
 * Quantified expression tagged ARRAY over typed variables and a body; construct rebuilds it
 * through Construct.
 */
package galrolia.Syntax;

public final class
ArrayTerm extends QuantifiedExpression {

  public
  ArrayTerm(TypedIdentifier[] variables, Expression base) {

    super("ARRAY", variables, base);
  }

  public QuantifiedExpression
  construct(TypedIdentifier[] variables, Expression base) {

    return(Construct.arrayTerm(variables, base));
  }
}
