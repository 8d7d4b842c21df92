/*
 * Name occurrence usable both as an expression and as a type, optionally linked to a resolved
 * Symbol. Instantiation follows the symbol back to its declaring identifier and, when a
 * substitution is installed there by an enclosing LET or quantifier, returns a reference to the
 * substitute. Otherwise it returns itself. Printing prefers the symbol's identifier over the
 * stored name.
 */
package galrolia.Syntax;

import galrolia.Semantics.Symbol;
import galrolia.Semantics.TypeSymbol;
import galrolia.Semantics.ValueSymbol;

import java.io.PrintWriter;

 public final
class Reference extends Identifier implements Type, Expression {
    /**
     * This is null until resolved, either through the two-argument constructor or setSymbol.
     * Package-private, so classes in this package can read it directly.
     */
    Symbol symbol;

    public
    Reference(String name) {
	super(name);
    }

    public
    Reference(String name, Symbol symbol) {
	super(name);
	this.symbol = symbol;
    }

    public Symbol
    getSymbol() {
	return symbol;
    }

    public void
    setSymbol(Symbol symbol) {
	this.symbol = symbol;
    }

    public int
    getPriority() {
	return 0;
    }

    public Expression
    instantiate() {
	// The cast requires a resolved ValueSymbol; an unresolved reference here would fail on the
	// cast or the dereference.
	ValueDeclIdentifier did =
	  ((ValueSymbol)symbol).getValueDeclIdentifier();
	ValueDeclIdentifier substitution = did.getSubstitution();
	// With no substitution active, the reference is shared, not copied.
	if (substitution == null)
	    return this;
	return Construct.reference(substitution);
    }

    public Type
    instantiateType() {
	TypeDeclIdentifier did =
		((TypeSymbol)symbol).getTypeDeclIdentifier();
	TypeDeclIdentifier substitution = did.getSubstitution();
	if (substitution == null)
	    return this;
	return Construct.reference(substitution);
    }

    public void
    printCore(PrintWriter out) {
	// The symbol's identifier is printed when resolved, so the output reflects the declaring
	// identifier rather than the stored name.
	if (symbol != null) {
	    symbol.getIdentifier().print(out);
	} else {
	    super.printCore(out);
	}
    }

    public void
    print(PrintWriter out) {
	super.print(out);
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
	// The order matters: an unresolved reference is returned as is, a value symbol goes through
	// instantiate, and any other symbol is treated as a type symbol.
	if (symbol == null)
	    return this;
	if (symbol instanceof ValueSymbol)
	    return instantiate();
	return instantiateType();
    }
}
