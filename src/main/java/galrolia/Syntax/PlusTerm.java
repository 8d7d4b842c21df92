package galrolia.Syntax;

/**
 * Priority 31, one above MinusTerm at 30.
 */
public final
class PlusTerm extends BinaryExpression
{
    public
    PlusTerm(Expression base1, Expression base2) {
	super("+", base1, base2);
    }

    public int
    getPriority() {
	return 31;
    }

    public BinaryExpression
    construct(Expression first, Expression second) {
	return Construct.plusTerm(first, second);
    }
}
