package galrolia.ProofNavigator.Commands;

import galrolia.Syntax.Reference;

public final class
Induction extends Command {

  private Reference var;
  private String label;

  public
  Induction(Reference var, String label) {

    this.var = var;
    this.label = label;
  }

  public void
  execute() {

  }
}
