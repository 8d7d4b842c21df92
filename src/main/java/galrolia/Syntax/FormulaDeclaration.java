/*
 * Named formula declaration, printed as the name, then ": FORMULA ", then the formula; its symbol
 * is the one owned by its identifier.
 */
package galrolia.Syntax;

import galrolia.Semantics.Symbol;

import java.io.PrintWriter;

public class FormulaDeclaration extends DeclarationBase
{
    private FormulaDeclIdentifier name;
    private Expression formula;

    public FormulaDeclaration(FormulaDeclIdentifier name, Expression formula)
    {
        this.name    = name;
        this.formula = formula;
    }

    public FormulaDeclIdentifier getFormulaDeclIdentifier()
    {
        return name;
    }

    public Identifier getIdentifier()
    {
        return name;
    }

    public Expression getFormula()
    {
        return formula;
    }

    public void printCore(PrintWriter out)
    {
        name.print(out);
        out.print(": FORMULA ");
        formula.print(out);
    }

    public Symbol getSymbol()
    {
        return name.getSymbol();
    }

    /**
     * A non-null result from visit replaces the whole node and its children are then not visited.
     */
    public AST accept(ASTVisitor visitor)
    {
        {
            AST r = visitor.visit(this);
            if (r != null) {
                return r;
            }
        }

        // Both children are visited, name first, before the clone check, so a non-cloning visitor
        // still walks the formula; a cloning visit builds a new declaration from the results.
        AST name0    = name.accept(visitor);
        AST formula0 = formula.accept(visitor);
        if (!visitor.isCloned()) {
            return null;   // nothing clone
        }

        // The casts need the visitor to return a FormulaDeclIdentifier for the name and an
        // Expression for the formula.
        return Construct
            .formulaDeclaration((FormulaDeclIdentifier)name0, (Expression)formula0);
    }
}
