/*
 * Numeric selector printed as ".n" around a Number. Instantiation reuses the node, and a cloning
 * visitor rebuilds it from the visited Number.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final
class SelectorNumber extends SelectorBase {
    private Number base;

    public
    SelectorNumber(Number base) {
	this.base = base;
    }

    public Number
    getNumber() {
	return base;
    }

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
	return Construct.selectorNumber((Number)base0);
    }
}
