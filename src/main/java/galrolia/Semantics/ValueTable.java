/*
 * Symbol table for declared values, keyed by identifier. Its entries are the ValueSymbol objects
 * that the identifiers themselves carry.
 */
package galrolia.Semantics;

import galrolia.Syntax.Construct;
import galrolia.Syntax.Expression;
import galrolia.Syntax.Identifier;
import galrolia.Syntax.Type;
import galrolia.Syntax.ValueDeclIdentifier;

public final class
ValueTable extends SymbolTable {

  public ValueTable
  cloneValueTable() {

    return((ValueTable)super.cloneTable(new ValueTable()));
  }

  public ValueSymbol
  put(ValueDeclIdentifier name, Type type, Expression value, int depth) {

    ValueSymbol symbol = name.getSymbol();
    symbol.setType(type);
    symbol.setValue(value);
    symbol.setDepth(depth);
    // Derives the cleared type from the given type and a reference back to this same identifier;
    // the variable number is left untouched.
    TypeExpression te = Checking.clearSubtypes(type, Construct.reference(symbol.getValueDeclIdentifier()));
    symbol.setClearType(te);
    put(name, symbol);
    return(symbol);
  }

  public ValueSymbol
  getSymbol(Identifier name) {

    return((ValueSymbol)get(name));
  }
}
