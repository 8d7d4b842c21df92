/*
 * Function type from an array of domain types to one range type; instantiation and visiting
 * rebuild it through Construct.functionType, and printing puts the domain before "->" and the
 * range after it.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

/**
 * 関数の型を表すクラスです。
 *
 */
public final class FunctionType extends TypeBase
{
    private Type[] domain;
    private Type   range;

//========== Constructor ==========
    public FunctionType(Type[] domain, Type range)
    {
        this.domain = domain;
        this.range  = range;
    }

//========== Accessor ==========
    public Type[] getDomain()
    {
        return domain;
    }

    public Type getRange()
    {
        return range;
    }

//========== Method ==========
    public Type instantiateType()
    {
        // A fresh domain array is filled element by element, so the new type never shares the
        // original array.
        int n = domain.length;
        Type[] domain0 = new Type[n];
        for (int i = 0; i < n; i++) {
            domain0[i] = domain[i].instantiateType();
        }
        Type range0 = range.instantiateType();

        return Construct.functionType(domain0, range0);
    }

    public void printCore(PrintWriter out)
    {
        int n = domain.length;

        // Any count other than one, zero included, prints a parenthesized list: two domains A and
        // B with range C give "(A, B)->C", none gives "()->C".
        if (n != 1) {
            out.print("(");
            for (int i = 0; i < n; i++) {
                domain[i].print(out);
                if (i < n - 1) {
                    out.print(", ");
                }
            }
            out.print(")");
        } else if (domain[0] instanceof FunctionType ||
                   domain[0] instanceof ArrayType) {
            domain[0].printParens(out);
        } else {
            domain[0].print(out);
        }
        out.print("->");
        range.print(out);
    }

    public AST accept(ASTVisitor visitor)
    {
        {
            AST r = visitor.visit(this);
            if (r != null) {
                return r;
            }
        }

        // Every domain type is visited in order, then the range, before the clone check, so a
        // non-cloning visitor still walks every part.
        int n = domain.length;
        Type[] domain0 = new Type[n];
        for (int i = 0; i < n; i++) {
            domain0[i] = (Type)domain[i].accept(visitor);
        }
        Type range0 = (Type)range.accept(visitor);
        if (!visitor.isCloned()) {
            return null;   // nothing clone
        }

        return Construct.functionType(domain0, range0);
    }
}
