package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Semantics.Environment;
import galrolia.Semantics.Symbol;
import galrolia.Syntax.Declaration;
import galrolia.Syntax.Reference;

import java.util.Vector;

/**
 * environment: all declarations in order, one per line.
 */
public final class
EnvironmentC extends Command {

  public
  EnvironmentC() {

  }

  public void
  execute() {

    // Declarations are printed in the order getDeclarations returns them.
    Vector d = State.getEnvironment().getDeclarations();
    for(int i=0; i<d.size(); i++) State.getOut().println(d.get(i));
  }

  /**
   * The declaration of name when it declares a symbol of the given kind; otherwise records an
   * error and returns null.
   */
  static Declaration
  find(Reference name, Class kind, String what) {

    Environment env = State.getEnvironment();
    String n = name.getName();
    Symbol s = env.lookup(n);
    // On every failure exactly one error is set and null is returned.
    if(s==null) State.setError("undeclared name "+n);
    else if(!kind.isInstance(s)) State.setError(n+" is not a "+what);
    else return(env.getDeclaration(n));
    return(null);
  }

  public String
  toString() {

    return("environment;");
  }
}
