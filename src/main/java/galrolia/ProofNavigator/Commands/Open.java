package galrolia.ProofNavigator.Commands;

public final class
Open extends Command {

  public
  Open() {

  }

  public void
  execute() {

  }
}
