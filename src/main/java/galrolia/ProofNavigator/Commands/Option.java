package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Syntax.ASTUtil;

/**
 * option name = "value" sets an option, option name prints it. Options: parens ("true" or
 * "false", whether expressions print fully parenthesized) and cvcl (the decision procedure's
 * command line).
 */
public final class
Option extends Command {

  private String name;
  private String value;

  public
  Option(String name, String value) {

    this.name = name;
    this.value = value;
  }

  public void
  execute() {

    // Any other name is refused before value is looked at.
    if(!name.equals("parens") && !name.equals("cvcl")) {
      State.setError("unknown option "+name);
      return;
    }
    if(value==null) {
      // parens is read from ASTUtil, where it takes effect; cvcl is read from State and printed as
      // empty when unset.
      String v = name.equals("parens") ? String.valueOf(ASTUtil.getPrintParens()) : State.getOption(name);
      State.getOut().println(name+" = \""+(v==null ? "" : v)+"\"");
      return;
    }
    if(name.equals("parens")) {
      if(!value.equals("true") && !value.equals("false")) {
        State.setError("option parens takes \"true\" or \"false\"");
        return;
      }
      // parens takes effect at once in ASTUtil and is also stored with State.setOption, like cvcl.
      ASTUtil.setPrintParens(value.equals("true"));
    }
    State.setOption(name, value);
  }

  public String
  toString() {

    if(value==null) return("option "+name+";");
    return("option "+name+" = \""+value+"\";");
  }
}
