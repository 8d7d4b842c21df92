/*
 * Holds what a formula declaration binds to its name: the formula, an axiom flag and an attached
 * proof, from which getStatus derives one status word. Environment.add sets the formula and the
 * flag, while the proof stays null until setProof is called.
 */
package galrolia.Semantics;

import galrolia.Proving.Proof;
import galrolia.Syntax.Expression;
import galrolia.Syntax.FormulaDeclIdentifier;

/**
 * A declared formula or axiom, with its proof.
 */
public final class
FormulaSymbol extends SymbolBase {

  private Expression formula;
  private boolean axiom;
  private Proof proof;

  public
  FormulaSymbol(FormulaDeclIdentifier ident) {

    super(ident);
  }

  public Expression
  getFormula() {

    return(formula);
  }

  public void
  setFormula(Expression formula) {

    this.formula = formula;
  }

  public boolean
  isAxiom() {

    return(axiom);
  }

  public void
  setAxiom(boolean axiom) {

    this.axiom = axiom;
  }

  public Proof
  getProof() {

    return(proof);
  }

  public void
  setProof(Proof proof) {

    this.proof = proof;
  }

  /**
   * "axiom", "proved", "open proof" or "not proved".
   */
  public String
  getStatus() {

    // The axiom flag is tested first, so an axiom reports "axiom" even when a proof has been set.
    if(axiom) return("axiom");
    if(proof==null) return("not proved");
    if(proof.isComplete()) return("proved");
    return("open proof");
  }
}
