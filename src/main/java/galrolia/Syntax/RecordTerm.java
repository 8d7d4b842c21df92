/*
 * Record literal printed as (# f1, f2 #), built from valued identifiers at priority 0.
 * Instantiation and cloning visitors rebuild the record field by field through
 * Construct.recordTerm. There is no binding, so no substitutions are involved.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final
class RecordTerm extends ExpressionBase {
    private ValuedIdentifier[] base;

    public
    RecordTerm(ValuedIdentifier[] base) {
	this.base = base;
    }

    public int
    getPriority() {
	return 0;
    }

    public ValuedIdentifier[]
    getBase() {
	return base;
    }

    public Expression
    instantiate() {
	ValuedIdentifier[] base = getBase();
	int n = base.length;
	ValuedIdentifier[] base0 = new ValuedIdentifier[n];
	for (int i = 0; i < n; i++) {
	    base0[i] = base[i].instantiate();
	}
	return Construct.recordTerm(base0);
    }

    public void
    printCore(PrintWriter out) {
	int n = base.length;
	out.print("(#");
	// Printing assumes at least one field, because index n-1 is read unguarded. RecordType, by
	// contrast, checks n > 0.
	for (int i = 0; i < n-1; i++) {
	    base[i].print(out);
	    out.print(", ");
	}
	base[n-1].print(out);
	out.print("#)");
    }

    public AST
    accept(ASTVisitor visitor) {
	AST result = visitor.visit(this);
	if (result != null) {
	    return result;
	}
	int n = base.length;
	ValuedIdentifier[] base0 = new ValuedIdentifier[n];
	for (int i = 0; i < n; i++) {
	    // The cast assumes the visitor returns a ValuedIdentifier or null for each field.
	    base0[i] = (ValuedIdentifier)base[i].accept(visitor);
	}
	if (!visitor.isCloned()) {
	    return null;
	}
	return Construct.recordTerm(base0);
    }
}
