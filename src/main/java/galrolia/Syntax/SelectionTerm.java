/*
 * Postfix selection: a base expression followed by a selector (field name, index or number), at
 * priority 5. Instantiation and cloning visitors rebuild both parts through
 * Construct.selectionTerm.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final
class SelectionTerm extends ExpressionBase {
    private Expression base1;
    private Selector base2;

    public
    SelectionTerm(Expression base1, Selector base2) {
	this.base1 = base1;
	this.base2 = base2;
    }

    public int
    getPriority() {
	return 5;
    }

    public Expression
    getBase() {
	return base1;
    }

    public Selector
    getSelector() {
	return base2;
    }

    public Expression
    instantiate() {
	return Construct.selectionTerm(getBase().instantiate(),
				       getSelector().instantiate());
    }

    public void
    printCore(PrintWriter out) {
	// The base gets this node's priority 5 as its threshold, while the selector prints directly
	// after it with its own delimiters.
	base1.printPriority(getPriority(), out);
	base2.print(out);
    }

    public AST
    accept(ASTVisitor visitor) {
	AST result = visitor.visit(this);
	if (result != null) {
	    return result;
	}
	AST base10 = base1.accept(visitor);
	// Both children are visited before checking isCloned, so side-effecting visitors see each of
	// them.
	AST base20 = base2.accept(visitor);
	if (!visitor.isCloned()) {
	    return null;
	}
	return Construct.selectionTerm((Expression)base10, (Selector)base20);
    }
}
