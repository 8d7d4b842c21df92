/*
 * Prints the declaration of a named value. The name is looked up as a value symbol through
 * EnvironmentC.find, and a null result prints nothing.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Semantics.ValueSymbol;
import galrolia.Syntax.Declaration;
import galrolia.Syntax.Reference;

/**
 * value x: the declaration of value x.
 */
public final class
ValueC extends Command {

  private Reference name;

  public
  ValueC(Reference name) {

    this.name = name;
  }

  public void
  execute() {

    Declaration d = EnvironmentC.find(name, ValueSymbol.class, "value");
    if(d!=null) State.getOut().println(d);
  }

  public String
  toString() {

    return("value "+name.getName()+";");
  }
}
