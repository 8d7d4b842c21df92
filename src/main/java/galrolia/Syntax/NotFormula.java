/*
 * Logical negation "NOT " at priority 45, rebuilt via Construct.notFormula.
 */
package galrolia.Syntax;

public final
class NotFormula extends UnaryExpression
{
    public
    NotFormula(Expression base) {
	super("NOT ", base);
    }

    public int
    getPriority() {
	return 45;
    }

    protected UnaryExpression
    construct(Expression base) {
	return Construct.notFormula(base);
    }
}
