/*
 * Record type printed as [# f1, f2 #], built from typed identifiers. Instantiation and cloning
 * visitors rebuild it field by field through Construct.recordType.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final
class RecordType extends TypeBase {
    private TypedIdentifier[] base;

    public
    RecordType(TypedIdentifier[] base) {
	this.base = base;
    }

    public TypedIdentifier[]
    getBase() {
	return base;
    }

    public Type
    instantiateType() {
	TypedIdentifier[] base = getBase();
	int n = base.length;
	TypedIdentifier[] base0 = new TypedIdentifier[n];
	for (int i = 0; i < n; i++) {
	    base0[i] = base[i].instantiate();
	}
	return Construct.recordType(base0);
    }

    public void
    printCore(PrintWriter out) {
	int n = base.length;
	out.print("[#");
	for (int i = 0; i < n-1; i++) {
	    base[i].print(out);
	    out.print(", ");
	}
	// The guard lets an empty record type print as "[##]" instead of indexing -1.
	if (n > 0)
	    base[n-1].print(out);
	out.print("#]");
    }

    public AST
    accept(ASTVisitor visitor) {
	AST result = visitor.visit(this);
	if (result != null) {
	    return result;
	}
	int n = base.length;
	TypedIdentifier[] base0 = new TypedIdentifier[n];
	for (int i = 0; i < n; i++) {
	    // Each field is visited in order. A non-cloning visitor discards the results and returns
	    // null below.
	    base0[i] = (TypedIdentifier)base[i].accept(visitor);
	}
	if (!visitor.isCloned()) {
	    return null;
	}
	return Construct.recordType(base0);
    }
}
