/*
 * Implication node printed as " => " at priority 70, with its own printCore for the parentheses of
 * each operand.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final class ImpliesFormula extends BinaryExpression
{
    public ImpliesFormula(Expression base1, Expression base2)
    {
        super(" => ", base1, base2);
    }

    public int getPriority()
    {
        return 70;
    }

    public void printCore(PrintWriter out)
    {
        Expression first  = getFirst();
        Expression second = getSecond();

        // On the left an implication, equivalence or non-equivalence is always parenthesized; on
        // the right only equivalence and non-equivalence are, so an implication there prints bare:
        // a => (b => c) appears as a => b => c.
        if (first instanceof ImpliesFormula ||
            first instanceof EquivalentFormula ||
            first instanceof NotEquivalentFormula) {
            first.printParens(out);
        } else {
            first.printPriority(getPriority(), out);
        }

        out.print(" => ");

        if (second instanceof EquivalentFormula ||
            second instanceof NotEquivalentFormula) {
            second.printParens(out);
        } else {
            second.printPriority(getPriority(), out);
        }
    }

    public BinaryExpression construct(Expression first, Expression second)
    {
        return Construct.impliesFormula(first, second);
    }
}
