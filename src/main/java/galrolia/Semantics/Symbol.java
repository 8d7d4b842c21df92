package galrolia.Semantics;

import galrolia.Syntax.Identifier;

/**
 * What a declared name stands for: a type, a value or a formula.
 */
public interface
Symbol {

  /**
   * The identifier the symbol was constructed with; its name is what the symbol tables were keyed
   * by.
   */
  public Identifier
  getIdentifier();
}
