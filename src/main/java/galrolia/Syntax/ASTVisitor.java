/*
 * Visitor hook called by each node's accept; isCloned tells accept whether to rebuild the node.
 */
package galrolia.Syntax;

public interface
ASTVisitor {

  public AST
  visit(AST tree);

  public boolean
  isCloned();
}
