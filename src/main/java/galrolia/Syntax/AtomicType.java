/*
 * Named base type with no components, printed as its bare name.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final class
AtomicType extends TypeBase {

  private String name;

  public
  AtomicType(String name) {

    this.name = name;
  }

  public String
  getName() {

    return(name);
  }

  /**
   * There is nothing to substitute, so the same instance is returned and shared.
   */
  public Type
  instantiateType() {

    return(this);
  }

  public void
  printCore(PrintWriter out) {

    out.print(name);
  }

  /**
   * Cloning returns this same instance, since there are no children to rebuild.
   */
  public AST
  accept(ASTVisitor visitor) {

    AST result = visitor.visit(this);
    if(result!=null) return(result);
    if(!visitor.isCloned()) return(null);
    return(this);
  }
}
