/*
 * Holds what the semantic pass records for one declared value: its declared type, an optional
 * defining expression, a cleared type expression, a nesting depth and a variable number.
 * ValueTable.put fills most of these fields. instantiate copies them from another symbol,
 * re-instantiating the type and the expression on the way.
 */
package galrolia.Semantics;

import galrolia.Syntax.Expression;
import galrolia.Syntax.Type;
import galrolia.Syntax.ValueDeclIdentifier;

public final class
ValueSymbol extends SymbolBase {

  private Type type;
  private Expression value;
  private TypeExpression clearType;
  private int depth;
  private int varNumber;

  public
  ValueSymbol(ValueDeclIdentifier ident) {

    super(ident);
    // Depth and variable number stay -1 until a setter assigns them.
    this.depth = -1;
    this.varNumber = -1;
  }

  public ValueDeclIdentifier
  getValueDeclIdentifier() {

    return((ValueDeclIdentifier)getIdentifier());
  }

  public Type
  getType() {

    return(type);
  }

  public Expression
  getValue() {

    return(value);
  }

  public int
  getDepth() {

    return(depth);
  }

  public int
  getVarNumber() {

    return(varNumber);
  }

  public void
  setType(Type type) {

    this.type = type;
  }

  public void
  setValue(Expression value) {

    this.value = value;
  }

  public void
  setDepth(int depth) {

    this.depth = depth;
  }

  public void
  setVarNumber(int varNumber) {

    this.varNumber = varNumber;
  }

  public void
  setClearType(TypeExpression clearType) {

    this.clearType = clearType;
  }

  public TypeExpression
  getClearType() {

    return(clearType);
  }

  /**
   * A null type or value in the source symbol leaves this symbol's own field unchanged, and
   * clearType is not copied.
   */
  public void
  instantiate(ValueSymbol symbol) {

    Type type = symbol.getType();
    if(type!=null)
      setType(Checking.canonical(type.instantiateType()));

    Expression value = symbol.getValue();
    if(value!=null)
      setValue(value.instantiate());

    setDepth(symbol.getDepth());
    setVarNumber(symbol.getVarNumber());
  }
}
