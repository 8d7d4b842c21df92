/*
 * Greater-than node printed as " > " at priority 40; with the shared printCore an operand needs
 * parentheses only above 40.
 */
package galrolia.Syntax;

/**
 * 大なり(>)を表すクラスです。
 *
 * @see Construct#greaterFormula(Expression, Expression)
 */
public final class GreaterFormula extends BinaryExpression
{
    public GreaterFormula(Expression base1, Expression base2)
    {
        super(" > ", base1, base2);
    }

    public int getPriority()
    {
        return 40;
    }

    public BinaryExpression construct(Expression first, Expression second)
    {
        return Construct.greaterFormula(first, second);
    }
}
