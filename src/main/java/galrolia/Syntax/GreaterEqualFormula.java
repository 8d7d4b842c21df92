/*
 * Greater-or-equal node printed as " >= " at priority 40, like the other ordering nodes; the
 * shared printCore tests both operands against 40, so equal-priority operands print bare.
 */
package galrolia.Syntax;

/**
 * 大なり等しい(>=)を表すクラスです。
 *
 * @see Construct#greaterEqualFormula(Expression, Expression)
 */
public final class GreaterEqualFormula extends BinaryExpression
{
    public GreaterEqualFormula(Expression base1, Expression base2)
    {
        super(" >= ", base1, base2);
    }

    public int getPriority()
    {
        return 40;
    }

    public BinaryExpression construct(Expression first, Expression second)
    {
        return Construct.greaterEqualFormula(first, second);
    }
}
