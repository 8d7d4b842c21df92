package galrolia.ProofNavigator.Commands;

import galrolia.Syntax.Expression;

public final class
Case extends Command {

  private Expression[] cases;

  public
  Case(Expression[] cases) {

    this.cases = cases;
  }

  public void
  execute() {

  }
}
