/*
 * Runs instantiate, auto, autostar, typeaxiom, expand, induction, simplify and counterexample
 * through Session.run, with four constants declared first, and checks the printed formulas and
 * errors. Most inputs begin with OFF so that states stay open and the formulas produced stay
 * visible. Tests that expect a complete proof leave OFF out. label finds a formula's label in the
 * output of the input alone, and the test then reruns that input with commands naming the label.
 */
package galrolia.ProofNavigator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

/**
 * The proof commands on terms (instantiate, auto, autostar, typeaxiom, expand, induction,
 * simplify, counterexample), through the program's loop.
 */
public class
TermCommandsTest {

  /**
   * Turns the decision procedure off, so that states stay open.
   */
  private static final String OFF = "option cvcl = \"false\"; ";

  private static final String DECL =
    "p: INT -> BOOLEAN; r: (INT, INT) -> BOOLEAN; b: BOOLEAN; c: NAT; ";

  private static String
  run(String input) {

    // Carriage returns are removed so that matches on newline work whatever line ending the output
    // uses.
    return(Session.run(DECL+input).replaceAll("\\r", ""));
  }

  /**
   * The label of the formula printed as text in the output of input.
   */
  private static String
  label(String input, String text) {

    return(Session.label(run(input), text));
  }

  /**
   * The output of input with the labels and the decision procedure's complaints left out.
   */
  private static String
  plain(String input) {

    // Unlike run, this also strips the labels and drops the decision procedure's error lines, so a
    // whole sequence of states can be matched in one piece.
    return(run(input).replaceAll("\\[\\w+\\](: | |\n)", "").replaceAll("ERROR: the decision procedure.*\n", ""));
  }

  private static void
  contains(String out, String text) {

    assertTrue(out, out.contains(text));
  }

  @Test
  public void
  instantiateGoalKeepsUnderscoreAndInnerBoundVariables() {

    String in = OFF+"F: FORMULA EXISTS(x: NAT, y: INT): r(x, y) AND (FORALL(x: INT): r(x, x)); prove F;";
    String l = label(in, "EXISTS(x:NAT, y:INT): r(x, y) AND (FORALL(x:INT): r(x, x))");
    // Putting 3 for the NAT variable x adds the conjunct 3 >= 0. The underscore leaves y bound,
    // and the inner x under its own FORALL is untouched.
    contains(run(in+"instantiate 3, _ in "+l+";"),
      "] 3 >= 0 AND (EXISTS(y:INT): r(3, y) AND (FORALL(x:INT): r(x, x)))\n");
  }

  @Test
  public void
  instantiateAssumptionPremiseWithoutTrue() {

    String in = OFF+"A: AXIOM FORALL(x: NAT, y: INT): r(x, y); B: AXIOM FORALL(y: INT): p(y);"
      +"F: FORMULA b; prove F; lemma A, B;";
    String a = label(in, "FORALL(x:NAT, y:INT): r(x, y)");
    String b = label(in, "FORALL(y:INT): p(y)");
    String out = run(in+"instantiate c, 2 in "+a+"; instantiate c in "+b+";");
    // In an assumption the NAT constraint becomes a premise, giving c >= 0 =>, while the INT
    // variable y of B adds no premise.
    contains(out, "] c >= 0 => r(c, 2)\n");
    contains(out, "] p(c)\n-----\n");
  }

  @Test
  public void
  instantiateErrors() {

    String in = OFF+"A: AXIOM FORALL(x: NAT): p(x); F: FORMULA FORALL(y: INT): p(y); prove F; lemma A;";
    String a = label(in, "FORALL(x:NAT): p(x)");
    String f = label(in, "FORALL(y:INT): p(y)");
    String out = run(in+"instantiate 1, 2 in "+a+"; instantiate b in "+a+"; instantiate z in "+a+";"
      +"instantiate 1 in "+f+"; instantiate 1 in zzz;");
    // b is BOOLEAN and so does not match NAT. F is a universal goal, not an existential one, so it
    // cannot be instantiated.
    contains(out, "ERROR: formula "+a+" has 1 variables, not 2\n"
      +"ERROR: term b does not match type NAT of x\nERROR: undeclared name z\n"
      +"ERROR: formula "+f+" is not a universal assumption or an existential goal\n"
      +"ERROR: unknown label zzz\n");
  }

  @Test
  public void
  autoUsesClosedTermsOfMatchingType() {

    String out = run(OFF+"A: AXIOM FORALL(x: INT): p(x); F: FORMULA p(c+1) AND b; prove F; lemma A; auto; auto;");
    contains(out, "] p(c+1)\n[");
    contains(out, "] p(c)\n[");
    contains(out, "] p(1)\n-----\n");
    contains(out, "ERROR: nothing changes\n");
    // auto instantiates A with the closed INT terms of the sequent, namely c+1 and its parts c and
    // 1, but not with the BOOLEAN b. A second auto then finds nothing new.
    assertFalse(out, out.contains("p(b)"));
  }

  @Test
  public void
  autoLabelledAndAutostarProve() {

    String in = "d: INT; A: AXIOM FORALL(x: INT): p(x); F: FORMULA p(c) AND p(d); prove F; lemma A;";
    String a = label(in, "FORALL(x:INT): p(x)");
    // Without OFF the decision procedure runs, so the instances of A close the proof.
    contains(run(in+"auto "+a+";"), "proof of F is complete");
    contains(run(in+"split; autostar;"), "proof of F is complete");
    contains(run(in+"auto "+label(in, "p(c) AND p(d)")+";"), "is not a universal assumption");
  }

  @Test
  public void
  typeaxiomAddsRangeConstraint() {

    contains(run("f: INT -> NAT; F: FORMULA FORALL(z: INT): f(z) + 1 > 0; prove F; skolemize;"
      +"typeaxiom z_0 in f;"), "proof of F is complete");
    String out = run(OFF+"g: NAT -> NAT; a: ARRAY INT OF ARRAY INT OF NAT; h: INT -> INT; F: FORMULA b;"
      +"prove F; typeaxiom 3 in g; typeaxiom 1, 2 in a; typeaxiom 1 in h; typeaxiom 1 in c;"
      +"typeaxiom 1, 2 in g; typeaxiom 1, 2, 3 in a; typeaxiom b in g;");
    // For a function, the argument's NAT constraint becomes a premise of the result's constraint.
    // For nested arrays of NAT only the element's constraint is stated.
    contains(out, "] 3 >= 0 => g(3) >= 0\n");
    contains(out, "] a[1][2] >= 0\n");
    // h returns INT, which carries no constraint, so typeaxiom reports an error instead of adding
    // a formula.
    contains(out, "ERROR: the type of h(1) has no constraint\nERROR: c is not a function or an array\n"
      +"ERROR: g takes 1 arguments, not 2\nERROR: a takes 2 indices, not 3\n"
      +"ERROR: term b does not match type NAT\n");
  }

  @Test
  public void
  expandReplacesDefinitions() {

    String in = OFF+"double: INT -> INT = LAMBDA(x: INT): 2*x; F: FORMULA double(c) > c; prove F;";
    contains(run(in+"expand double;"), "] 2*c > c\n");
    contains(run(in+"expand double in "+label(in, "double(c) > c")+"; expand c; expand p;"),
      "ERROR: c is not a defined value\nERROR: p is not a defined value\n");
  }

  @Test
  public void
  inductionGivesBaseAndStep() {

    String in = OFF+"F: FORMULA FORALL(y: INT, n: NAT): r(y, n); prove F;";
    String out = run(in+"induction y; induction n in abc; induction; next;");
    contains(out, "ERROR: y is not of type NAT\nERROR: unknown label abc\n");
    contains(out, "] FORALL(y:INT): r(y, 0)\n");
    // induction with no name picks n, the NAT variable. The base puts 0 for n, and the step
    // assumes the formula for n to prove it for n+1.
    contains(out, "] FORALL(n:NAT): (FORALL(y:INT): r(y, n)) => (FORALL(y:INT): r(y, n+1))\n");
  }

  @Test
  public void
  simplifyDropsAndCloses() {

    String in = OFF+"T: AXIOM NOT FALSE; Z: AXIOM NOT TRUE; F: FORMULA NOT TRUE; prove F; lemma T;";
    String t = label(in, "NOT FALSE");
    // simplify on the NOT FALSE assumption drops it. Once lemma Z adds NOT TRUE as an assumption,
    // simplify closes F, and G closes because its goal NOT FALSE simplifies away.
    contains(plain(in+"simplify "+t+"; simplify; lemma Z; simplify; G: FORMULA NOT FALSE; prove G; simplify;"),
      "NOT FALSE\n-----\nNOT TRUE\n-----\nNOT TRUE\n-----\nNOT TRUE\n-----\nproof of F is complete: formula proved\n"
      +"G: FORMULA NOT FALSE\n-----\nNOT FALSE\nproof of G is complete");
  }

  @Test
  public void
  counterexamplePrintsOrSaysProved() {

    String out = run("x: INT; F: FORMULA x > 5 OR b; prove F; counterexample;"+OFF+"G: FORMULA x + 1 > x;"
      +"prove G; option cvcl = \"cvc4 --lang=cvc4 --incremental --produce-models\"; counterexample;");
    contains(out, "x:INT = ");
    // The first counterexample runs with the decision procedure on and prints a model line for x.
    // G holds, so the second counterexample reports that the state is proved.
    contains(out, "ERROR: no counterexample: the state is proved\n");
  }
}
