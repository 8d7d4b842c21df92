package galrolia.ProofNavigator.Commands;

public final class
Empty extends Command {

  public
  Empty() {

  }

  public void
  execute() {

  }
}
