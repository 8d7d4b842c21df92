package galrolia.ProofNavigator.Commands;

public final class
EnvironmentC extends Command {

  public
  EnvironmentC() {

  }

  public void
  execute() {

  }
}
