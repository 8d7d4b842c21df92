package galrolia.ProofNavigator.Commands;

public final class
Simplify extends Command {

  private String label;

  public
  Simplify(String label) {

    this.label = label;
  }

  public void
  execute() {

  }
}
