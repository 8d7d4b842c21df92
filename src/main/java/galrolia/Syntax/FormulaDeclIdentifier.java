/*
 * Identifier of a formula or axiom declaration; each instance creates its own FormulaSymbol when
 * constructed and keeps it for its lifetime.
 */
package galrolia.Syntax;

import galrolia.Semantics.FormulaSymbol;

import java.io.PrintWriter;

public final class FormulaDeclIdentifier extends Identifier
{
    private FormulaSymbol symbol;

    public FormulaDeclIdentifier(String name)
    {
        super(name);
        symbol = new FormulaSymbol(this);
    }

    public FormulaSymbol getSymbol()
    {
        return symbol;
    }

    public void printCore(PrintWriter out)
    {
        super.printCore(out);
    }

    public void print(PrintWriter out)
    {
        super.print(out);
    }

    /**
     * Leaf node: a non-null visitor result replaces it; otherwise a cloning visit returns this
     * same object rather than a copy, so the clone shares this identifier and its symbol.
     */
    public AST accept(ASTVisitor visitor)
    {
        {
            AST r = visitor.visit(this);
            if (r != null) {
                return r;   // overwritten and replaced
            }
        }
        
        if (!visitor.isCloned()) {
            return null;   // ast-node nothing clone
        }

        return this;
    }
}
