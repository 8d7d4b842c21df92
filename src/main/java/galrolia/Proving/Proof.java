package galrolia.Proving;

import galrolia.ProofNavigator.Commands.Command;
import galrolia.ProofNavigator.State;
import galrolia.Semantics.Environment;
import galrolia.Semantics.FormulaSymbol;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * The proof of one formula: a tree of proof states, the current state, the states whose commands
 * were applied (in order) and the subtrees undone (kept for redo).
 */
public final class
Proof {

  private FormulaSymbol symbol;
  private ProofState root;
  private ProofState current;
  private HashSet stateLabels = new HashSet();
  private Vector applied = new Vector();
  private Vector undone = new Vector();
  private HashMap undoneTrees = new HashMap();

  /**
   * Opens the proof of the formula: a root state with the formula as its goal, checked at once.
   */
  public
  Proof(FormulaSymbol symbol, Environment env) {

    this.symbol = symbol;
    root = new ProofState(this, null, new Environment(env));
    root.addGoal(symbol.getFormula());
    register(root);
    root.check();
    // If the decision procedure proves the goal at once, there is no current state and the proof
    // is complete from the start.
    current = root.isOpen() ? root : null;
  }

  /**
   * A label from a text: a letter and two letters or digits from its hash. A label already in
   * used is hashed again; the new label is added to used.
   */
  static String
  label(String text, HashSet used) {

    String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
    int h = text.hashCode();
    while(true) {
      // Clearing the sign bit keeps n >= 0, so the remainders are valid indices.
      int n = h & 0x7fffffff;
      // The first character is n%26, so it is always a letter; the next two are digits base 36.
      // Example: n=1000 gives 12,2,1, that is "mcb". There are 26*36*36 = 33696 labels, and the
      // loop never ends once all are used.
      String l = ""+chars.charAt(n%26)+chars.charAt(n/26%36)+chars.charAt(n/936%36);
      // add fails for a label already taken, and the loop then hashes again.
      if(used.add(l)) return(l);
      h = h*31+1;
    }
  }

  private void
  register(ProofState state) {

    // The label depends on the state's formulas, so states with equal formulas get the same label
    // unless it is already taken.
    state.setLabel(label(state.getText(), stateLabels));
  }

  public FormulaSymbol
  getSymbol() {

    return(symbol);
  }

  public ProofState
  getRoot() {

    return(root);
  }

  /**
   * The current state, or null when the proof is complete.
   */
  public ProofState
  getCurrent() {

    return(current);
  }

  public void
  setCurrent(ProofState state) {

    current = state;
  }

  public boolean
  isComplete() {

    return(getOpenStates().isEmpty());
  }

  /**
   * The open states in tree order.
   */
  public Vector
  getOpenStates() {

    Vector result = new Vector();
    collect(root, result, true);
    return(result);
  }

  private void
  collect(ProofState state, Vector result, boolean open) {

    // With open false, every state is collected.
    if(!open || state.isOpen()) result.add(state);
    ProofState[] children = state.getChildren();
    for(int i=0; i<children.length; i++) collect(children[i], result, open);
  }

  /**
   * The state with this label, or null.
   */
  public ProofState
  getState(String label) {

    Vector all = new Vector();
    collect(root, all, false);
    for(int i=0; i<all.size(); i++)
      if(((ProofState)all.get(i)).getLabel().equals(label)) return((ProofState)all.get(i));
    return(null);
  }

  /**
   * Records that command turned state into children: each child is labelled and sent to the
   * decision procedure, then the current state becomes the first open state below, or the next
   * open one in the proof.
   */
  public void
  apply(ProofState state, Command command, ProofState[] children) {

    for(int i=0; i<children.length; i++) {
      register(children[i]);
      children[i].check();
    }
    state.setCommand(command, children);
    applied.add(state);
    // A new command at this state drops whatever redo was kept for it.
    undoneTrees.remove(state);
    // setCommand must come first: it makes state no longer open, so moveOn looks below and beyond
    // it.
    moveOn(state);
  }

  private void
  moveOn(ProofState state) {

    Vector below = new Vector();
    collect(state, below, true);
    if(!below.isEmpty()) {
      current = (ProofState)below.get(0);
      return;
    }
    Vector all = new Vector();
    collect(root, all, false);
    Vector open = getOpenStates();
    current = null;
    // The search runs from state onward in tree order, then wraps to the first open state. When
    // none is open the proof is complete and is saved.
    for(int i=all.indexOf(state); i<all.size() && current==null; i++)
      if(open.contains(all.get(i))) current = (ProofState)all.get(i);
    if(current==null && !open.isEmpty()) current = (ProofState)open.get(0);
    if(current==null) save();
  }

  /**
   * Undoes the command applied to state (the last one applied when state is null); the subtree
   * is kept for redo. Returns false when there is nothing to undo.
   */
  public boolean
  undo(ProofState state) {

    if(state==null && !applied.isEmpty()) state = (ProofState)applied.lastElement();
    if(state==null || state.getCommand()==null) return(false);
    Vector below = new Vector();
    collect(state, below, false);
    for(int i=0; i<below.size(); i++) {
      ProofState s = (ProofState)below.get(i);
      // Every command in the subtree, state's own included, leaves the saved sequence.
      applied.remove(s);
      // Labels below state are freed for new states; state keeps its label because it stays in the
      // tree.
      if(s!=state) stateLabels.remove(s.getLabel());
    }
    undoneTrees.put(state, new Object[] { state.getCommand(), state.getChildren() });
    undone.remove(state);
    // Moving state to the end makes this undo the one a redo without a state takes first.
    undone.add(state);
    // With no command and no children, state is open again.
    state.setCommand(null, new ProofState[0]);
    current = state;
    return(true);
  }

  /**
   * Re-applies the command undone at state (the last undone when state is null) with the same
   * subtree. Returns false when nothing was undone there.
   */
  public boolean
  redo(ProofState state) {

    if(state==null && !undone.isEmpty()) state = (ProofState)undone.lastElement();
    Object[] tree = (Object[])undoneTrees.get(state);
    // Redo is refused if another command was applied here since the undo, or if state is no longer
    // in the tree (e.g. an ancestor was undone).
    if(tree==null || !state.isOpen() || getState(state.getLabel())!=state) return(false);
    undone.remove(state);
    undoneTrees.remove(state);
    ProofState[] children = (ProofState[])tree[1];
    state.setCommand((Command)tree[0], children);
    applied.add(state);
    Vector below = new Vector();
    // The restored subtree's labels are taken again, and its commands rejoin applied in tree
    // order.
    for(int i=0; i<children.length; i++) collect(children[i], below, false);
    for(int i=0; i<below.size(); i++) {
      ProofState s = (ProofState)below.get(i);
      stateLabels.add(s.getLabel());
      if(s.getCommand()!=null) applied.add(s);
    }
    moveOn(state);
    return(true);
  }

  /**
   * Saves the proof in the context's directory, if there is one, as a command file of "goto"
   * and the command applied there, in order.
   */
  public void
  save() {

    String dir = State.getContextDir();
    if(dir==null) return;
    try {
      // The file is named after the formula with ".pn" and is overwritten on each save.
      PrintWriter out = new PrintWriter(new FileWriter(new File(dir, symbol.getIdentifier().getName()+".pn")));
      // Commands are written in the order applied, each after a "goto" to the label of the state
      // it was applied to.
      for(int i=0; i<applied.size(); i++) {
        ProofState state = (ProofState)applied.get(i);
        out.println("goto "+state.getLabel()+";");
        out.println(state.getCommand().toString());
      }
      out.close();
    }
    catch(IOException e) {
      // A write failure is reported as an error and not thrown.
      State.setError("cannot save proof: "+e.getMessage());
    }
  }

  /**
   * Prints the current state, or that the proof is complete.
   */
  public void
  printCurrent(PrintWriter out) {

    if(current!=null) current.print(out);
    else out.println("proof of "+symbol.getIdentifier().getName()+" is complete: formula proved");
  }

  /**
   * Prints the tree: each state's label with the command applied to it, "open", or that the
   * decision procedure proved it, indented by depth.
   */
  public void
  print(PrintWriter out) {

    print(out, root, "");
  }

  private void
  print(PrintWriter out, ProofState state, String indent) {

    String what = state.getCommand()!=null ? state.getCommand().toString()
      : state.isProved() ? "proved (CVCL)" : "open";
    out.println(indent+"["+state.getLabel()+"]: "+what);
    ProofState[] children = state.getChildren();
    for(int i=0; i<children.length; i++) print(out, children[i], indent+"  ");
  }
}
