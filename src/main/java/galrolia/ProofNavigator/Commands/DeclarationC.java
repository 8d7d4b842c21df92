package galrolia.ProofNavigator.Commands;

import galrolia.Syntax.Declaration;

public final class
DeclarationC extends Command {

  private Declaration decl;

  public
  DeclarationC(Declaration decl) {

    this.decl = decl;
  }

  public void
  execute() {

  }
}
