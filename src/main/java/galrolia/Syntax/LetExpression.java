/*
 * Represents a LET ... IN expression: value declarations bound over a base expression.
 * Instantiation and visitor traversal both copy each declaration, register the copy's identifier
 * as the substitution for the old one, process the base, and then clear those substitutions.
 * Reference.instantiate reads the substitution, so references inside the base come out pointing at
 * the new binders. Printing numbers each bound symbol from the shared ASTUtil counter and restores
 * the counter at the end, so the numbers are scoped to this expression.
 */
package galrolia.Syntax;

import galrolia.Semantics.ValueSymbol;

import java.io.PrintWriter;

public final
class LetExpression extends ExpressionBase {
    private ValueDeclaration[] declarations;
    private Expression base;

    public
    LetExpression(ValueDeclaration[] declarations, Expression base) {
	this.declarations = declarations;
	this.base = base;
    }

    public int
    getPriority() {
	// Priority 90 is handed to the base as its print threshold; only quantifiers, at 100, sit
	// higher among these classes.
	return 90;
    }

    public ValueDeclaration[]
    getDeclarations() {
	return declarations;
    }

    public Expression
    getBase() {
	return base;
    }

    public Expression
    instantiate() {
	ValueDeclaration[] decls = getDeclarations();
	int n = decls.length;
	ValueDeclaration[] decls0 = new ValueDeclaration[n];
	for (int i = 0; i < n; i++) {
	    decls0[i] = decls[i].instantiate();
	    // The substitution is set before the base is copied, because Reference.instantiate looks
	    // it up. It is also set before later declarations are copied, so declaration i+1 already
	    // sees declaration i's copy.
	    decls[i].getValueDeclIdentifier().setSubstitution(decls0[i].
						   getValueDeclIdentifier());
	}
	Expression base0 = getBase().instantiate();
	// Substitutions are cleared only after the whole base is copied, so that copies made later,
	// outside this LET, keep the original binders.
	for (int i = 0; i < n; i++) {
	    decls[i].getValueDeclIdentifier().resetSubstitution();
	}
	return Construct.letExpression(decls0, base0);
    }

    public void
    printCore(PrintWriter out) {
	// The counter is saved so it can be put back after printing; sibling expressions then reuse
	// the same numbers.
	int ov = ASTUtil.getVarNumber();
	out.print("LET ");
	int n = declarations.length;
	// This covers all but the last declaration, so ", " appears only between items. The code
	// assumes at least one declaration, because index n-1 is read below.
	for (int i = 0; i < n-1; i++) {
	    int v = ASTUtil.incVarNumber();
	    ValueDeclIdentifier ident = declarations[i].getValueDeclIdentifier();
	    ValueSymbol symbol = ident.getSymbol();
	    if (symbol != null)
		symbol.setVarNumber(v);
	    declarations[i].print(out);
	    out.print(", ");
	}
	int v = ASTUtil.incVarNumber();
	ValueDeclIdentifier ident = declarations[n-1].getValueDeclIdentifier();
	ValueSymbol symbol = ident.getSymbol();
	if (symbol != null)
	    symbol.setVarNumber(v);
	declarations[n-1].print(out);
	out.print(" IN ");
	base.printPriority(getPriority(), out);
	// Restoring the counter undoes the increments made for this LET's bindings.
	ASTUtil.setVarNumber(ov);
    }

    public AST
    accept(ASTVisitor visitor) {
	AST result = visitor.visit(this);
	if (result != null) {
	    return result;
	}
	int n = declarations.length;
	ValueDeclaration[] declarations0 = 
		new ValueDeclaration[n];
	for (int i = 0; i < n; i++) {
	    declarations0[i] = (ValueDeclaration)declarations[i].accept(visitor);
	    // When a declaration visit returns null, no substitution is set for it, and references in
	    // the base keep the old identifier.
	    if (declarations0[i] != null) {
		declarations[i].getValueDeclIdentifier().setSubstitution(declarations0[i].
							    getValueDeclIdentifier());
	    }
	}
	AST base0 = base.accept(visitor);
	for (int i = 0; i < n; i++) {
	    declarations[i].getValueDeclIdentifier().resetSubstitution();
	}
	// A non-cloning visitor yields null even when children returned nodes, because the traversal
	// then runs only for its side effects.
	if (!visitor.isCloned()) {
	    return null;
	}
	return Construct.letExpression(declarations0, (Expression)base0);
    }
}
