/*
 * Boolean literal that prints as TRUE or FALSE at priority 0. It has no children and no setter, so
 * instantiation and cloning visitors reuse the same node instead of building a copy.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final
class Logical extends ExpressionBase
{
    private boolean value;

    public
    Logical(boolean value) {
	this.value = value;
    }

    public int
    getPriority() {
	return 0;
    }

    public boolean
    getValue() {
	return value;
    }

    public void
    printCore(PrintWriter out) {
	if (value)
	    out.print("TRUE");
	else
	    out.print("FALSE");
    }

    /**
     * print goes straight to printCore, so no extra wrapping is ever added around the literal.
     */
    public void
    print(PrintWriter out) {
	printCore(out);
    }

    public Expression
    instantiate() {
	return this;
    }

    public AST
    accept(ASTVisitor visitor) {
	AST result = visitor.visit(this);
	if (result != null) {
	    return result;
	}
	if (!visitor.isCloned()) {
	    return null;
	}
	return this;
    }
}
