/*
 * Numeric literal kept as its digit string and printed verbatim. It extends ASTBase directly and
 * overrides print and printPriority so that it is never bracketed. Instantiation and cloning
 * visitors reuse the node.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final
class Number extends ASTBase implements Expression
{
    /**
     * The digits are stored as text and never parsed, so values of any length print unchanged.
     */
    private String digits;

    public
    Number(String digits) {
	this.digits = digits;
    }

    public String
    getDigits() {
	return digits;
    }

    public int
    getPriority() {
	return 0;
    }

    public void
    printCore(PrintWriter out) {
	out.print(digits);
    }

    public void
    print(PrintWriter out) {
	printCore(out);
    }

    /**
     * The threshold is ignored, because a bare literal never needs parentheses.
     */
    public void printPriority(int treshold, PrintWriter out) {
	print(out);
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
