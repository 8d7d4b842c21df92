package galrolia.ProofNavigator.Commands;

public final class
Skolemize extends Command {

  public
  Skolemize() {

  }

  public void
  execute() {

  }
}
