/*
 * Prints the declaration of a named formula and then its symbol's status; EnvironmentC.find sets
 * an error and returns null when the name is undeclared or not a formula.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Semantics.FormulaSymbol;
import galrolia.Syntax.Declaration;
import galrolia.Syntax.Reference;

/**
 * formula F: the declaration of formula (or axiom) F and its status.
 */
public final class
FormulaC extends Command {

  private Reference name;

  public
  FormulaC(Reference name) {

    this.name = name;
  }

  public void
  execute() {

    Declaration d = EnvironmentC.find(name, FormulaSymbol.class, "formula");
    if(d==null) return;
    State.getOut().println(d);
    State.getOut().println(((FormulaSymbol)d.getSymbol()).getStatus());
  }

  public String
  toString() {

    return("formula "+name.getName()+";");
  }
}
