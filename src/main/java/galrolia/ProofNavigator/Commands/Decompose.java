package galrolia.ProofNavigator.Commands;

public final class
Decompose extends Command {

  public
  Decompose() {

  }

  public void
  execute() {

  }
}
