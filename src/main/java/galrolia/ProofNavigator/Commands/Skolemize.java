package galrolia.ProofNavigator.Commands;

import galrolia.Proving.ProofState;
import galrolia.Proving.Restructure;

/**
 * skolemize: each goal FORALL(x: T): P and each assumption EXISTS(x: T): P becomes P with a
 * fresh constant x_0 of type T.
 */
public final class
Skolemize extends ProofCommand {

  public
  Skolemize() {

  }

  protected ProofState[]
  apply(ProofState state) {

    ProofState child = state.child();
    // The child is changed in place and always returned as the only new state.
    Restructure.skolemize(child);
    return(new ProofState[] { child });
  }

  public String
  toString() {

    return("skolemize;");
  }
}
