/*
 * Existential quantifier: printHead writes the head and may return a constraint, which is printed
 * joined to the body by a conjunction.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

/**
 * 存在記号を表すクラスです。
 *
 * @see Construct#existsFormula(TypedIdentifier[], Expression)
 */
public final class ExistsFormula extends QuantifiedExpression
{
    public ExistsFormula(TypedIdentifier[] variables, Expression base)
    {
        super("EXISTS", variables, base);
    }

    public QuantifiedExpression construct(TypedIdentifier[] variables, Expression base)
    {
        return Construct.existsFormula(variables, base);
    }

    public void printCore(PrintWriter out)
    {
        // The ASTUtil variable number is saved first and restored last, so any change made to it
        // while printing the head or body is undone once this formula is printed.
        int ov = ASTUtil.getVarNumber();

        Expression constraint = printHead(out);
        Expression exp = getBase();

        // The AndFormula is built only for printing, with the constraint on the left; the stored
        // body is left as it is.
        if (constraint != null) {
            exp = Construct.andFormula(constraint, exp);
        }
        exp.printPriority(getPriority(), out);

        ASTUtil.setVarNumber(ov);
    }
}
