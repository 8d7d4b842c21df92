package galrolia.ProofNavigator.Commands;

public final class
Goto extends Command {

  private String label;

  public
  Goto(String label) {

    this.label = label;
  }

  public void
  execute() {

  }
}
