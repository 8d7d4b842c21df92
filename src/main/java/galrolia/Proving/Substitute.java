package galrolia.Proving;

import galrolia.Semantics.Symbol;
import galrolia.Semantics.ValueSymbol;
import galrolia.Syntax.AST;
import galrolia.Syntax.ASTVisitorBase;
import galrolia.Syntax.Expression;
import galrolia.Syntax.Reference;
import galrolia.Syntax.ValueDeclIdentifier;

/**
 * Replaces references to identifiers by values. The tree is cloned, so bound variables of inner
 * quantifiers, LAMBDAs and LETs get fresh copies.
 */
public final class
Substitute extends ASTVisitorBase {

  private ValueDeclIdentifier[] idents;
  private Expression[] values;
  private boolean copy;

  private
  Substitute(ValueDeclIdentifier[] idents, Expression[] values, boolean copy) {

    this.idents = idents;
    this.values = values;
    this.copy = copy;
  }

  /**
   * e with the references to idents replaced by values; with copy set, each inserted value is
   * copied with instantiate().
   */
  public static Expression
  substitute(Expression e, ValueDeclIdentifier[] idents, Expression[] values, boolean copy) {

    return((Expression)e.accept(new Substitute(idents, values, copy)));
  }

  public boolean
  isCloned() {

    // Always true, so the result is a new tree; with copy off, only the inserted values are shared
    // with the values array.
    return(true);
  }

  /**
   * The value of a reference to one of the identifiers; null (clone as usual) for the others.
   */
  protected AST
  visit(Reference tree) {

    Symbol symbol = tree.getSymbol();
    // References without a value symbol, such as types, are cloned unchanged.
    if(!(symbol instanceof ValueSymbol))
      return(null);
    ValueDeclIdentifier ident = ((ValueSymbol)symbol).getValueDeclIdentifier();
    for(int i = 0; i < idents.length; i++) {
      // Identifiers are matched by object, not by name, so another variable of the same name is
      // left alone.
      if(idents[i] == ident)
        return(copy ? values[i].instantiate() : values[i]);
    }
    return(null);
  }
}
