package galrolia.ProofNavigator.Commands;

import galrolia.Syntax.Reference;

public final class
StateC extends Command {

  private String label;
  private Reference name;

  public
  StateC(String label, Reference name) {

    this.label = label;
    this.name = name;
  }

  public void
  execute() {

  }
}
