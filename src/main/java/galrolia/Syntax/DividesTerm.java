/*
 * Division node printed as first/second at priority 10, with its own printCore in place of the
 * shared BinaryExpression one.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final class DividesTerm extends BinaryExpression
{
    public DividesTerm(Expression base1, Expression base2)
    {
        super("/", base1, base2);
    }

    public int getPriority()
    {
        return 10;
    }

    public BinaryExpression construct(Expression first, Expression second)
    {
        return Construct.dividesTerm(first, second);
    }

    public void printCore(PrintWriter out)
    {
        Expression first  = getFirst();
        Expression second = getSecond();

        first.printPriority(getPriority(), out);
        out.print("/");
        // A product or quotient on the right always goes through printParens, so a/(b*c) keeps its
        // grouping; any other right operand, and the left one, use the plain priority test against
        // 10.
        if (second instanceof TimesTerm ||
            second instanceof DividesTerm) {
            second.printParens(out);
        } else {
            second.printPriority(getPriority(), out);
        }
    }
}
