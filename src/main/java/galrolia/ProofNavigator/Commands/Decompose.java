/*
 * Applies Restructure.decompose to a child of the current state and returns it as the single
 * result; ProofCommand.execute rejects it when the formulas did not change.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.Proving.ProofState;
import galrolia.Proving.Restructure;

/**
 * decompose: repeats flatten and skolemize until nothing changes.
 */
public final class
Decompose extends ProofCommand {

  public
  Decompose() {

  }

  protected ProofState[]
  apply(ProofState state) {

    ProofState child = state.child();
    Restructure.decompose(child);
    return(new ProofState[] { child });
  }

  public String
  toString() {

    return("decompose;");
  }
}
