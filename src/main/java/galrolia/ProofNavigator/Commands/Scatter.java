package galrolia.ProofNavigator.Commands;

public final class
Scatter extends Command {

  public
  Scatter() {

  }

  public void
  execute() {

  }
}
