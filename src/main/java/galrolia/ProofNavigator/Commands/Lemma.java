package galrolia.ProofNavigator.Commands;

import galrolia.Syntax.Reference;

public final class
Lemma extends Command {

  private Reference[] names;

  public
  Lemma(Reference[] names) {

    this.names = names;
  }

  public void
  execute() {

  }
}
