package galrolia.Proving.CVCL;

import galrolia.Syntax.Expression;
import galrolia.Syntax.Reference;

import java.util.HashMap;

/**
 * Which fresh BOOLEAN constant stands for which formula in a query: the formulas that the
 * decision procedure's language cannot take (quantified ones) are sent as such constants.
 */
public final class
CVCLFormulaMask {

  /** The constant's name to the formula it stands for. */
  private HashMap formulas = new HashMap();

  /**
   * Records that the constant name stands for formula.
   */
  public void
  put(String name, Expression formula) {

    // A name put again replaces the formula recorded for it before.
    formulas.put(name, formula);
  }

  /**
   * The formula that the constant stands for, or null.
   */
  public Expression
  getFormula(Reference ref) {

    // Only the reference's name is looked up, so any reference spelled like a recorded constant
    // gets that formula. Other names give null.
    return((Expression)formulas.get(ref.getName()));
  }
}
