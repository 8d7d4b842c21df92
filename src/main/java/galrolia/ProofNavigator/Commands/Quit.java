package galrolia.ProofNavigator.Commands;

public final class
Quit extends Command {

  public
  Quit() {

  }

  public void
  execute() {

  }
}
