package galrolia.ProofNavigator.Commands;

import galrolia.Syntax.Reference;

public final class
Expand extends Command {

  private Reference[] names;
  private String[] labels;

  public
  Expand(Reference[] names, String[] labels) {

    this.names = names;
    this.labels = labels;
  }

  public void
  execute() {

  }
}
