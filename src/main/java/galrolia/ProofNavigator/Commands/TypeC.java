/*
 * Prints the declaration of a named type. The name is looked up as a type symbol through
 * EnvironmentC.find, and a null result prints nothing.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Semantics.TypeSymbol;
import galrolia.Syntax.Declaration;
import galrolia.Syntax.Reference;

/**
 * type T: the declaration of type T.
 */
public final class
TypeC extends Command {

  private Reference name;

  public
  TypeC(Reference name) {

    this.name = name;
  }

  public void
  execute() {

    Declaration d = EnvironmentC.find(name, TypeSymbol.class, "type");
    if(d!=null) State.getOut().println(d);
  }

  public String
  toString() {

    return("type "+name.getName()+";");
  }
}
