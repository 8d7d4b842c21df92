package galrolia.Semantics;

import galrolia.Syntax.Identifier;

import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * Symbols keyed by the name of their identifier, kept in the order they were put.
 */
public class
SymbolTable {

  /**
   * Keyed by name string; putting an existing name again replaces its symbol but keeps its
   * original position.
   */
  private LinkedHashMap table = new LinkedHashMap();

  /**
   * Copies the entries of this table into the given (new) table and returns it.
   */
  public SymbolTable
  cloneTable(SymbolTable copy) {

    // Only the entries are copied: both tables then share the same symbol objects, and any
    // same-named entries in copy are overwritten.
    copy.table.putAll(table);
    return(copy);
  }

  public void
  put(Identifier name, Symbol symbol) {

    // The key is the name at the time of the put; renaming the identifier later does not move the
    // entry.
    table.put(name.getName(), symbol);
  }

  public Symbol
  get(Identifier name) {

    return((Symbol)table.get(name.getName()));
  }

  public Symbol
  get(String name) {

    return((Symbol)table.get(name));
  }

  public void
  remove(String name) {

    table.remove(name);
  }

  /**
   * The symbols in the order they were put.
   */
  public Collection
  getSymbols() {

    // A live view of the map, so later puts and removes show through it.
    return(table.values());
  }
}
