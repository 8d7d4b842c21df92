package galrolia.Syntax;

/**
 * Priority 60, between AND-level operators and XOR at 70.
 */
public final
class OrFormula extends BinaryExpression
{
    public
    OrFormula(Expression base1, Expression base2) {
	super(" OR ", base1, base2);
    }

    public int
    getPriority() {
	return 60;
    }

    public BinaryExpression
    construct(Expression first, Expression second) {
	return Construct.orFormula(first, second);
    }
}
