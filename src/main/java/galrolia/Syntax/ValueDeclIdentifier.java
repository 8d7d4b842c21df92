package galrolia.Syntax;

import galrolia.Semantics.TypeExpression;
import galrolia.Semantics.ValueSymbol;

import java.io.PrintWriter;

/**
 * An identifier that is intended to indicate a ValueSymbol instance.
 */
public final class ValueDeclIdentifier extends Identifier {
    /**
     * Fixed at construction; makeNameUnique changes only the name, so the two can differ later.
     */
    private String uniqueName;
    private ValueSymbol symbol;
    private ValueDeclIdentifier substitution;
    private boolean referenced = false;
    
    public ValueDeclIdentifier(String name) {
        super(name);
        this.uniqueName = ASTUtil.getUniqueName(name);
        this.symbol = new ValueSymbol(this);
    }
    
    /**
     * Makes the name of this identifier unique among all identifiers
     * in the given unique name table, by appending an integer.  This
     * will result in the name of this identifier being a systematically
     * generated name.  Any suffix after the last underscore of the
     * name is replaced.
     * @param table the unique name table to use, which contains
     *              all identifiers to avoid when generating the new
     *              identifier name.
     */
    public void makeNameUnique(UniqueNameTable table) {
        // Replaces any text after the last underscore: "i_4" becomes "i_" plus the next free
        // number for "i".
        setName(table.getUniqueName(getName()));
    }
    
    /**
     * Gets the globally unique name of the identifier.
     * @return the unique name of the identifier.
     * @precond none
     */
    public String getUniqueName() { return uniqueName; }
    
    public ValueSymbol getSymbol() { return symbol; }
    
    /**
     * Reading the substitution marks this identifier as referenced, so calling the getter has a
     * side effect.
     */
    public ValueDeclIdentifier getSubstitution() {
        referenced = true;
        return substitution;
    }
    
    /**
     * Setting or clearing a substitution clears the referenced flag, so the flag tracks reads
     * since the last set.
     */
    public void setSubstitution(ValueDeclIdentifier substitution) {
        referenced = false;
        this.substitution = substitution;
    }
    
    public boolean isReferenced() {
        return referenced;
    }
    
    public void resetSubstitution() {
        referenced = false;
        this.substitution = null;
    }
    
    /**
     * The new identifier gets a new symbol that copies state from this symbol.
     */
    public ValueDeclIdentifier instantiate() {
        ValueDeclIdentifier ident = Construct.valueDeclIdentifier(getName());
        ValueSymbol newSymbol = ident.getSymbol();
        newSymbol.instantiate(symbol);
        
        // Instantiate the clear type with this variable substituted.
        TypeExpression te = symbol.getClearType();
        if (te != null) {
            // While the clear type is instantiated, this identifier maps to the copy, so its uses
            // inside the type refer to the copy. It is reset right after, which also clears the
            // referenced flag.
            setSubstitution(ident);
            te = te.instantiate();
            resetSubstitution();
        }
        // Runs even when there is no clear type, so the copy then gets null.
        newSymbol.setClearType(te);
        return ident;
    }
    
    /**
     * Prints the core of this node.  Called from the print method.
     * @param out the printwriter.
     */
    public void printCore(PrintWriter out) {
        // Variable-number printing comes first: a symbol at depth above zero prints as "_" and its
        // number, e.g. "_3", and depth 0 prints the plain name.
        if (ASTUtil.getPrintVarNumber()) {
            if (symbol.getDepth() > 0) {
                out.print("_" + symbol.getVarNumber());
            } else {
                out.print(getName());
            }
        } else if (ASTUtil.getPrintUnique()) {
            out.print(getUniqueName());
        } else {
            out.print(getName());
        }
    }
    
    public void print(PrintWriter out) {
        super.print(out);
    }
    
    //**************************************************
    // AST Visitation
    //**************************************************
    public AST accept(ASTVisitor visitor) {
        AST ret = visitor.visit(this);
        if (ret != null) return ret;
        if (!visitor.isCloned()) return null;
        return this.instantiate();
    }

}
