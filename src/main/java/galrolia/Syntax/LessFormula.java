/*
 * Less-than node printed as " < " at priority 40; the shared printCore compares both operands with
 * 40 and parenthesizes only higher ones.
 */
package galrolia.Syntax;

/**
 * 小なり(<)を表すクラスです。
 *
 * @see Construct#lessFormula(Expression, Expression)
 */
public final class LessFormula extends BinaryExpression
{
    public LessFormula(Expression base1, Expression base2)
    {
        super(" < ", base1, base2);
    }

    public int getPriority()
    {
        return 40;
    }

    public BinaryExpression construct(Expression first, Expression second)
    {
        return Construct.lessFormula(first, second);
    }
}
