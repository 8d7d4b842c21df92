/*
 * Splits a formula of the current proof state into several states through Restructure: the formula
 * with the given label, or without a label whatever Restructure.split finds first.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.ProofState;
import galrolia.Proving.Restructure;
import galrolia.Syntax.Expression;

/**
 * split L: splits formula L into several states; split: the first formula that splits.
 */
public final class
Split extends ProofCommand {

  private String label;

  public
  Split(String label) {

    this.label = label;
  }

  protected ProofState[]
  apply(ProofState state) {

    if(label==null) {
      ProofState[] children = Restructure.split(state);
      // A null result is still returned to the caller, now with the error set.
      if(children==null) State.setError("no formula splits");
      return(children);
    }
    Expression e = getFormula(state, label);
    // A failed label lookup ends the command with null, and no message is set here.
    if(e==null) return(null);
    ProofState[] children = Restructure.split(state, e);
    if(children==null) State.setError("formula "+label+" does not split");
    return(children);
  }

  public String
  toString() {

    return("split"+(label==null ? "" : " "+label)+";");
  }
}
