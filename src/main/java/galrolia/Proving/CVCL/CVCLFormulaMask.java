package galrolia.Proving.CVCL;

import galrolia.Syntax.Expression;
import galrolia.Syntax.Reference;

/**
 * Which fresh BOOLEAN constant stands for which formula in a query. (Skeleton until the
 * decision-procedure issue.)
 */
public final class
CVCLFormulaMask {

  /**
   * The formula that the constant stands for, or null.
   */
  public Expression
  getFormula(Reference ref) {

    return(null);
  }
}
