/*
 * Declares a value name with an optional type and an optional initial value, printed as "a:T = v"
 * with either part left out when null; instantiation and cloning visits rebuild the name and
 * whichever parts are present.
 */
package galrolia.Syntax;

import galrolia.Semantics.Symbol;

import java.io.PrintWriter;

/**
 * A value declaration, i.e., "a: T = v".
 */
public final class ValueDeclaration extends DeclarationBase {
    private ValueDeclIdentifier name;
    private Type type;
    private Expression value;
    
    public ValueDeclaration(ValueDeclIdentifier name, Type type, Expression value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }
    
    public ValueDeclIdentifier getValueDeclIdentifier() { return name; }
    public Identifier getIdentifier() { return name; }
    public Type getType() { return type; }
    public Expression getValue() { return value; }
    
    public ValueDeclaration instantiate() {
        ValueDeclIdentifier ident = getValueDeclIdentifier();
        // ValueDeclIdentifier.instantiate gives the copy a fresh ValueSymbol and re-instantiates
        // the clear type with the new identifier substituted for the old one.
        ValueDeclIdentifier newIdent = ident.instantiate();
        
        Type type = getType();
        Type newType = null;
        // A null type or null value stays null in the copy, so the printed form keeps the same
        // optional parts.
        if (type != null) newType = type.instantiateType();
        
        Expression value = getValue();
        Expression newValue = null;
        if (value != null) newValue = value.instantiate();
        
        return Construct.valueDeclaration(newIdent, newType, newValue);
    }
    
    /**
     * For example, name a with no type and value v prints "a = v"; adding type T gives "a:T = v".
     */
    public void printCore(PrintWriter out) {
        name.print(out);
        if (type != null) {
            out.print(":");
            type.print(out);
        }
        if (value != null) {
            out.print(" = ");
            value.printCore(out);
        }
    }
    
    public Symbol getSymbol() {
        return name.getSymbol();
    }
    
    //**************************************************
    // AST Visitation
    //**************************************************
    public AST accept(ASTVisitor visitor) {
        AST ret = visitor.visit(this);
        if (ret != null) return ret;
        // Name, then type, then value are visited; missing parts are skipped and passed as null to
        // the rebuilt declaration.
        AST newName = name.accept(visitor);
        AST newType = null;
        if (type != null) newType = type.accept(visitor);
        AST newValue = null;
        if (value != null) newValue = value.accept(visitor);
        if (!visitor.isCloned()) return null;
        return Construct.valueDeclaration(
                (ValueDeclIdentifier) newName,
                (Type) newType,
                (Expression) newValue);
    }
}
