package galrolia.ProofNavigator.Commands;

public final class
Redo extends Command {

  private String label;

  public
  Redo(String label) {

    this.label = label;
  }

  public void
  execute() {

  }
}
