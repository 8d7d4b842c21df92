package galrolia.Proving;

import galrolia.ProofNavigator.Commands.Command;
import galrolia.Proving.CVCL.CVCL;
import galrolia.Semantics.Environment;
import galrolia.Syntax.ASTUtil;
import galrolia.Syntax.Expression;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * A state of a proof: its environment, its labelled assumptions and goals (it is proved when the
 * conjunction of the assumptions implies the disjunction of the goals), the command applied to it
 * and the states that command gave.
 */
public final class
ProofState {

  private Proof proof;
  private ProofState parent;
  private Environment env;
  private Vector assumptions = new Vector();
  private Vector goals = new Vector();
  private String label;
  private boolean proved = false;
  private Command command = null;
  private ProofState[] children = new ProofState[0];
  private HashMap labels = null;

  public
  ProofState(Proof proof, ProofState parent, Environment env) {

    this.proof = proof;
    this.parent = parent;
    this.env = env;
  }

  /**
   * A new state below this one with the same environment and formulas, for a command to change.
   */
  public ProofState
  child() {

    // The child shares this state's environment object but has its own formula lists. Only the
    // vectors are new; the formulas in them are shared.
    ProofState state = new ProofState(proof, this, env);
    state.assumptions.addAll(assumptions);
    state.goals.addAll(goals);
    return(state);
  }

  public Proof
  getProof() {

    return(proof);
  }

  public ProofState
  getParent() {

    return(parent);
  }

  public Environment
  getEnvironment() {

    return(env);
  }

  /**
   * Gives this (new) state an environment of its own that extends the current one, for the
   * constants it declares.
   */
  public Environment
  extendEnvironment() {

    // Only this state gets the new environment; children made from it afterwards share it.
    env = new Environment(env);
    return(env);
  }

  public Vector
  getAssumptions() {

    return(assumptions);
  }

  public Vector
  getGoals() {

    return(goals);
  }

  public Expression[]
  getAssumptionArray() {

    return(ASTUtil.toExpressionArray(assumptions));
  }

  public Expression[]
  getGoalArray() {

    return(ASTUtil.toExpressionArray(goals));
  }

  /**
   * Adds an assumption unless the same formula is already one.
   */
  public void
  addAssumption(Expression e) {

    add(assumptions, e);
  }

  /**
   * Adds a goal unless the same formula is already one.
   */
  public void
  addGoal(Expression e) {

    add(goals, e);
  }

  private void
  add(Vector formulas, Expression e) {

    // Formulas count as equal by canonical text, not identity, so an equal formula built anew is
    // not added.
    String text = ASTUtil.canonicalText(e);
    for(int i=0; i<formulas.size(); i++)
      if(ASTUtil.canonicalText((Expression)formulas.get(i)).equals(text)) return;
    formulas.add(e);
    // Any change to the formulas invalidates the cached formula labels.
    labels = null;
  }

  /**
   * Removes the formula (an assumption or a goal, by identity).
   */
  public void
  remove(Expression e) {

    for(int i=0; i<assumptions.size(); i++)
      if(assumptions.get(i)==e) assumptions.remove(i);
    for(int i=0; i<goals.size(); i++)
      if(goals.get(i)==e) goals.remove(i);
    // The cached labels may name removed formulas, so they are rebuilt on next use.
    labels = null;
  }

  /**
   * The formula with this label, or null.
   */
  public Expression
  getFormula(String label) {

    // Assumptions are searched before goals, and the first formula with the label wins.
    Vector all = new Vector(assumptions);
    all.addAll(goals);
    for(int i=0; i<all.size(); i++)
      if(getLabel((Expression)all.get(i)).equals(label)) return((Expression)all.get(i));
    return(null);
  }

  public boolean
  isAssumption(Expression e) {

    return(assumptions.contains(e));
  }

  /**
   * The label of a formula of this state: a short word computed from its canonical text, so the
   * same formula keeps its label in every state; a clash within the state is resolved by hashing
   * again.
   */
  public String
  getLabel(Expression e) {

    if(labels==null) {
      labels = new HashMap();
      HashSet used = new HashSet();
      Vector all = new Vector(assumptions);
      all.addAll(goals);
      for(int i=0; i<all.size(); i++)
        labels.put(all.get(i), Proof.label(ASTUtil.canonicalText((Expression)all.get(i)), used));
    }
    return((String)labels.get(e));
  }

  /**
   * This state's label within its proof.
   */
  public String
  getLabel() {

    return(label);
  }

  void
  setLabel(String label) {

    this.label = label;
  }

  /**
   * The text the state label is computed from: its formulas' canonical texts.
   */
  String
  getText() {

    StringBuffer text = new StringBuffer();
    for(int i=0; i<assumptions.size(); i++)
      text.append(ASTUtil.canonicalText((Expression)assumptions.get(i))).append(';');
    // "|-" separates the two lists, so moving a formula from assumptions to goals changes the
    // text. Example: "A;|-B;".
    text.append("|-");
    for(int i=0; i<goals.size(); i++)
      text.append(ASTUtil.canonicalText((Expression)goals.get(i))).append(';');
    return(text.toString());
  }

  /**
   * Whether the state has the same formulas as another.
   */
  public boolean
  sameFormulas(ProofState state) {

    // The environment must be the same object, not just equal.
    return(env==state.env && getText().equals(state.getText()));
  }

  public boolean
  isProved() {

    return(proved);
  }

  /**
   * Open: no command applied and not proved by the decision procedure.
   */
  public boolean
  isOpen() {

    // A state with a command is not open, even when some of its children are.
    return(command==null && !proved);
  }

  public Command
  getCommand() {

    return(command);
  }

  public ProofState[]
  getChildren() {

    return(children);
  }

  void
  setCommand(Command command, ProofState[] children) {

    this.command = command;
    this.children = children;
  }

  /**
   * Sends the state to the decision procedure; a state it proves is closed.
   */
  void
  check() {

    // Only the answer PROVED closes the state; any other answer leaves it open.
    proved = new CVCL().query(env, getAssumptionArray(), getGoalArray())==CVCL.PROVED;
  }

  /**
   * Prints the label, the assumptions, a separator line and the goals, each formula behind its
   * label in brackets.
   */
  public void
  print(PrintWriter out) {

    out.println("["+label+"]");
    for(int i=0; i<assumptions.size(); i++) printFormula(out, (Expression)assumptions.get(i));
    out.println("-----");
    for(int i=0; i<goals.size(); i++) printFormula(out, (Expression)goals.get(i));
  }

  private void
  printFormula(PrintWriter out, Expression e) {

    out.println("["+getLabel(e)+"] "+e.toString());
  }
}
