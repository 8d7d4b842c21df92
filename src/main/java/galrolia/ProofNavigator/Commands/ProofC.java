package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.Proof;
import galrolia.Semantics.FormulaSymbol;
import galrolia.Syntax.Reference;

/**
 * proof: the tree of the open proof; proof F: that of F.
 */
public final class
ProofC extends Command {

  private Reference name;

  public
  ProofC(Reference name) {

    this.name = name;
  }

  public void
  execute() {

    Proof proof = State.getProof();
    if(name!=null) {
      FormulaSymbol symbol = State.getEnvironment().getFormulaSymbol(name.getName());
      if(symbol==null) {
        State.setError("unknown formula "+name.getName());
        return;
      }
      proof = symbol.getProof();
    }
    if(proof==null) {
      State.setError("no proof");
      return;
    }
    proof.print(State.getOut());
  }

  public String
  toString() {

    return("proof"+(name==null ? "" : " "+name.getName())+";");
  }
}
