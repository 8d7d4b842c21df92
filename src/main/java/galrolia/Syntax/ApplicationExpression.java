/*
 * Function application node holding a callee expression and an argument array. It supports
 * instantiation, printing as f(a, b), and visitor traversal that visits the callee before the
 * arguments, left to right.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final class
ApplicationExpression extends ExpressionBase {

  private Expression fun;
  private Expression[] args;

  public
  ApplicationExpression(Expression fun, Expression[] args) {

    this.fun  = fun;
    this.args = args;
  }

  public int
  getPriority() {

    return(3);
  }

  public Expression
  getFunction() {

    return(fun);
  }

  public Expression[]
  getArguments() {

    return(args);
  }

  /**
   * Builds a fresh node from the instantiated callee and each instantiated argument, leaving the
   * original array unmodified.
   */
  public Expression
  instantiate() {

    Expression fun = getFunction().instantiate();
    Expression[] args0, args = getArguments();
    int n = args.length;
    args0 = new Expression[n];
    for(int i=0; i<n; i++) args0[i] = args[i].instantiate();
    return(Construct.applicationExpression(fun, args0));
  }

  public void
  printCore(PrintWriter out) {

    // Assumes at least one argument: with an empty array, args[n-1] throws
    // ArrayIndexOutOfBoundsException.
    fun.printPriority(getPriority(), out);
    int n = args.length;
    out.print('(');
    for(int i=0; i<n-1; i++) {
      args[i].print(out);
      out.print(", ");
    }
    args[n-1].print(out);
    out.print(')');
  }

  /**
   * Overrides ASTBase.print so that the global flag never wraps an application in parentheses.
   */
  public void
  print(PrintWriter out) {

    printCore(out);
  }

  public AST
  accept(ASTVisitor visitor) {

    AST result = visitor.visit(this);
    if(result!=null) return(result);
    AST fun0 = fun.accept(visitor);
    int n = args.length;
    Expression[] args0 = new Expression[n];
    for(int i=0; i<n; i++) args0[i] = (Expression)args[i].accept(visitor);
    if(!visitor.isCloned()) return(null);
    return(Construct.applicationExpression((Expression)fun0, args0));
  }
}
