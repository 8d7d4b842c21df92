package galrolia.ProofNavigator;

import galrolia.Proving.CVCL.CVCLFormulaMask;
import galrolia.Proving.Proof;
import galrolia.Semantics.Environment;
import galrolia.Syntax.ASTUtil;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Stack;

/**
 * The session's static state: the lexers in use (a stack while files are read), the labels flag,
 * the last error, the output, the options, the environment of declarations and the open proof.
 */
public final class
State {

  private static boolean labels = false;
  private static String error = null;
  private static Stack lexers = new Stack();
  /**
   * Auto-flushing standard output until reset sets the session's writer.
   */
  private static PrintWriter out = new PrintWriter(System.out, true);
  private static HashMap options = new HashMap();
  private static CVCLFormulaMask formulaMask = null;
  private static Environment environment = new Environment();
  private static Proof proof = null;
  private static String contextDir = null;
  private static boolean quit = false;

  /**
   * Starts a session: no lexers, no error, default options, an empty context.
   */
  public static void
  reset(PrintWriter out) {

    State.out = out;
    labels = false;
    error = null;
    // The stack holds one lexer per nested input; getLexer gives the innermost.
    lexers.clear();
    options.clear();
    ASTUtil.setPrintParens(false);
    formulaMask = null;
    quit = false;
    // A fresh environment, no open proof, and no directory for saved proofs.
    newContext(null);
  }

  /**
   * While on, the lexer reads a word of letters and digits as a LABEL.
   */
  public static void
  setLabels(boolean flag) {

    labels = flag;
  }

  public static boolean
  getLabels() {

    return(labels);
  }

  /**
   * Records an error; the command loop prints it and clears it.
   */
  public static void
  setError(String message) {

    error = message;
  }

  public static String
  getError() {

    return(error);
  }

  public static PNLexer
  getLexer() {

    // A Stack is used, so peeking or popping an empty one throws EmptyStackException.
    return((PNLexer)lexers.peek());
  }

  public static void
  pushLexer(PNLexer lexer) {

    lexers.push(lexer);
  }

  public static void
  popLexer() {

    lexers.pop();
  }

  public static PrintWriter
  getOut() {

    return(out);
  }

  public static String
  getOption(String name) {

    // Null when the option was never set; callers then use their defaults.
    return((String)options.get(name));
  }

  public static void
  setOption(String name, String value) {

    options.put(name, value);
  }

  public static CVCLFormulaMask
  getFormulaMask() {

    return(formulaMask);
  }

  public static void
  setFormulaMask(CVCLFormulaMask mask) {

    formulaMask = mask;
  }

  public static Environment
  getEnvironment() {

    return(environment);
  }

  /**
   * The open proof, or null.
   */
  public static Proof
  getProof() {

    return(proof);
  }

  public static void
  setProof(Proof proof) {

    State.proof = proof;
  }

  /**
   * The directory where proofs are saved, or null.
   */
  public static String
  getContextDir() {

    return(contextDir);
  }

  /**
   * Drops all declarations and proofs; dir (or null) is where proofs are saved from now on.
   */
  public static void
  newContext(String dir) {

    // A new object, so TCCs remembered for the old environment stop matching by identity.
    environment = new Environment();
    // The open proof is dropped here without being saved.
    proof = null;
    contextDir = dir;
  }

  public static void
  setQuit(boolean flag) {

    // isQuit is checked by every running command loop, not just the innermost.
    quit = flag;
  }

  public static boolean
  isQuit() {

    return(quit);
  }
}
