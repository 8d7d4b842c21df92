package galrolia.ProofNavigator.Commands;

import galrolia.Syntax.Expression;

public final class
TypeAxiom extends Command {

  private Expression fun;
  private Expression[] terms;

  public
  TypeAxiom(Expression fun, Expression[] terms) {

    this.fun = fun;
    this.terms = terms;
  }

  public void
  execute() {

  }
}
