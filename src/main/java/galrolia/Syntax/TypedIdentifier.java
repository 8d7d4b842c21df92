/*
 * Binds a value identifier to its type and prints them as "x:T" with no spaces; its substitution
 * methods forward to the identifier, and instantiation or cloning builds a new pair from copies of
 * both parts.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

/**
 * An identifier with associated type, which is printed as
 * "<identifier> : <type>".
 */
public final class TypedIdentifier extends ASTBase {
    private ValueDeclIdentifier identifier;
    private Type type;
    
    public TypedIdentifier(ValueDeclIdentifier identifier, Type type) {
        this.identifier = identifier;
        this.type = type;
    }
    
    public ValueDeclIdentifier getIdentifier() { return identifier; }
    public Type getType() { return type; }
    
    /**
     * The type must be non-null here, since instantiateType is called on it without a check; the
     * identifier copy comes from ValueDeclIdentifier.instantiate, which gives it a fresh symbol.
     */
    public TypedIdentifier instantiate() {
        ValueDeclIdentifier ident = getIdentifier().instantiate();
        Type type = getType().instantiateType();
        return Construct.typedIdentifier(ident, type);
    }
    
    /**
     * Sets the substitution of this identifier's identifier to another
     * identifier.
     * @postcond getIdentifier().getSubstitution() == substitution.getIdentifier()
     */
    public void setSubstitution(TypedIdentifier substitution) {
        // The argument must be non-null; only its identifier is used, and its type is ignored.
        getIdentifier().setSubstitution(substitution.getIdentifier()); 
    }
    
    /**
     * Removes the identifier substitution.
     */
    public void resetSubstitution() {
        getIdentifier().resetSubstitution();
    }
    
    public void printCore(PrintWriter out) {
        identifier.print(out);
        out.print(":");
        type.print(out);
    }
    
    public void print(PrintWriter out) {
        printCore(out);
    }
    
    //**************************************************
    // AST Visitation
    //**************************************************
    public AST accept(ASTVisitor visitor) {
        // The identifier is visited before the type; when the visitor does not clone, both results
        // are discarded and null is returned.
        AST ret = visitor.visit(this);
        if (ret != null) return ret;
        AST newIdentifier = identifier.accept(visitor);
        AST newType = type.accept(visitor);
        if (!visitor.isCloned()) return null;
        return Construct.typedIdentifier((ValueDeclIdentifier) newIdentifier, (Type) newType);
    }
}
