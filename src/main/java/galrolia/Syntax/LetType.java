/*
 * Represents a LET ... IN type: type declarations bound over a base type, printed as "LET d1, d2
 * IN base". Unlike the value form, instantiation and visitor traversal copy the declarations and
 * the base independently, without registering any identifier substitutions. A new node is built
 * only when the visitor clones.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final
class LetType extends TypeBase {
    private TypeDeclaration[] declarations;
    private Type base;

    public
    LetType(TypeDeclaration[] declarations, Type base) {
	this.declarations = declarations;
	this.base = base;
    }

    public TypeDeclaration[]
    getDeclarations() {
	return declarations;
    }

    public Type
    getBase() {
	return base;
    }

    public Type
    instantiateType() {
	TypeDeclaration[] decls = getDeclarations();
	int n = decls.length;
	TypeDeclaration[] decls0 = new TypeDeclaration[n];
	for (int i = 0; i < n; i++) {
	    // No substitution is set here. A Reference in the base therefore resolves through whatever
	    // TypeDeclIdentifier.getSubstitution already returns.
	    decls0[i] = decls[i].instantiate();
	}
	Type base0 = getBase().instantiateType();
	return Construct.letType(decls0, base0);
    }

    public void
    printCore(PrintWriter out) {
	out.print("LET ");
	int n = declarations.length;
	for (int i = 0; i < n-1; i++) {
	    declarations[i].print(out);
	    out.print(", ");
	}
	// Printing assumes at least one declaration, because index n-1 is read unguarded.
	declarations[n-1].print(out);
	out.print(" IN ");
	base.print(out);
    }

    public AST
    accept(ASTVisitor visitor) {
	AST result = visitor.visit(this);
	if (result != null) {
	    return result;
	}
	int n = declarations.length;
	TypeDeclaration[] declarations0 = 
		new TypeDeclaration[n];
	for (int i = 0; i < n; i++) {
	    declarations0[i] = (TypeDeclaration)declarations[i].accept(visitor);
	}
	AST base0 = base.accept(visitor);
	// For a non-cloning visitor the children are still visited, but null is returned.
	if (!visitor.isCloned()) {
	    return null;
	}
	return Construct.letType(declarations0, (Type)base0);
    }
}
