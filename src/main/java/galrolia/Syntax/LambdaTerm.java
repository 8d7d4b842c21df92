/*
 * LAMBDA node; besides the keyword it only defines construct, which rebuilds a LambdaTerm from new
 * variables and a new body.
 */
package galrolia.Syntax;

/**
 * LAMBDA項を表すクラスです。<br>
 * QuantifiedExpression を継承します。
 *
 * @see Construct#lambdaTerm(TypedIdentifier[], Expression)
 */
public final class LambdaTerm extends QuantifiedExpression
{
    public LambdaTerm(TypedIdentifier[] variables, Expression base)
    {
        super("LAMBDA", variables, base);
    }

    public QuantifiedExpression construct(TypedIdentifier[] variables, Expression base)
    {
        return Construct.lambdaTerm(variables, base);
    }
}
