package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.Proof;
import galrolia.Proving.ProofState;
import galrolia.Semantics.FormulaSymbol;
import galrolia.Syntax.Expression;
import galrolia.Syntax.Reference;

/**
 * A command that turns the current state of the open proof into new states, which are then
 * checked by the decision procedure; the new current state is shown.
 */
public abstract class
ProofCommand extends Command {

  /**
   * The open proof's current state, or null after setting an error.
   */
  public static ProofState
  getCurrent() {

    Proof proof = getProof(null);
    if(proof==null) return(null);
    // A proof with no current state is complete, and null is returned after the error is set.
    if(proof.getCurrent()==null) State.setError("the proof is complete");
    return(proof.getCurrent());
  }

  /**
   * The open proof (name null) or the proof of formula name, or null after setting an error.
   */
  public static Proof
  getProof(Reference name) {

    Proof proof = State.getProof();
    if(name!=null) {
      FormulaSymbol symbol = State.getEnvironment().getFormulaSymbol(name.getName());
      if(symbol==null) {
        State.setError("unknown formula "+name.getName());
        return(null);
      }
      proof = symbol.getProof();
    }
    // One error is set for either cause: no proof is open, or the formula has no proof.
    if(proof==null) State.setError(name==null ? "no proof is open" : "formula "+name.getName()+" has no proof");
    return(proof);
  }

  /**
   * The formula of state with this label, or null after setting an error.
   */
  public static Expression
  getFormula(ProofState state, String label) {

    Expression e = state.getFormula(label);
    if(e==null) State.setError("unknown label "+label);
    return(e);
  }

  public void
  execute() {

    ProofState state = getCurrent();
    if(state==null) return;
    // getCurrent can give a state that is not open, such as one chosen by goto; commands work only
    // on open states.
    if(!state.isOpen()) {
      State.setError("state "+state.getLabel()+" is not open");
      return;
    }
    ProofState[] children = apply(state);
    if(children==null) return;
    // A single child with the same formulas as state is rejected so that no empty step enters the
    // proof. No children (the state proved) or several children are always accepted.
    if(children.length==1 && children[0].sameFormulas(state)) {
      State.setError("nothing changes");
      return;
    }
    // The step is recorded with its children before the new current state is printed.
    state.getProof().apply(state, this, children);
    state.getProof().printCurrent(State.getOut());
  }

  /**
   * The states the command gives for state (none: the state is proved), or null after setting
   * an error.
   */
  protected abstract ProofState[]
  apply(ProofState state);
}
