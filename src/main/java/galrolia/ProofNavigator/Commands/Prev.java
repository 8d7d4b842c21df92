package galrolia.ProofNavigator.Commands;

public final class
Prev extends Command {

  public
  Prev() {

  }

  public void
  execute() {

  }
}
