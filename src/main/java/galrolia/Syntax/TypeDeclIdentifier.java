/*
 * Names a declared type and owns the TypeSymbol created for it in the constructor; a substitution
 * slot can be set and cleared around other work, and instantiation or a cloning visit yields a
 * fresh identifier with its own symbol.
 */
package galrolia.Syntax;

import galrolia.Semantics.TypeSymbol;

import java.io.PrintWriter;

/**
 * An identifier that is intended to indicate a TypeSymbol instance.
 *
 */
public final class TypeDeclIdentifier extends Identifier {
    private TypeSymbol symbol;
    
    /**
     * Stays null until setSubstitution is called, and resetSubstitution sets it back to null.
     */
    private TypeDeclIdentifier substitution;
    
    public TypeDeclIdentifier(String name) {
        super(name);
        symbol = new TypeSymbol(this);
    }
    
    public TypeSymbol getSymbol() { return symbol; }
    
    public TypeDeclIdentifier getSubstitution() {
        return substitution;
    }
    
    public void setSubstitution(TypeDeclIdentifier substitution) {
        this.substitution = substitution;
    }
    
    public void resetSubstitution() {
        this.substitution = null;
    }
    
    /**
     * Builds a new identifier with the same name, which gets its own TypeSymbol from the
     * constructor, then has that symbol instantiate from this one's symbol.
     */
    public TypeDeclIdentifier instantiate() {
        TypeDeclIdentifier ident = Construct.typeDeclIdentifier(getName());
        TypeSymbol newSymbol = ident.getSymbol();
        newSymbol.instantiate(symbol);
        return ident;
    }
    
    /**
     * Prints the core of this node.  Called from the print method.
     * @param out the printwriter.
     */
    public void printCore(PrintWriter out) {
        super.printCore(out);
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
        // The identifier has no child nodes, so cloning it means instantiating it.
        if (!visitor.isCloned()) return null;
        return this.instantiate();
    }

}
