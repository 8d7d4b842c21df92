/*
 * Replaces a universal goal by an induction over one NAT variable x. The goal is the labelled one
 * or the first ForallFormula goal. x is the named variable or the first NAT one. Variables other
 * than x stay quantified inside p. Two children are returned, with p[0/x] and FORALL(x): p =>
 * p[x+1/x] at the goal's position.
 */
package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.Instantiation;
import galrolia.Proving.ProofState;
import galrolia.Proving.Substitute;
import galrolia.Semantics.Checking;
import galrolia.Syntax.ASTUtil;
import galrolia.Syntax.AtomicType;
import galrolia.Syntax.Construct;
import galrolia.Syntax.Expression;
import galrolia.Syntax.ForallFormula;
import galrolia.Syntax.Reference;
import galrolia.Syntax.Type;
import galrolia.Syntax.TypedIdentifier;
import galrolia.Syntax.ValueDeclIdentifier;

import java.util.Vector;

/**
 * induction / induction x / induction x in L: on goal L (or the first universal goal)
 * FORALL(x: NAT): P, with x the first NAT variable unless named, a state with goal P[0/x] and one
 * with goal FORALL(x: NAT): P => P[x+1/x] (the other variables stay quantified in P).
 */
public final class
Induction extends ProofCommand {

  private Reference var;
  private String label;

  public
  Induction(Reference var, String label) {

    this.var = var;
    this.label = label;
  }

  private static boolean
  isNat(TypedIdentifier v) {

    // The type is made canonical first, so a type whose canonical form is the atomic type NAT also
    // counts.
    Type type = Checking.canonical(Instantiation.type(v));
    return(type instanceof AtomicType && ((AtomicType)type).getName().equals("NAT"));
  }

  protected ProofState[]
  apply(ProofState state) {

    Expression goal = null;
    // Without a label the first ForallFormula goal is taken, and the loop stops once one is found.
    for(int i=0; label==null && goal==null && i<state.getGoals().size(); i++)
      if(state.getGoals().get(i) instanceof ForallFormula) goal = (Expression)state.getGoals().get(i);
    if(label!=null) {
      goal = getFormula(state, label);
      if(goal==null) return(null);
    }
    // This also covers the unlabelled case with no universal goal, since goal is then still null,
    // and a labelled assumption.
    if(!(goal instanceof ForallFormula) || state.isAssumption(goal)) {
      State.setError(label==null ? "no universal goal" : "formula "+label+" is not a universal goal");
      return(null);
    }
    TypedIdentifier[] vars = ((ForallFormula)goal).getVariables();
    TypedIdentifier x = null;
    Vector rest = new Vector();
    for(int i=0; i<vars.length; i++) {
      // Unnamed, x is the first NAT variable; named, x is the variable with that name, whatever
      // its type, which is checked below. Every other variable goes to rest in order.
      if(x==null && (var==null ? isNat(vars[i]) : vars[i].getIdentifier().getName().equals(var.getName())))
        x = vars[i];
      else rest.add(vars[i]);
    }
    if(x==null) {
      State.setError(var==null ? "no NAT variable to do induction on" : var.getName()+" is not a variable of the goal");
      return(null);
    }
    // This is reached with a non-NAT x only when a variable was named, so var is not null here.
    if(!isNat(x)) {
      State.setError(var.getName()+" is not of type NAT");
      return(null);
    }
    Expression p = ((ForallFormula)goal).getBase();
    // For example, FORALL(x: NAT, y: T): P gives p = FORALL(y: T): P, with x free.
    if(!rest.isEmpty()) p = Construct.forallFormula(ASTUtil.toTypedIdentifierArray(rest), p);
    ValueDeclIdentifier[] xs = new ValueDeclIdentifier[] { x.getIdentifier() };
    Expression base = Substitute.substitute(p, xs, new Expression[] { Construct.number("0") }, true);
    Expression next = Construct.plusTerm(Construct.reference(x.getIdentifier()), Construct.number("1"));
    Expression step = Construct.impliesFormula(p, Substitute.substitute(p, xs, new Expression[] { next }, true));
    step = Construct.forallFormula(new TypedIdentifier[] { x }, step).instantiate();
    ProofState[] children = new ProofState[] { state.child(), state.child() };
    // Both children put their new goal at the old goal's index, so the other goals and their order
    // are kept.
    int i = state.getGoals().indexOf(goal);
    children[0].getGoals().set(i, base);
    children[1].getGoals().set(i, step);
    return(children);
  }

  public String
  toString() {

    return("induction"+(var==null ? "" : " "+var.getName())+(label==null ? "" : " in "+label)+";");
  }
}
