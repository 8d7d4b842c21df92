/*
 * Adds to a proof state a type axiom for a function application or an array access. The function
 * or array is type-checked and each term is matched against the domain type or, for arrays, the
 * index type of each nesting level; the constraints of those types at the terms become the
 * premises. The constraint of the value's range or element type becomes the conclusion, and the
 * child state gets premises implies conclusion, or the conclusion alone when there are no
 * premises. Any mismatch or type error sets an error and returns null.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.Instantiation;
import galrolia.Proving.ProofState;
import galrolia.Semantics.Checking;
import galrolia.Syntax.ArrayType;
import galrolia.Syntax.Construct;
import galrolia.Syntax.Expression;
import galrolia.Syntax.FunctionType;
import galrolia.Syntax.Type;

import java.util.Vector;

/**
 * typeaxiom t1, ..., tn in f: adds as assumption the range constraint of function f (or array
 * f, one index per term) at the arguments t, premised on the domain constraints of the
 * arguments.
 */
public final class
TypeAxiom extends ProofCommand {

  private Expression fun;
  private Expression[] terms;

  public
  TypeAxiom(Expression fun, Expression[] terms) {

    this.fun = fun;
    this.terms = terms;
  }

  protected ProofState[]
  apply(ProofState state) {

    Checking checking = new Checking(state.getEnvironment());
    Vector premises = new Vector();
    Expression value = fun;
    try {
      Type type = Checking.canonical(checking.expression(fun));
      // domain stays null for an array, and the loop then goes down one array level per term.
      Type[] domain = type instanceof FunctionType ? ((FunctionType)type).getDomain() : null;
      if(domain!=null && domain.length!=terms.length) {
        State.setError(fun+" takes "+domain.length+" arguments, not "+terms.length);
        return(null);
      }
      for(int i=0; i<terms.length; i++) {
        if(domain==null && !(type instanceof ArrayType)) {
          // For i>0 the type has become a non-array element type, so too many indices were given:
          // a one-level array with 2 terms reports "takes 1 indices, not 2".
          State.setError(fun+(i==0 ? " is not a function or an array" : " takes "+i+" indices, not "+terms.length));
          return(null);
        }
        Type index = domain!=null ? domain[i] : ((ArrayType)type).getIndex();
        if(!Checking.matches(index, checking.expression(terms[i]))) {
          State.setError("term "+terms[i]+" does not match type "+index);
          return(null);
        }
        premises.add(Checking.constraint(index, terms[i]));
        if(domain==null) {
          // Each index extends the selection value[t] and moves type to the element type, in
          // canonical form.
          value = Construct.selectionTerm(value, Construct.selectorIndex(terms[i]));
          type = Checking.canonical(((ArrayType)type).getBase());
        }
      }
      if(domain!=null) {
        value = Construct.applicationExpression(fun, terms);
        type = ((FunctionType)type).getRange();
      }
      Vector conclusion = new Vector();
      conclusion.add(Checking.constraint(type, value));
      Expression c = Instantiation.conjunction(conclusion);
      // A null conjunction means the type has nothing to constrain, so no axiom is added.
      if(c==null) {
        State.setError("the type of "+value+" has no constraint");
        return(null);
      }
      Expression p = Instantiation.conjunction(premises);
      ProofState child = state.child();
      child.addAssumption(p==null ? c : Construct.impliesFormula(p, c));
      return(new ProofState[] { child });
    }
    catch(Checking.TypeError e) {
      State.setError(e.getMessage());
      return(null);
    }
  }

  public String
  toString() {

    StringBuffer text = new StringBuffer("typeaxiom ");
    for(int i=0; i<terms.length; i++) text.append(i==0 ? "" : ", ").append(terms[i]);
    return(text.append(" in "+fun+";").toString());
  }
}
