/*
 * Pairs a type name with an optional defining type, printing "T: TYPE" alone or "T: TYPE = U";
 * instantiation and cloning visits rebuild both parts and keep a missing type as null.
 */
package galrolia.Syntax;

import galrolia.Semantics.Symbol;

import java.io.PrintWriter;

/**
 * A type declaration, i.e., "T: TYPE = U", where U can be an an existing
 * type declaration, i.e., "U1: TYPE", or can be a new type definition, i.e.,
 * "[x..y]".
 */
public final class TypeDeclaration extends DeclarationBase {
    private TypeDeclIdentifier name;
    private Type type;
    
    public TypeDeclaration(TypeDeclIdentifier name, Type type) {
        this.name = name;
        this.type = type;
    }
    
    public TypeDeclIdentifier getTypeDeclIdentifier() { return name; }
    /**
     * Returns the same field as getTypeDeclIdentifier, typed as Identifier.
     */
    public Identifier getIdentifier() { return name; }
    public Type getType() { return type; }
    
    public TypeDeclaration instantiate() {
        TypeDeclIdentifier ident = getTypeDeclIdentifier();
        TypeDeclIdentifier newIdent = ident.instantiate();
        
        Type type = getType();
        Type newType = null;
        if (type != null) newType = type.instantiateType();
        return Construct.typeDeclaration(newIdent, newType);
    }
    
    /**
     * For example, name T with a subrange type from 0 to 9 prints "T: TYPE = [0..9]".
     */
    public void printCore(PrintWriter out) {
        name.print(out);
        out.print(": TYPE");
        if (type != null) {
            out.print(" = ");
            type.print(out);
        }
    }
    
    /**
     * The symbol is the TypeSymbol owned by the declared name.
     */
    public Symbol getSymbol() {
        return name.getSymbol();
    }
    
    //**************************************************
    // AST Visitation
    //**************************************************
    public AST accept(ASTVisitor visitor) {
        AST ret = visitor.visit(this);
        if (ret != null) return ret;
        // The name is visited before the type; a null type is not visited and stays null in the
        // rebuilt declaration.
        AST newName = name.accept(visitor);
        AST newType = null;
        if (type != null) newType = type.accept(visitor);
        if (!visitor.isCloned()) return null;
        return Construct.typeDeclaration((TypeDeclIdentifier) newName, (Type) newType);
    }
}
