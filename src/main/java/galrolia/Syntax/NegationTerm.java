/*
 * Unary minus at priority 8, rebuilt through Construct.negationTerm.
 */
package galrolia.Syntax;

public final
class NegationTerm extends UnaryExpression
{
    public
    NegationTerm(Expression base) {
	super("-", base);
    }

    public int
    getPriority() {
	return 8;
    }

    protected UnaryExpression
    construct(Expression base) {
	return Construct.negationTerm(base);
    }
}
