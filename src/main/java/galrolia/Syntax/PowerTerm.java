/*
 * Exponentiation "^" at priority 9. Printing brackets a right operand that is itself a power.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final
class PowerTerm extends BinaryExpression
{
    public
    PowerTerm(Expression base1, Expression base2) {
	super("^", base1, base2);
    }

    public int
    getPriority() {
	return 9;
    }

    public BinaryExpression
    construct(Expression first, Expression second) {
	return Construct.powerTerm(first, second);
    }

    public void
    printCore(PrintWriter out) {
	Expression first = getFirst();
	Expression second = getSecond();
	first.printPriority(getPriority(), out);
	out.print("^");
	// A right-hand PowerTerm is always parenthesised, so a^(b^c) prints with explicit grouping. A
	// left-hand power goes through the ordinary threshold path.
	if (second instanceof PowerTerm) {
	    second.printParens(out);
	} else {
	    second.printPriority(getPriority(), out);
	}
    }
}
