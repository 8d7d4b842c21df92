package galrolia.Semantics;

import galrolia.Syntax.Declaration;
import galrolia.Syntax.FormulaDeclaration;
import galrolia.Syntax.AxiomDeclaration;
import galrolia.Syntax.TypeDeclaration;
import galrolia.Syntax.ValueDeclaration;

import java.util.Collection;
import java.util.Vector;

/**
 * The declarations in their order with their type, value and formula symbols. An environment
 * may extend a parent (a proof state's own constants extend the global environment).
 */
public final class
Environment {

  /**
   * Null for a top-level environment; lookups fall back to the parent only after this
   * environment's own tables.
   */
  private Environment parent;
  private Vector declarations = new Vector();
  private SymbolTable types = new SymbolTable();
  private ValueTable values = new ValueTable();
  private SymbolTable formulas = new SymbolTable();

  public
  Environment() {

    this(null);
  }

  public
  Environment(Environment parent) {

    this.parent = parent;
  }

  public Environment
  getParent() {

    return(parent);
  }

  /**
   * This environment's own declarations, in order.
   */
  public Vector
  getDeclarations() {

    // Returns the live vector, so anything added to it directly bypasses add and is not bound in
    // the symbol tables.
    return(declarations);
  }

  /**
   * Adds a checked declaration and binds its symbol.
   */
  public void
  add(Declaration decl) {

    // The declaration is recorded before its symbol is bound, so it is in the list even if the
    // binding below throws.
    declarations.add(decl);
    if(decl instanceof ValueDeclaration) {
      ValueDeclaration d = (ValueDeclaration)decl;
      values.put(d.getValueDeclIdentifier(), d.getType(), d.getValue(), 0);
    }
    else if(decl instanceof TypeDeclaration) {
      TypeDeclaration d = (TypeDeclaration)decl;
      // The type symbol gets its definition before it is bound; for an opaque type that definition
      // is null.
      d.getTypeDeclIdentifier().getSymbol().setType(d.getType());
      types.put(d.getIdentifier(), d.getSymbol());
    }
    else {
      // Any declaration that is neither a value nor a type declaration must be a
      // FormulaDeclaration, or this cast throws ClassCastException.
      FormulaDeclaration d = (FormulaDeclaration)decl;
      FormulaSymbol symbol = d.getFormulaDeclIdentifier().getSymbol();
      symbol.setFormula(d.getFormula());
      // Axioms are marked here so that getStatus reports them as axioms without any proof.
      symbol.setAxiom(d instanceof AxiomDeclaration);
      formulas.put(d.getIdentifier(), symbol);
    }
  }

  /**
   * The declaration of this name, here or in the parent, or null.
   */
  public Declaration
  getDeclaration(String name) {

    // Searching from the end lets a later declaration of a name win over an earlier one, and any
    // local one hides the parent's.
    for(int i=declarations.size()-1; i>=0; i--) {
      Declaration d = (Declaration)declarations.get(i);
      if(d.getIdentifier().getName().equals(name)) return(d);
    }
    return(parent==null ? null : parent.getDeclaration(name));
  }

  /**
   * The symbol of any kind declared under this name, here or in the parent, or null.
   */
  public Symbol
  lookup(String name) {

    // Kinds are tried in this order, so a type here hides a value or formula of the same name, and
    // a local symbol of any kind hides the parent's.
    Symbol symbol = types.get(name);
    if(symbol==null) symbol = values.get(name);
    if(symbol==null) symbol = formulas.get(name);
    if(symbol==null && parent!=null) symbol = parent.lookup(name);
    return(symbol);
  }

  public TypeSymbol
  getTypeSymbol(String name) {

    Symbol symbol = lookup(name);
    // Null both when the name is undeclared and when it is bound first to another kind of symbol.
    return(symbol instanceof TypeSymbol ? (TypeSymbol)symbol : null);
  }

  public ValueSymbol
  getValueSymbol(String name) {

    Symbol symbol = lookup(name);
    return(symbol instanceof ValueSymbol ? (ValueSymbol)symbol : null);
  }

  public FormulaSymbol
  getFormulaSymbol(String name) {

    Symbol symbol = lookup(name);
    return(symbol instanceof FormulaSymbol ? (FormulaSymbol)symbol : null);
  }

  /**
   * The value symbols of the parent, then this environment's own, in order.
   */
  public Collection
  getValueSymbols() {

    Vector result = new Vector();
    // Parent symbols come first, so outer constants precede local ones; a name bound in both
    // places appears twice.
    if(parent!=null) result.addAll(parent.getValueSymbols());
    result.addAll(values.getSymbols());
    return(result);
  }

  /**
   * The declarations of the parent, then this environment's own, in order.
   */
  public Vector
  getAllDeclarations() {

    Vector result = new Vector();
    // A new vector on every call, with the parent's declarations first.
    if(parent!=null) result.addAll(parent.getAllDeclarations());
    result.addAll(declarations);
    return(result);
  }
}
