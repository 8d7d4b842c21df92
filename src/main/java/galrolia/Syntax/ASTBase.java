/*
 * Default printing for tree nodes: print wraps printCore in parentheses only when the global
 * ASTUtil flag is set. toString renders through print, so its output follows that flag too.
 */
package galrolia.Syntax;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class
ASTBase implements AST {

  public void
  print(PrintWriter out) {

    if(ASTUtil.getPrintParens()) printParens(out);
    else printCore(out);
  }

  public void
  printParens(PrintWriter out) {

    out.print('(');
    printCore(out);
    out.print(')');
  }

  public abstract void
  printCore(PrintWriter out);

  public String
  toString() {

    StringWriter s = new StringWriter();
    print(new PrintWriter(s));
    return(s.toString());
  }
}
