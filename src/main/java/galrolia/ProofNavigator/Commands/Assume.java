package galrolia.ProofNavigator.Commands;

import galrolia.Syntax.Expression;

public final class
Assume extends Command {

  private Expression exp;

  public
  Assume(Expression exp) {

    this.exp = exp;
  }

  public void
  execute() {

  }
}
