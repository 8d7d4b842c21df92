package galrolia.ProofNavigator.Commands;

public final class
Flatten extends Command {

  public
  Flatten() {

  }

  public void
  execute() {

  }
}
