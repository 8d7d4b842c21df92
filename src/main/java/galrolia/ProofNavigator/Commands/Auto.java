/*
 * Builds one child state that adds instances of quantified formulas: a universal assumption gains
 * assumption instances and an existential goal gains goal instances. apply first picks the
 * formulas to use. It then gathers the closed terms of every assumption and goal and type-checks
 * each term once. Finally it passes the terms and their types to instantiate, which runs through
 * the combinations of terms for each variable.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.Proving.Instantiation;
import galrolia.Proving.ProofState;
import galrolia.Semantics.Checking;
import galrolia.Syntax.ASTUtil;
import galrolia.Syntax.ExistsFormula;
import galrolia.Syntax.Expression;
import galrolia.Syntax.ForallFormula;
import galrolia.Syntax.QuantifiedExpression;
import galrolia.Syntax.Type;
import galrolia.Syntax.TypedIdentifier;

import java.util.Vector;

/**
 * auto / auto L1, L2: instantiates the universal assumptions and existential goals (all, or
 * those labelled) with the closed terms of matching type that occur in the state, as
 * instantiate does.
 */
public final class
Auto extends ProofCommand {

  /**
   * At most this many instantiations of one formula.
   */
  private static final int LIMIT = 64;

  /**
   * Null means every universal assumption and existential goal is used; otherwise only the
   * labelled formulas are used.
   */
  private String[] labels;

  public
  Auto(String[] labels) {

    this.labels = labels;
  }

  protected ProofState[]
  apply(ProofState state) {

    Vector formulas = new Vector();
    if(labels==null) {
      Expression[] assumptions = state.getAssumptionArray();
      for(int i=0; i<assumptions.length; i++)
        if(assumptions[i] instanceof ForallFormula) formulas.add(assumptions[i]);
      Expression[] goals = state.getGoalArray();
      for(int i=0; i<goals.length; i++)
        if(goals[i] instanceof ExistsFormula) formulas.add(goals[i]);
    }
    else for(int i=0; i<labels.length; i++) {
      QuantifiedExpression q = Instantiate.quantified(state, labels[i]);
      // An unknown or unsuitable label aborts the whole command, and quantified has already set
      // the error.
      if(q==null) return(null);
      formulas.add(q);
    }
    Vector all = new Vector(state.getAssumptions());
    all.addAll(state.getGoals());
    Vector terms = Instantiation.closedTerms(ASTUtil.toExpressionArray(all));
    // types runs parallel to terms: types.get(j) is the type of terms.get(j), or null when
    // checking it threw TypeError, so that term is never chosen.
    Vector types = new Vector();
    Checking checking = new Checking(state.getEnvironment());
    for(int i=0; i<terms.size(); i++) {
      try {
        types.add(checking.expression((Expression)terms.get(i)));
      }
      catch(Checking.TypeError e) {
        types.add(null);
      }
    }
    // All formulas add into one child, so the result is a single state; execute reports "nothing
    // changes" when it has the same formulas as the state.
    ProofState child = state.child();
    for(int i=0; i<formulas.size(); i++)
      instantiate(child, (QuantifiedExpression)formulas.get(i), terms, types);
    return(new ProofState[] { child });
  }

  /**
   * Adds to child the instances of q with every choice of terms of matching types, up to LIMIT.
   */
  private static void
  instantiate(ProofState child, QuantifiedExpression q, Vector terms, Vector types) {

    TypedIdentifier[] vars = q.getVariables();
    Vector[] choices = new Vector[vars.length];
    for(int i=0; i<vars.length; i++) {
      choices[i] = new Vector();
      Type type = Instantiation.type(vars[i]);
      for(int j=0; j<terms.size(); j++)
        if(types.get(j)!=null && Checking.matches(type, (Type)types.get(j))) choices[i].add(terms.get(j));
      // A variable with no term of matching type means no instance can be built, so this formula
      // adds nothing.
      if(choices[i].isEmpty()) return;
    }
    // index is a mixed-radix counter whose digit i ranges over choices[i]; each pass builds the
    // instance for the current digits.
    int[] index = new int[vars.length];
    // LIMIT caps the number of instances per formula; any remaining combinations are dropped.
    for(int count=0; count<LIMIT; count++) {
      Expression[] values = new Expression[vars.length];
      for(int i=0; i<vars.length; i++) values[i] = (Expression)choices[i].get(index[i]);
      Expression e = Instantiation.instantiate(q, values);
      if(q instanceof ForallFormula) child.addAssumption(e);
      else child.addGoal(e);
      // This increments with carry, digit 0 first; a digit that reaches its size resets to 0 and
      // carries to the next. Once every digit wraps, all combinations are done. With sizes 2 and 3
      // it goes (0,0),(1,0),(0,1),(1,1),(0,2),(1,2), then returns after 6 instances.
      int i = 0;
      while(i<vars.length && ++index[i]==choices[i].size()) index[i++] = 0;
      if(i==vars.length) return;
    }
  }

  public String
  toString() {

    StringBuffer text = new StringBuffer("auto");
    // Without labels the text is "auto;"; otherwise it is "auto L1, L2;".
    for(int i=0; labels!=null && i<labels.length; i++) text.append(i==0 ? " " : ", ").append(labels[i]);
    return(text.append(";").toString());
  }
}
