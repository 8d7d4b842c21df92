package galrolia.ProofNavigator.Commands;

import galrolia.Syntax.Reference;

public final class
Prove extends Command {

  private Reference name;

  public
  Prove(Reference name) {

    this.name = name;
  }

  public void
  execute() {

  }
}
