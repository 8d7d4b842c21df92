/*
 * Field selector printed as ".name". Instantiation returns the same node. A cloning visitor
 * rebuilds it from the visited Reference.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final
class SelectorIdentifier extends SelectorBase {
    private Reference base;

    public
    SelectorIdentifier(Reference base) {
	this.base = base;
    }

    public Reference
    getIdentifier() {
	return base;
    }

    /**
     * The field reference is not instantiated, so an active substitution does not apply to field
     * names.
     */
    public Selector
    instantiate() {
	return this;
    }

    public void
    printCore(PrintWriter out) {
	out.print('.');
	base.print(out);
    }

    public AST
    accept(ASTVisitor visitor) {
	AST result = visitor.visit(this);
	if (result != null) {
	    return result;
	}
	AST base0 = base.accept(visitor);
	if (!visitor.isCloned()) {
	    return null;
	}
	// The cast assumes the visitor maps a Reference to a Reference.
	return Construct.selectorIdentifier((Reference)base0);
    }
}
