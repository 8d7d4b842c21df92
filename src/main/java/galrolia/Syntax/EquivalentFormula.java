/*
 * Equivalence node printed as " <=> " at priority 70, the same value ImpliesFormula uses, with its
 * own printCore for both operands.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final class EquivalentFormula extends BinaryExpression
{
    public EquivalentFormula(Expression base1, Expression base2)
    {
        super(" <=> ", base1, base2);
    }

    public int getPriority()
    {
        return 70;
    }

    public BinaryExpression construct(Expression first, Expression second)
    {
        return Construct.equivalentFormula(first, second);
    }

    public void printCore(PrintWriter out)
    {
        Expression first  = getFirst();
        Expression second = getSecond();

        // Equivalence, non-equivalence and implication on either side are always parenthesized, so
        // a chain of these operators never prints ambiguously, e.g. (a => b) <=> c; any other
        // operand is parenthesized only when its priority is above 70.
        if (first instanceof EquivalentFormula ||
            first instanceof NotEquivalentFormula ||
            first instanceof ImpliesFormula) {
            first.printParens(out);
        } else {
            first.printPriority(getPriority(), out);
        }

        out.print(" <=> ");

        if (second instanceof EquivalentFormula ||
            second instanceof NotEquivalentFormula ||
            second instanceof ImpliesFormula) {
            second.printParens(out);
        } else {
            second.printPriority(getPriority(), out);
        }
    }
}
