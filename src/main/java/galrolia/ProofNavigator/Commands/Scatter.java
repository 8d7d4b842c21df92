package galrolia.ProofNavigator.Commands;

import galrolia.Proving.ProofState;
import galrolia.Proving.Restructure;

/**
 * scatter: repeats decompose and split in every new state until nothing changes; the leaves
 * become the new states.
 */
public final class
Scatter extends ProofCommand {

  public
  Scatter() {

  }

  protected ProofState[]
  apply(ProofState state) {

    // The leaves of the repeated decomposing and splitting are returned as the new states.
    return(Restructure.scatter(state));
  }

  public String
  toString() {

    return("scatter;");
  }
}
