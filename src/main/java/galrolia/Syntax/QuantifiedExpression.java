/*
 * Base for quantified expressions printed as quantifier(vars): body at priority 100. Subclasses
 * supply the quantifier text and construct. Instantiation and visitor traversal copy each bound
 * variable, install the copy as that variable's substitution while the body is processed, and then
 * reset it, so references in the body rebind to the copies. Printing numbers each variable from
 * the shared ASTUtil counter and restores it afterwards.
 */
package galrolia.Syntax;

import galrolia.Semantics.ValueSymbol;

import java.io.PrintWriter;

public abstract
class QuantifiedExpression extends ExpressionBase {
    private String quantifier;
    private TypedIdentifier[] variables;
    private Expression base;

    public
    QuantifiedExpression(String quantifier, TypedIdentifier[] variables, Expression base) {
	this.quantifier = quantifier;
	this.variables = variables;
	this.base = base;
    }

    public int
    getPriority() {
	return 100;
    }

    public TypedIdentifier[]
    getVariables() {
	return variables;
    }

    public Expression
    getBase() {
	return base;
    }

    /**
     * Holds the copied variables and body together, so instantiate can pass both to the subclass's
     * construct.
     */
    protected static final class
    Substitution {
	TypedIdentifier[] vars;
	Expression base;
	Substitution(TypedIdentifier[] vars, Expression base) {
	   this.vars = vars;
	   this.base = base;
	}
    }
    public Substitution
    substitution() {
	TypedIdentifier[] vars = getVariables();
	int n = vars.length;
	TypedIdentifier[] vars0 = new TypedIdentifier[n];
	for (int i = 0; i < n; i++) {
	    vars0[i] = vars[i].instantiate();
	    // The substitution is installed before the body is copied, because references in the body
	    // look it up during instantiate.
	    vars[i].setSubstitution(vars0[i]);
	}
	Expression base = getBase().instantiate();
	for (int i = 0; i < n; i++) {
	    // Substitutions are cleared only after the whole body is copied, so the original variables
	    // are unaffected elsewhere.
	    vars[i].resetSubstitution();
	}
	return new Substitution(vars0, base);
    }

    protected Expression
    printHead(PrintWriter out) {
	out.print(quantifier);
	out.print('(');
	int n = variables.length;
	Expression constraint = null;
	for (int i = 0; i < n; i++) {
	    // Each variable takes the next counter value, in order. The caller restores the counter.
	    int v = ASTUtil.incVarNumber();
	    ValueDeclIdentifier ident = variables[i].getIdentifier();
	    ValueSymbol symbol = ident.getSymbol();
	    if (symbol != null)
		symbol.setVarNumber(v);
	    AST type0 = variables[i].getType();
	    AST type1 = null;
	    if (i+1 < n)
		type1 = variables[i+1].getType();
	    // Types are compared by reference. A variable whose type object is also used by the next
	    // variable prints as its bare identifier, and the last of such a run prints in full. For
	    // example, x and y sharing type T, followed by z with U: x prints bare, while y and z use
	    // TypedIdentifier.print.
	    if (type0 == type1)
		ident.print(out);
	    else
		variables[i].print(out);
	    if (i < n-1)
		out.print(", ");
	    else
		out.print("): ");
	}
	return constraint;
    }

    public void
    printCore(PrintWriter out) {
	// The counter is saved here and restored after the body, so variable numbers do not leak to
	// siblings.
	int ov = ASTUtil.getVarNumber();
	printHead(out);
	base.printPriority(getPriority(), out);
	ASTUtil.setVarNumber(ov);
    }

    public abstract QuantifiedExpression
    construct(TypedIdentifier[] vars, Expression base);

    public Expression
    instantiate() {
	Substitution s = substitution();
	return construct(s.vars, s.base);
    }

    public AST
    accept(ASTVisitor visitor) {
	AST result = visitor.visit(this);
	if (result != null) {
	    return result;
	}
	int n = variables.length;
	TypedIdentifier[] variables0 = new TypedIdentifier[n];
	for (int i = 0; i < n; i++) {
	    variables0[i] = (TypedIdentifier)variables[i].accept(visitor);
	    // When a variable visit returns null, no substitution is set, and references in the body
	    // stay on the original.
	    if (variables0[i] != null)
		variables[i].setSubstitution(variables0[i]);
	}
	Expression base0 = (Expression)base.accept(visitor);
	for (int i = 0; i < n; i++) {
	    variables[i].resetSubstitution();
	}
	if (!visitor.isCloned())
	    return null;
	return construct(variables0, base0);
    }
}
