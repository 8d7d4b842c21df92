/*
 * Pairs a reference with an assigned value, printed as "x:=v" with no spaces; instantiation copies
 * only the value, while a cloning visit rebuilds both.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

/**
 * An identifier with associated value, which is printed as
 * "<identifier>:=<value>".
 */
public final class ValuedIdentifier extends ASTBase {
    private Reference identifier;
    private Expression value;
    
    public ValuedIdentifier(Reference identifier, Expression value) {
        this.identifier = identifier;
        this.value = value;
    }
    
    public Reference getIdentifier() { return identifier; }
    public Expression getValue() { return value; }
    
    public ValuedIdentifier instantiate() {
        // The Reference is passed on as is rather than instantiated; only the value expression is
        // copied.
        return Construct.valuedIdentifier(getIdentifier(), getValue().instantiate());
    }
    
    public void printCore(PrintWriter out) {
        identifier.print(out);
        out.print(":=");
        value.print(out);
    }
    
    public void print(PrintWriter out) {
        printCore(out);
    }
    
    //**************************************************
    // AST Visitation
    //**************************************************
    public AST accept(ASTVisitor visitor) {
        AST ret = visitor.visit(this);
        if (ret != null) return ret;
        // The reference is visited before the value, and both results are used only if the visitor
        // clones; a non-null visit result short-circuits both.
        AST newIdentifier = identifier.accept(visitor);
        AST newValue = value.accept(visitor);
        if (!visitor.isCloned()) return null;
        return Construct.valuedIdentifier(
                (Reference) newIdentifier,
                (Expression) newValue);
    }
}
