package galrolia.ProofNavigator.Commands;

import galrolia.Syntax.Expression;

public final class
Instantiate extends Command {

  private String label;
  private Expression[] terms;

  public
  Instantiate(String label, Expression[] terms) {

    this.label = label;
    this.terms = terms;
  }

  public void
  execute() {

  }
}
