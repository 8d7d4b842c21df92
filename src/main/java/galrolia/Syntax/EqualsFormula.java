/*
 * Equality node printed as " = " at priority 43; the shared printCore tests the left operand
 * against 42, so an equal-priority left operand gets parentheses.
 */
package galrolia.Syntax;

public final class EqualsFormula extends BinaryExpression
{
    public EqualsFormula(Expression base1, Expression base2)
    {
        super(" = ", base1, base2);
    }

    public int getPriority()
    {
        return 43;
    }

    public BinaryExpression construct(Expression first, Expression second)
    {
        return Construct.equalsFormula(first, second);
    }
}
