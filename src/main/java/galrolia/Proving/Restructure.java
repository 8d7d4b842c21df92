package galrolia.Proving;

import galrolia.ProofNavigator.State;
import galrolia.Semantics.Checking;
import galrolia.Semantics.Environment;
import galrolia.Syntax.AndFormula;
import galrolia.Syntax.BinaryExpression;
import galrolia.Syntax.Construct;
import galrolia.Syntax.Declaration;
import galrolia.Syntax.EquivalentFormula;
import galrolia.Syntax.ExistsFormula;
import galrolia.Syntax.Expression;
import galrolia.Syntax.ForallFormula;
import galrolia.Syntax.ImpliesFormula;
import galrolia.Syntax.NotFormula;
import galrolia.Syntax.OrFormula;
import galrolia.Syntax.QuantifiedExpression;
import galrolia.Syntax.TypedIdentifier;
import galrolia.Syntax.UniqueNameTable;
import galrolia.Syntax.ValueDeclIdentifier;

import java.util.Vector;

/**
 * The steps of the commands that restructure a state: flatten, skolemize, split, decompose and
 * scatter, and the check of a formula typed by the user. The steps that change a state in place
 * take a fresh child (ProofState.child()).
 */
public final class
Restructure {

  /**
   * Flattens the fresh state s until nothing changes: assumption A AND B gives A and B, goal A OR
   * B gives goals A and B, goal A => B gives assumption A and goal B, goal NOT A gives assumption
   * A, assumption NOT A gives goal A. Returns whether s changed.
   */
  public static boolean
  flatten(ProofState s) {

    // A change is detected by comparing the printed state, so a rewrite that prints the same
    // counts as no change.
    String text = s.getText();
    // The formulas are copied before the lists are cleared, because the recursive flatten adds
    // back into those same lists.
    Vector assumptions = new Vector(s.getAssumptions());
    Vector goals = new Vector(s.getGoals());
    s.getAssumptions().clear();
    s.getGoals().clear();
    // Assumptions are handled first, so the results of the assumptions come before the assumptions
    // that goals such as A => B or NOT A give.
    for(int i=0; i<assumptions.size(); i++) flatten(s, (Expression)assumptions.get(i), true);
    for(int i=0; i<goals.size(); i++) flatten(s, (Expression)goals.get(i), false);
    return(!s.getText().equals(text));
  }

  private static void
  flatten(ProofState s, Expression e, boolean assumption) {

    if(assumption && e instanceof AndFormula) {
      flatten(s, ((AndFormula)e).getFirst(), true);
      flatten(s, ((AndFormula)e).getSecond(), true);
    }
    else if(!assumption && e instanceof OrFormula) {
      flatten(s, ((OrFormula)e).getFirst(), false);
      flatten(s, ((OrFormula)e).getSecond(), false);
    }
    else if(!assumption && e instanceof ImpliesFormula) {
      // Both parts are flattened further, A as an assumption and B as a goal.
      flatten(s, ((ImpliesFormula)e).getFirst(), true);
      flatten(s, ((ImpliesFormula)e).getSecond(), false);
    }
    else if(e instanceof NotFormula)
      flatten(s, ((NotFormula)e).getBase(), !assumption);
    else if(assumption)
      s.addAssumption(e);
    else
      s.addGoal(e);
  }

  /**
   * Skolemizes the fresh state s: each goal FORALL(x: T): P and each assumption EXISTS(x: T): P
   * becomes P with x replaced by a constant of type T with a fresh name (x_0, x_1, ...), added to
   * an environment of s's own. Returns whether s changed.
   */
  public static boolean
  skolemize(ProofState s) {

    // The environment is extended only when a quantifier is met. A state with nothing to skolemize
    // keeps its environment, and the result is false.
    Environment env = null;
    UniqueNameTable table = null;
    // Pass 0 takes assumptions (EXISTS) and pass 1 takes goals (FORALL); the replacement is made
    // in place in s's own lists.
    for(int k=0; k<2; k++) {
      Vector formulas = k==0 ? s.getAssumptions() : s.getGoals();
      for(int i=0; i<formulas.size(); i++) {
        Object e = formulas.get(i);
        if(!(k==0 ? e instanceof ExistsFormula : e instanceof ForallFormula)) continue;
        if(env==null) {
          env = s.extendEnvironment();
          table = new UniqueNameTable(env);
        }
        TypedIdentifier[] vars = ((QuantifiedExpression)e).getVariables();
        ValueDeclIdentifier[] idents = new ValueDeclIdentifier[vars.length];
        Expression[] refs = new Expression[vars.length];
        for(int j=0; j<vars.length; j++) {
          idents[j] = vars[j].getIdentifier();
          String name;
          // The table is asked again until the name is free in env, so if x_0 is already declared,
          // x_1 is tried next.
          do name = table.getUniqueName(idents[j].getName()); while(env.lookup(name)!=null);
          ValueDeclIdentifier c = Construct.valueDeclIdentifier(name);
          // The constant has the bound variable's type and no value.
          env.add(Construct.valueDeclaration(c, idents[j].getSymbol().getType(), null));
          refs[j] = Construct.reference(c);
        }
        Expression base = ((QuantifiedExpression)e).getBase();
        // The result is not looked at again in this pass, so a quantifier it exposes waits for the
        // next call, which decompose makes.
        formulas.set(i, Substitute.substitute(base, idents, refs, false));
      }
    }
    return(env!=null);
  }

  /**
   * The states that splitting formula e of state gives, or null when e does not split: goal A
   * AND B gives a state per conjunct, assumption A OR B a state per disjunct, assumption A => B a
   * state with goal A and one with assumption B, goal A <=> B states with goals A => B and B => A.
   */
  public static ProofState[]
  split(ProofState state, Expression e) {

    if(!(e instanceof BinaryExpression)) return(null);
    // The side of e is taken from state, so e must be one of its formulas.
    boolean assumption = state.isAssumption(e);
    Expression a = ((BinaryExpression)e).getFirst();
    Expression b = ((BinaryExpression)e).getSecond();
    // && binds tighter than ||: this is goal AND or assumption OR.
    if(!assumption && e instanceof AndFormula || assumption && e instanceof OrFormula)
      return(new ProofState[] { replace(state, e, a, assumption),
        replace(state, e, b, assumption) });
    if(assumption && e instanceof ImpliesFormula)
      return(new ProofState[] { replace(state, e, a, false), replace(state, e, b, true) });
    if(!assumption && e instanceof EquivalentFormula)
      return(new ProofState[] { replace(state, e, Construct.impliesFormula(a, b), false),
        replace(state, e, Construct.impliesFormula(b, a), false) });
    return(null);
  }

  /**
   * The states that splitting the first formula of state that splits gives (assumptions first),
   * or null when none splits.
   */
  public static ProofState[]
  split(ProofState state) {

    // Assumptions come first, so an assumption that splits wins over any goal.
    Vector all = new Vector(state.getAssumptions());
    all.addAll(state.getGoals());
    for(int i=0; i<all.size(); i++) {
      ProofState[] result = split(state, (Expression)all.get(i));
      if(result!=null) return(result);
    }
    return(null);
  }

  /**
   * A child of state with formula e replaced by the assumption or goal a.
   */
  private static ProofState
  replace(ProofState state, Expression e, Expression a, boolean assumption) {

    ProofState child = state.child();
    child.remove(e);
    if(assumption) child.addAssumption(a);
    else child.addGoal(a);
    return(child);
  }

  /**
   * Repeats flatten and skolemize on the fresh state s until nothing changes. Returns whether s
   * changed.
   */
  public static boolean
  decompose(ProofState s) {

    boolean changed = false;
    while(flatten(s) | skolemize(s)) changed = true;
    return(changed);
  }

  /**
   * Repeats decompose and split in every new state until nothing changes; the leaves, as
   * children of state.
   */
  public static ProofState[]
  scatter(ProofState state) {

    Vector leaves = new Vector();
    // The work is done on a child, so state itself stays unchanged.
    scatter(state.child(), leaves);
    ProofState[] result = new ProofState[leaves.size()];
    for(int i=0; i<result.length; i++) result[i] = adopt(state, (ProofState)leaves.get(i));
    return(result);
  }

  private static void
  scatter(ProofState s, Vector leaves) {

    // Each part is decomposed again in the recursion; a state that no longer splits is a leaf.
    decompose(s);
    ProofState[] parts = split(s);
    if(parts==null) leaves.add(s);
    else for(int i=0; i<parts.length; i++) scatter(parts[i], leaves);
  }

  /**
   * A child of state with the formulas and the constants of leaf, a state derived from it.
   */
  private static ProofState
  adopt(ProofState state, ProofState leaf) {

    // A leaf may lie several levels below state; its formulas are copied into a direct child.
    ProofState child = state.child();
    child.getAssumptions().clear();
    child.getAssumptions().addAll(leaf.getAssumptions());
    child.getGoals().clear();
    child.getGoals().addAll(leaf.getGoals());
    Vector decls = new Vector();
    // This collects the declarations of every environment added below state's. Inserting at 0 puts
    // outer environments first, so the declarations keep their order.
    for(Environment env=leaf.getEnvironment(); env!=state.getEnvironment(); env=env.getParent())
      decls.addAll(0, env.getDeclarations());
    // If no constants were added, the child keeps state's environment.
    if(decls.isEmpty()) return(child);
    Environment env = child.extendEnvironment();
    for(int i=0; i<decls.size(); i++) env.add((Declaration)decls.get(i));
    return(child);
  }

  /**
   * Type-checks e, an expression typed by the user, as a formula in state's environment; a type
   * error is an error message (then false).
   */
  public static boolean
  check(ProofState state, Expression e) {

    try {
      new Checking(state.getEnvironment()).formula(e);
      return(true);
    }
    catch(Checking.TypeError x) {
      // The error is reported through State rather than thrown.
      State.setError(x.getMessage());
      return(false);
    }
  }
}
