package galrolia.ProofNavigator.Commands;

import galrolia.Proving.ProofState;
import galrolia.Proving.Restructure;

/**
 * flatten: splits conjunctive assumptions and disjunctive goals, moves the antecedents of goals and
 * negated formulas to the other side, until nothing changes.
 */
public final class
Flatten extends ProofCommand {

  public
  Flatten() {

  }

  protected ProofState[]
  apply(ProofState state) {

    ProofState child = state.child();
    // If the child comes out unchanged, ProofCommand.execute reports nothing changes.
    Restructure.flatten(child);
    return(new ProofState[] { child });
  }

  public String
  toString() {

    return("flatten;");
  }
}
