package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.Proof;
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

    // A null name gives the open proof, and a name gives that formula's proof; getProof has
    // already set any error.
    Proof proof = ProofCommand.getProof(name);
    if(proof==null) return;
    proof.print(State.getOut());
  }

  public String
  toString() {

    return("proof"+(name==null ? "" : " "+name.getName())+";");
  }
}
