package galrolia.Semantics;

import galrolia.Syntax.Type;
import galrolia.Syntax.TypeDeclIdentifier;

/**
 * A declared type name: opaque (no type) or defined as the declared type.
 */
public final class
TypeSymbol extends SymbolBase {

  /**
   * Null means opaque until setType is called.
   */
  private Type type;

  public
  TypeSymbol(TypeDeclIdentifier ident) {

    super(ident);
  }

  public TypeDeclIdentifier
  getTypeDeclIdentifier() {

    return((TypeDeclIdentifier)getIdentifier());
  }

  /**
   * The definition, or null for an opaque type.
   */
  public Type
  getType() {

    return(type);
  }

  public void
  setType(Type type) {

    this.type = type;
  }

  /**
   * Copies another symbol into this one.
   */
  public void
  instantiate(TypeSymbol symbol) {

    // Only the definition is copied, not the identifier.
    Type type = symbol.getType();
    // A null source type, meaning opaque, leaves this symbol's own type untouched rather than
    // clearing it.
    if(type!=null) setType(type.instantiateType());
  }
}
