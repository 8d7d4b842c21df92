/*
 * Represents updating a base value at a sequence of selectors with a new value, printed as "base
 * WITH selectors:=value"; it instantiates and clones by rebuilding the base, every selector and
 * the update value.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

/**
 * An update operator.
 */
public final class UpdateTerm extends ExpressionBase {
    private Expression base1;
    /**
     * Selectors are kept in order and printed back to back with no separator between them.
     */
    private Selector[] base2;
    private Expression value;
    
    public UpdateTerm(Expression base1, Selector[] base2, Expression value) {
        this.base1 = base1;
        this.base2 = base2;
        this.value = value;
    }
    
    public int getPriority() { return 6; }
    
    public Expression getBase() { return base1; }
    public Selector[] getSelectors() { return base2; }
    public Expression getUpdate() { return value; }
    
    /**
     * The base and update are instantiated first; each selector is then instantiated into a new
     * array of the same length.
     */
    public Expression instantiate() {
        Expression base = getBase().instantiate();
        Selector[] sel = getSelectors();
        Expression update = getUpdate().instantiate();
        
        int n = sel.length;
        Selector[] newSel = new Selector[n];
        for (int i=0; i<n; i++) {
            newSel[i] = sel[i].instantiate();
        }
        return Construct.updateTerm(base, newSel, update);
    }
    
    public void printCore(PrintWriter out) {
        // Both operands are printed against this node's priority 6, so the base and the value each
        // go through printPriority rather than plain print.
        base1.printPriority(getPriority(), out);
        out.print(" WITH ");
        int n = base2.length;
        for (int i=0; i<n; i++) {
            base2[i].print(out);
        }
        out.print(":=");
        value.printPriority(this.getPriority(), out);
    }
    
    //**************************************************
    // AST Visitation
    //**************************************************
    public AST accept(ASTVisitor visitor) {
        AST ret = visitor.visit(this);
        if (ret != null) return ret;
        // Children are visited in source order: the base, then each selector, then the value.
        AST newBase1 = base1.accept(visitor);
        int n = base2.length;
        Selector[] newBase2 = new Selector[n];
        for (int i=0; i<n; i++) {
            newBase2[i] = (Selector) base2[i].accept(visitor);
        }
        AST newValue = value.accept(visitor);
        if (!visitor.isCloned()) return null;
        return Construct.updateTerm(
                (Expression) newBase1,
                newBase2,
                (Expression) newValue);
    }
}
