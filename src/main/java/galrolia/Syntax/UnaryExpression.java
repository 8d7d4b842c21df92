package galrolia.Syntax;

import java.io.PrintWriter;

/**
 * An abstract class for those Expression AST nodes that represent
 * unary operators.
 */
public abstract class UnaryExpression extends ExpressionBase {
    private String op;
    private Expression base;
    
    public UnaryExpression(String op, Expression base) {
        this.op = op;
        this.base = base;
    }
    
    public Expression getBase() {
        return base;
    }
    
    /**
     * The operand is printed against this node's priority, so it gets parentheses only when
     * printPriority calls for them.
     */
    public void printCore(PrintWriter out) {
        out.print(op);
        base.printPriority(this.getPriority(), out);
    }
    
    public Expression instantiate() {
        return construct(getBase().instantiate());
    }
    
    /**
     * Constructs a new instance of the subclass with the given operand.
     * @return the new instance of the subclass.
     */
    protected abstract UnaryExpression construct(Expression operand);
    
    //**************************************************
    // AST Visitation
    //**************************************************
    public AST accept(ASTVisitor visitor) {
        // A non-null result from the visitor replaces this node, and the operand is not visited.
        AST ret = visitor.visit(this);
        if (ret != null) return ret;
        AST newBase = base.accept(visitor);
        if (!visitor.isCloned()) return null;
        // Subclasses rebuild themselves through construct, so this method works for every unary
        // operator.
        return construct((Expression) newBase);
    }

}
