package galrolia.ProofNavigator.Commands;

/**
 * A command read by PNParser; the command loop calls execute. toString gives the command's text
 * as it is typed, ending in ";".
 */
public abstract class
Command {

  /**
   * Carries out the command; an error goes to State.setError.
   */
  public abstract void
  execute();
}
