package galrolia.ProofNavigator.Commands;

public final class
CounterExample extends Command {

  public
  CounterExample() {

  }

  public void
  execute() {

  }
}
