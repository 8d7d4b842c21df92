/*
 * Inequality formula printed as " /= " at priority 43, rebuilt via Construct.notEqualsFormula.
 */
package galrolia.Syntax;

public final
class NotEqualsFormula extends BinaryExpression
{
    public
    NotEqualsFormula(Expression base1, Expression base2) {
	super(" /= ", base1, base2);
    }

    public int
    getPriority() {
	return 43;
    }

    public BinaryExpression
    construct(Expression first, Expression second) {
	return Construct.notEqualsFormula(first, second);
    }
}
