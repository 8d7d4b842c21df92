package galrolia.ProofNavigator.Commands;

import galrolia.Syntax.Reference;

public final class
TypeC extends Command {

  private Reference name;

  public
  TypeC(Reference name) {

    this.name = name;
  }

  public void
  execute() {

  }
}
