/*
 * Common contract for syntax tree nodes: visitor traversal, plus plain, parenthesized and core
 * printing.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public interface
AST {

  public AST
  accept(ASTVisitor visitor);

  public void
  print(PrintWriter out);

  public void
  printParens(PrintWriter out);

  public void
  printCore(PrintWriter out);

  public String
  toString();
}
