package galrolia.ProofNavigator.Commands;

import galrolia.Proving.ProofState;
import galrolia.Proving.Rewriting;
import galrolia.Syntax.Expression;
import galrolia.Syntax.Logical;

import java.util.Vector;

/**
 * simplify / simplify L: rewrites every formula / formula L; a goal TRUE or an assumption FALSE
 * proves the state, an assumption TRUE or a goal FALSE is dropped.
 */
public final class
Simplify extends ProofCommand {

  private String label;

  public
  Simplify(String label) {

    this.label = label;
  }

  protected ProofState[]
  apply(ProofState state) {

    // With a label only the very object found by getFormula is rewritten; an unknown label ends
    // with null.
    Expression only = label==null ? null : getFormula(state, label);
    if(label!=null && only==null) return(null);
    ProofState child = state.child();
    // k==0 walks the assumptions, k==1 the goals, backwards so a removal does not shift the
    // indexes still to visit.
    for(int k=0; k<2; k++) {
      Vector v = k==0 ? child.getAssumptions() : child.getGoals();
      for(int i=v.size()-1; i>=0; i--) {
        if(only!=null && v.get(i)!=only) continue;
        Expression e = Rewriting.rewrite((Expression)v.get(i));
        // An assumption FALSE or a goal TRUE proves the state: no new states.
        if(e instanceof Logical && ((Logical)e).getValue()==(k==1)) return(new ProofState[0]);
        // An assumption TRUE or a goal FALSE says nothing and is dropped.
        if(e instanceof Logical) v.remove(i);
        else v.set(i, e);
      }
    }
    return(new ProofState[] { child });
  }

  public String
  toString() {

    return("simplify"+(label==null ? "" : " "+label)+";");
  }
}
