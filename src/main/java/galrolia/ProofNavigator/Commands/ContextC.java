package galrolia.ProofNavigator.Commands;

public final class
ContextC extends Command {

  private String dir;

  public
  ContextC(String dir) {

    this.dir = dir;
  }

  public void
  execute() {

  }
}
