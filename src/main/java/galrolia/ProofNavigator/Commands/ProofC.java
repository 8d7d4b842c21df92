package galrolia.ProofNavigator.Commands;

import galrolia.Syntax.Reference;

public final class
ProofC extends Command {

  private Reference name;

  public
  ProofC(Reference name) {

    this.name = name;
  }

  public void
  execute() {

  }
}
