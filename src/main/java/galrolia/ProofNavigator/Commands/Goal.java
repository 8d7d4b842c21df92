package galrolia.ProofNavigator.Commands;

public final class
Goal extends Command {

  private String label;

  public
  Goal(String label) {

    this.label = label;
  }

  public void
  execute() {

  }
}
