package galrolia.Semantics;

import galrolia.Syntax.Identifier;

/**
 * A symbol bound to the identifier that declares it.
 */
public abstract class
SymbolBase implements Symbol {

  /**
   * Never replaced after construction, but its name can still change through Identifier.setName.
   */
  private Identifier ident;

  public
  SymbolBase(Identifier ident) {

    this.ident = ident;
  }

  public Identifier
  getIdentifier() {

    return(ident);
  }
}
