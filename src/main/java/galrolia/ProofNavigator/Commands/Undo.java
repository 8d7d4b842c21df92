package galrolia.ProofNavigator.Commands;

public final class
Undo extends Command {

  private String label;

  public
  Undo(String label) {

    this.label = label;
  }

  public void
  execute() {

  }
}
