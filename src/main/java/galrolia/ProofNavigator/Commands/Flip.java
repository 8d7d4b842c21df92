package galrolia.ProofNavigator.Commands;

public final class
Flip extends Command {

  private String label;

  public
  Flip(String label) {

    this.label = label;
  }

  public void
  execute() {

  }
}
