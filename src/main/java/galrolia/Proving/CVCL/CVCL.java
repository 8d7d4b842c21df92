package galrolia.Proving.CVCL;

/**
 * The link to the decision procedure. (Skeleton until the decision-procedure issue.)
 */
public final class
CVCL {

  private String error;

  public void
  setError(String message) {

    error = message;
  }
}
