package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.CVCL.CVCL;
import galrolia.Semantics.Environment;
import galrolia.Syntax.Declaration;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * tcc: the TCCs of the last declaration that had any, each with whether the decision procedure
 * proved it.
 */
public final class
TCC extends Command {

  // The remembered TCCs belong to one environment; a new context forgets them.
  private static Environment env = null;
  private static Declaration decl = null;
  private static Vector conditions = null;
  private static int[] results = null;

  public
  TCC() {

  }

  /**
   * Remembers the TCCs of a declaration added to env, with the decision procedure's results.
   */
  public static void
  remember(Environment env, Declaration decl, Vector conditions, int[] results) {

    // Each call replaces all four fields, so only the last declaration with TCCs is kept.
    TCC.env = env;
    TCC.decl = decl;
    TCC.conditions = conditions;
    TCC.results = results;
  }

  public void
  execute() {

    PrintWriter out = State.getOut();
    // Compared by identity, so TCCs from before a new context are not shown; env starts null,
    // which never equals the session's environment.
    if(env!=State.getEnvironment()) {
      out.println("no TCCs");
      return;
    }
    out.println("TCCs of "+decl.getIdentifier().getName()+":");
    // results and conditions are parallel: results[i] is the answer for condition i.
    for(int i=0; i<results.length; i++)
      out.println("TCC "+(results[i]==CVCL.PROVED ? "proved: " : "open: ")+conditions.get(i));
  }

  public String
  toString() {

    return("tcc;");
  }
}
