package galrolia.ProofNavigator.Commands;

public final class
AutoStar extends Command {

  public
  AutoStar() {

  }

  public void
  execute() {

  }
}
