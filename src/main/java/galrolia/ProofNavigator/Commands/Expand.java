/*
 * Checks that every name is a value with a definition and resolves each label to its formula. It
 * then substitutes the definitions into the child's assumptions and goals and rewrites each
 * formula that changed. A missing definition or an unknown label aborts the command before any
 * child is made.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.ProofState;
import galrolia.Proving.Rewriting;
import galrolia.Proving.Substitute;
import galrolia.Semantics.ValueSymbol;
import galrolia.Syntax.ASTUtil;
import galrolia.Syntax.Expression;
import galrolia.Syntax.Reference;
import galrolia.Syntax.ValueDeclIdentifier;

import java.util.Vector;

/**
 * expand f, g / expand f, g in L1, L2: replaces the defined values f, g by their definitions in
 * every formula / the labelled ones, then rewrites those formulas (reducing LAMBDA applications
 * and LETs).
 */
public final class
Expand extends ProofCommand {

  private Reference[] names;
  private String[] labels;

  public
  Expand(Reference[] names, String[] labels) {

    this.names = names;
    this.labels = labels;
  }

  protected ProofState[]
  apply(ProofState state) {

    ValueDeclIdentifier[] idents = new ValueDeclIdentifier[names.length];
    Expression[] values = new Expression[names.length];
    for(int i=0; i<names.length; i++) {
      ValueSymbol symbol = state.getEnvironment().getValueSymbol(names[i].getName());
      // Only symbols that carry a value can be expanded; a name that is declared without a
      // definition is rejected.
      if(symbol==null || symbol.getValue()==null) {
        State.setError(names[i].getName()+" is not a defined value");
        return(null);
      }
      idents[i] = symbol.getValueDeclIdentifier();
      values[i] = symbol.getValue();
    }
    // only stays null when there are no labels, which means every formula is a candidate; a null
    // from getFormula aborts at once.
    Vector only = null;
    for(int i=0; labels!=null && i<labels.length; i++) {
      if(only==null) only = new Vector();
      only.add(getFormula(state, labels[i]));
      if(only.lastElement()==null) return(null);
    }
    ProofState child = state.child();
    // k=0 walks the assumptions and k=1 the goals; set replaces each formula in place, so its
    // position is kept.
    for(int k=0; k<2; k++) {
      Vector v = k==0 ? child.getAssumptions() : child.getGoals();
      for(int i=0; i<v.size(); i++) {
        Expression e = (Expression)v.get(i);
        if(only!=null && !only.contains(e)) continue;
        Expression e0 = Substitute.substitute(e, idents, values, true);
        // A formula whose canonical text is unchanged by the substitution is left as it is, so
        // only formulas that mention a name are rewritten. If none does, execute reports "nothing
        // changes".
        if(!ASTUtil.canonicalText(e0).equals(ASTUtil.canonicalText(e))) v.set(i, Rewriting.rewrite(e0));
      }
    }
    return(new ProofState[] { child });
  }

  public String
  toString() {

    StringBuffer text = new StringBuffer("expand");
    for(int i=0; i<names.length; i++) text.append(i==0 ? " " : ", ").append(names[i].getName());
    for(int i=0; labels!=null && i<labels.length; i++) text.append(i==0 ? " in " : ", ").append(labels[i]);
    return(text.append(";").toString());
  }
}
