/*
 * Adds the formulas named, looked up in the global environment, to a child of the current state as
 * assumptions. It refuses any unknown name and the formula whose proof is open.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.ProofState;
import galrolia.Semantics.FormulaSymbol;
import galrolia.Syntax.Reference;

/**
 * lemma F, G: adds the formulas (or axioms) F and G as assumptions.
 */
public final class
Lemma extends ProofCommand {

  private Reference[] names;

  public
  Lemma(Reference[] names) {

    this.names = names;
  }

  protected ProofState[]
  apply(ProofState state) {

    ProofState child = state.child();
    for(int i=0; i<names.length; i++) {
      FormulaSymbol symbol = State.getEnvironment().getFormulaSymbol(names[i].getName());
      if(symbol==null) {
        State.setError("unknown formula "+names[i].getName());
        // One unknown name discards the child along with any lemmas already added to it, so no
        // state results.
        return(null);
      }
      // A formula may not serve as a lemma in its own proof, since that would assume what is being
      // proved.
      if(symbol==state.getProof().getSymbol()) {
        State.setError(names[i].getName()+" is the formula being proved");
        return(null);
      }
      child.addAssumption(symbol.getFormula().instantiate());
    }
    return(new ProofState[] { child });
  }

  public String
  toString() {

    StringBuffer text = new StringBuffer("lemma ");
    for(int i=0; i<names.length; i++)
      text.append(i==0 ? "" : ", ").append(names[i].getName());
    return(text.append(";").toString());
  }
}
