package galrolia.ProofNavigator.Commands;

public final class
Read extends Command {

  private String file;

  public
  Read(String file) {

    this.file = file;
  }

  public void
  execute() {

  }
}
