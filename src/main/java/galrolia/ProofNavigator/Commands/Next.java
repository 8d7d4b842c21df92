package galrolia.ProofNavigator.Commands;

public final class
Next extends Command {

  public
  Next() {

  }

  public void
  execute() {

  }
}
