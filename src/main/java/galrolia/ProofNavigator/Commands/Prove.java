/*
 * Opens the proof of a named formula: the formula is looked up in the session environment, unknown
 * names and axioms are rejected with an error, and any proof already open is saved. A proof made
 * for the first time is attached to its symbol and made current before a saved file named after
 * the formula in the context directory is replayed through Main.run, so the replayed commands act
 * on it.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.Main;
import galrolia.ProofNavigator.State;
import galrolia.Proving.Proof;
import galrolia.Semantics.FormulaSymbol;
import galrolia.Syntax.Reference;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * prove F: opens (or returns to) the proof of formula F and shows its current state. In a context
 * with a directory, a saved proof of F is replayed first.
 */
public final class
Prove extends Command {

  private Reference name;

  public
  Prove(Reference name) {

    this.name = name;
  }

  public void
  execute() {

    FormulaSymbol symbol = State.getEnvironment().getFormulaSymbol(name.getName());
    if(symbol==null) {
      State.setError("unknown formula "+name.getName());
      return;
    }
    if(symbol.isAxiom()) {
      State.setError(name.getName()+" is an axiom");
      return;
    }
    if(State.getProof()!=null) State.getProof().save();
    Proof proof = symbol.getProof();
    if(proof==null) {
      proof = new Proof(symbol, State.getEnvironment());
      symbol.setProof(proof);
      State.setProof(proof);
      File file = new File(State.getContextDir()==null ? "" : State.getContextDir(), name.getName()+".pn");
      if(State.getContextDir()!=null && file.exists()) {
        try {
          FileReader in = new FileReader(file);
          Main.run(in, file.getPath());
          in.close();
        }
        catch(IOException e) {
          State.setError("cannot read file "+file.getPath());
        }
      }
    }
    // The replayed commands may close or switch the open proof, so this proof is made current
    // again before its state is printed.
    State.setProof(proof);
    proof.printCurrent(State.getOut());
  }

  public String
  toString() {

    return("prove "+name.getName()+";");
  }
}
