/*
 * Holds the element expressions of a tuple, prints them as a comma-separated list in parentheses,
 * and copies itself element by element for instantiation or for a cloning visitor.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

/**
 * A tuple value, which takes the form
 * "(value0, value1, ..., valueN)".
 */
public final class TupleTerm extends ExpressionBase {
    private Expression[] base;
    
    public TupleTerm(Expression[] base) {
        this.base = base;
    }
    
    public int getPriority() { return 0; }
    
    public Expression[] getBase() { return base; }
    
    public void printCore(PrintWriter out) {
        // Expects at least one element: the loop prints the first n-1 elements, each followed by
        // ", ", and the last is printed after the loop, so three elements print as "(a, b, c)"
        // with separators only between them.
        int n = base.length;
        out.print('(');
        for (int i=0; i<n-1; i++) {
            base[i].print(out);
            out.print(", ");
        }
        base[n-1].print(out);
        out.print(')');
    }
    
    public void print(PrintWriter out) {
        printCore(out);
    }
    
    //**************************************************
    // Instantiation
    //**************************************************
    public Expression instantiate() {
        Expression[] base = getBase();
        int n = base.length;
        Expression[] newBase = new Expression[n];
        for (int i=0; i<n; i++) {
            newBase[i] = base[i].instantiate();
        }
        return Construct.tupleTerm(newBase);
    }

    //**************************************************
    // AST Visitation
    //**************************************************
    public AST accept(ASTVisitor visitor) {
        // A non-null result from visit replaces this node, and its elements are then not visited;
        // otherwise every element is visited, and the rebuilt tuple is returned only when the
        // visitor clones.
        AST ret = visitor.visit(this);
        if (ret != null) return ret;
        int n = base.length;
        Expression[] newBase = new Expression[n];
        for (int i=0; i<n; i++) {
            newBase[i] = (Expression) base[i].accept(visitor);
        }
        if (!visitor.isCloned()) return null;
        return Construct.tupleTerm(newBase);
    }
}
