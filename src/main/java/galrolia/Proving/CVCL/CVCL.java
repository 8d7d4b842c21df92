package galrolia.Proving.CVCL;

import galrolia.Semantics.Environment;
import galrolia.Syntax.Expression;

/**
 * The link to the decision procedure. (Skeleton until the decision-procedure issue.)
 */
public final class
CVCL {

  public static final int PROVED = 0;
  public static final int NOT_PROVED = 1;
  public static final int UNKNOWN = 2;

  private String error;

  /**
   * Whether the conjunction of the assumptions implies the disjunction of the goals in env.
   */
  public int
  query(Environment env, Expression[] assumptions, Expression[] goals) {

    return(UNKNOWN);
  }

  /**
   * The text of a counterexample, or null when the query is proved.
   */
  public String
  counterexample(Environment env, Expression[] assumptions, Expression[] goals) {

    return(null);
  }

  public void
  setError(String message) {

    error = message;
  }
}
