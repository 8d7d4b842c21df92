/*
 * Index selector printed as [expr]. Instantiation and cloning visitors rebuild it around the
 * processed index expression.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final
class SelectorIndex extends SelectorBase {
    private Expression base;

    public
    SelectorIndex(Expression base) {
	this.base = base;
    }

    public Expression
    getIndex() {
	return base;
    }

    public Selector
    instantiate() {
	return Construct.selectorIndex(getIndex().instantiate());
    }

    public void
    printCore(PrintWriter out) {
	out.print('[');
	// printCore is called directly, bypassing the priority threshold, because the square brackets
	// already delimit the index.
	base.printCore(out);
	out.print(']');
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
	return Construct.selectorIndex((Expression)base0);
    }
}
