/*
 * Interface for declaration nodes, giving their declared identifier and symbol.
 */
package galrolia.Syntax;

import galrolia.Semantics.Symbol;

public interface Declaration extends AST
{
    public Identifier getIdentifier();

    public Symbol getSymbol();
}
