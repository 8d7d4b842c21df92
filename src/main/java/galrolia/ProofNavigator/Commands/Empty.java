package galrolia.ProofNavigator.Commands;

/**
 * ";" alone, or an input that failed to parse: does nothing.
 */
public final class
Empty extends Command {

  public
  Empty() {

  }

  /**
   * This does nothing and sets no error.
   */
  public void
  execute() {

  }

  public String
  toString() {

    return(";");
  }
}
