package galrolia.ProofNavigator.Commands;

import galrolia.Syntax.Reference;

public final class
ValueC extends Command {

  private Reference name;

  public
  ValueC(Reference name) {

    this.name = name;
  }

  public void
  execute() {

  }
}
