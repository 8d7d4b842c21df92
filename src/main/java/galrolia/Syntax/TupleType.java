/*
 * Tuple type node holding its element types; it prints as a bracketed comma-separated list, such
 * as "[A, B]", and instantiates or clones element by element.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

/**
 * A tuple type definition, i.e., "[type0, type1, ..., typeN]".
 */
public final class TupleType extends TypeBase {
    private Type[] base;
    
    public TupleType(Type[] base) {
        this.base = base;
    }
    
    public Type[] getBase() { return base; }

    public Type instantiateType() {
        Type[] base = getBase();
        int n = base.length;
        Type[] newBase = new Type[n];
        for (int i=0; i<n; i++) {
            newBase[i] = base[i].instantiateType();
        }
        return Construct.tupleType(newBase);
    }
    
    /**
     * As in the tuple term, at least one element is expected, since the last one is printed
     * outside the loop without a trailing separator.
     */
    public void printCore(PrintWriter out) {
        int n = base.length;
        out.print('[');
        for (int i=0; i<n-1; i++) {
            base[i].print(out);
            out.print(", ");
        }
        base[n-1].print(out);
        out.print(']');
    }
    
    //**************************************************
    // AST Visitation
    //**************************************************
    public AST accept(ASTVisitor visitor) {
        // Each element type is visited even when the visitor does not clone; the new array is used
        // only when cloning.
        AST ret = visitor.visit(this);
        if (ret != null) return ret;
        int n = base.length;
        Type[] newBase = new Type[n];
        for (int i=0; i<n; i++) {
            newBase[i] = (Type) base[i].accept(visitor);
        }
        if (!visitor.isCloned()) return null;
        return Construct.tupleType(newBase);
    }

}
