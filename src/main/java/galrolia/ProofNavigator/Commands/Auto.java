package galrolia.ProofNavigator.Commands;

public final class
Auto extends Command {

  private String[] labels;

  public
  Auto(String[] labels) {

    this.labels = labels;
  }

  public void
  execute() {

  }
}
