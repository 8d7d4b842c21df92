/*
 * Array type from an index type to an element type, printed as ARRAY index OF base.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final class
ArrayType extends TypeBase {

  private Type index;
  private Type base;

  public
  ArrayType(Type index, Type base) {

    this.index = index;
    this.base  = base;
  }

  public Type
  getIndex() {

    return(index);
  }

  public Type
  getBase() {

    return(base);
  }

  /**
   * Instantiates the index and element types separately, then combines them into a new ArrayType.
   */
  public Type
  instantiateType() {

    return(Construct.arrayType(getIndex().instantiateType(),
                               getBase().instantiateType()));
  }

  public void
  printCore(PrintWriter out) {

    out.print("ARRAY ");
    index.print(out);
    out.print(" OF ");
    base.print(out);
  }

  /**
   * A non-null visitor result replaces the node without visiting it. Otherwise the index is
   * visited before the base, and a new node is built only when the visitor clones.
   */
  public AST
  accept(ASTVisitor visitor) {

    AST result = visitor.visit(this);
    if(result!=null) return(result);
    AST index0 = index.accept(visitor);
    AST base0  = base.accept(visitor);
    if(!visitor.isCloned()) return(null);
    return(Construct.arrayType((Type)index0, (Type)base0));
  }
}
