/*
 * Binary subtraction "-" at priority 30, rebuilt through Construct.minusTerm.
 */
package galrolia.Syntax;

public final
class MinusTerm extends BinaryExpression
{
    public
    MinusTerm(Expression base1, Expression base2) {
	super("-", base1, base2);
    }

    public int
    getPriority() {
	return 30;
    }

    public BinaryExpression
    construct(Expression first, Expression second) {
	return Construct.minusTerm(first, second);
    }
}
