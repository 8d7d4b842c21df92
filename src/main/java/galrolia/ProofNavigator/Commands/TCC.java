package galrolia.ProofNavigator.Commands;

public final class
TCC extends Command {

  public
  TCC() {

  }

  public void
  execute() {

  }
}
