/*
 * Exclusive-or formula at priority 70, printed with " XOR ". It overrides printing so that
 * operands of the same logical family are always bracketed.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final
class NotEquivalentFormula extends BinaryExpression {
    public
    NotEquivalentFormula(Expression base1, Expression base2) {
	super(" XOR ", base1, base2);
    }

    public int
    getPriority() {
	return 70;
    }

    public BinaryExpression
    construct(Expression first, Expression second) {
	return Construct.notEquivalentFormula(first, second);
    }

    public void
    printCore(PrintWriter out) {
	Expression first = getFirst();
	Expression second = getSecond();
	// EquivalentFormula, NotEquivalentFormula and ImpliesFormula operands always print in
	// parentheses, whatever their priority. For example, (a XOR b) XOR c keeps its grouping
	// visible, and other operands go through the normal threshold check.
	if (first instanceof EquivalentFormula
	    || first instanceof NotEquivalentFormula
	    || first instanceof ImpliesFormula)
	    first.printParens(out);
	else
	    first.printPriority(getPriority(), out);
	out.print(" XOR ");
	if (second instanceof EquivalentFormula
	    || second instanceof NotEquivalentFormula
	    || second instanceof ImpliesFormula)
	    second.printParens(out);
	else
	    second.printPriority(getPriority(), out);
    }
}
