/*
 * Predicate subtype printed as SUBTYPE(predicate). The constructor takes only the predicate, and
 * the base type is attached afterwards through setBase. Instantiation and cloning visitors build
 * the new node first and then set its base from the processed base.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final
class SubType extends TypeBase
{
    private Expression predicate;
    /**
     * This stays null until setBase is called. instantiateType and accept both read it, so they
     * require it to be set.
     */
    private Type base;

    public
    SubType(Expression predicate) {
	this.predicate = predicate;
    }

    public Expression
    getPredicate() {
	return predicate;
    }

    public Type
    getBase() {
	return base;
    }

    public void
    setBase(Type base) {
	this.base = base;
    }

    public Type
    instantiateType() {
	SubType result  = Construct.subType(getPredicate().instantiate());
	result.setBase(getBase().instantiateType());
	return result;
    }

    public void
    printCore(PrintWriter out) {
	out.print("SUBTYPE(");
	// printCore is called directly, without a priority check, because the surrounding parentheses
	// already group the predicate. The base type is not printed.
	predicate.printCore(out);
	out.print(")");
    }

    public AST
    accept(ASTVisitor visitor) {
	AST result = visitor.visit(this);
	if (result != null) {
	    return result;
	}
	AST predicate0 = predicate.accept(visitor);
	// The predicate is visited before the base, so a side-effecting visitor meets them in that
	// order.
	AST base0 = base.accept(visitor);
	if (!visitor.isCloned()) {
	    return null;
	}
	SubType stype0 = Construct.subType((Expression)predicate0);
	stype0.setBase((Type)base0);
	return stype0;
    }
}
