/*
 * Less-or-equal node printed as " <= " at priority 40; neither side lowers its threshold in the
 * shared printCore, so an equal-priority operand prints bare.
 */
package galrolia.Syntax;

/**
 * 小なり等しい(<=)を表すクラスです。
 *
 * @see Construct#lessEqualFormula(Expression, Expression)
 */
public final class LessEqualFormula extends BinaryExpression
{
    public LessEqualFormula(Expression base1, Expression base2)
    {
        super(" <= ", base1, base2);
    }

    public int getPriority()
    {
        return 40;
    }

    public BinaryExpression construct(Expression first, Expression second)
    {
        return Construct.lessEqualFormula(first, second);
    }
}
