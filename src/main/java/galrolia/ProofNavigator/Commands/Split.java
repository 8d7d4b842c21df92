package galrolia.ProofNavigator.Commands;

public final class
Split extends Command {

  private String label;

  public
  Split(String label) {

    this.label = label;
  }

  public void
  execute() {

  }
}
