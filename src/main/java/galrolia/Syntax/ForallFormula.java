/*
 * Universal quantifier: printHead writes the head and may return a constraint, which becomes the
 * premise of an implication whose conclusion is the body.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

/**
 * 全称記号を表すクラスです。<br>
 * QuantifiedExpression を継承します。
 *
 * @see Construct#forallFormula(TypedIdentifier[], Expression)
 */
public final class ForallFormula extends QuantifiedExpression
{
    public ForallFormula(TypedIdentifier[] variables, Expression base)
    {
        super("FORALL", variables, base);
    }

    public QuantifiedExpression construct(TypedIdentifier[] variables, Expression base)
    {
        return Construct.forallFormula(variables, base);
    }

    public void printCore(PrintWriter out)
    {
        // The ASTUtil variable number is saved before printHead and restored after the body, so
        // printing this formula leaves it unchanged for whatever is printed next.
        int ov = ASTUtil.getVarNumber();

        Expression constraint = printHead(out);
        Expression exp = getBase();

        // The ImpliesFormula exists only for printing; the stored body is not replaced.
        if (constraint != null) {
            exp = Construct.impliesFormula(constraint, exp);
        }
        exp.printPriority(getPriority(), out);

        ASTUtil.setVarNumber(ov);
    }
}
