package galrolia.ProofNavigator.Commands;

public final class
Option extends Command {

  private String name;
  private String value;

  public
  Option(String name, String value) {

    this.name = name;
    this.value = value;
  }

  public void
  execute() {

  }
}
