package galrolia.Syntax;

import java.io.PrintWriter;

/**
 * A subrange type definition, i.e., "[x..y]", where x is the start of the 
 * range, and y is the end of the range.
 */
public final class SubrangeType extends TypeBase {
    private Expression from;
    private Expression to;
    
    /*
     * pre: ((from != null) & (to != null))
     */
    public SubrangeType(Expression from, Expression to) {
        this.from = from;
        this.to = to;
    }
    
    public Expression getFrom() { return from; }
    public Expression getTo() { return to; }
    
    public Type instantiateType() {
        // Instantiates both bound expressions so the new subrange shares no bound nodes with this
        // one.
        return Construct.subrangeType(getFrom().instantiate(), getTo().instantiate());
    }
    
    public void printCore(PrintWriter out) {
        out.print("[");
        from.printCore(out);
        out.print("..");
        to.printCore(out);
        out.print("]");
    }
    
    //**************************************************
    // AST Visitation
    //**************************************************
    public AST accept(ASTVisitor visitor) {
        // A non-null result from the visitor replaces this node, and the children are not visited.
        AST ret = visitor.visit(this);
        if (ret != null) return ret;
        AST newFrom = from.accept(visitor);
        AST newTo = to.accept(visitor);
        // Both bounds are visited even when not cloning, so the visitor sees every child; only a
        // cloning visitor gets a new node.
        if (!visitor.isCloned()) return null;
        return Construct.subrangeType((Expression) newFrom, (Expression) newTo);
    }
}
