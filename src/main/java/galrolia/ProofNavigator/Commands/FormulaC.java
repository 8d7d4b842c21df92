package galrolia.ProofNavigator.Commands;

import galrolia.Syntax.Reference;

public final class
FormulaC extends Command {

  private Reference name;

  public
  FormulaC(Reference name) {

    this.name = name;
  }

  public void
  execute() {

  }
}
