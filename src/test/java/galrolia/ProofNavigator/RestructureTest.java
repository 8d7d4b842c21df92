/*
 * Drives the restructuring proof commands through Session.run with six constants declared in front
 * of every input, and checks the printed sequents. run strips the bracketed labels so that
 * sequents can be matched as plain text: assumptions, a line of dashes, then goals, followed by
 * any errors. label reads a label back from the raw output, so a second run of the same input with
 * commands appended can name a formula.
 */
package galrolia.ProofNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

/**
 * The commands that restructure a state, through the program's loop.
 */
public class
RestructureTest {

  private static final String DECL =
    "p: BOOLEAN; q: BOOLEAN; r: BOOLEAN; s: BOOLEAN; t: BOOLEAN; a: INT; ";

  /**
   * The output with the labels of formulas and states left out.
   */
  private static String
  run(String input) {

    // Removes a word in brackets followed by a colon and blank, a single blank, or a newline, so
    // "[X]: p" becomes "p".
    return(Session.run(DECL+input).replaceAll("\\[\\w+\\](: | |\n)", ""));
  }

  /**
   * The label of the formula printed as text in the output of input.
   */
  private static String
  label(String input, String text) {

    // The caller reruns the same input with more commands appended, so this relies on the labels
    // coming out the same on every run.
    return(Session.label(Session.run(DECL+input), text));
  }

  @Test
  public void
  flattenEachConnective() {

    String out = run("F: FORMULA (p AND NOT q) => (r OR (s => NOT t)); prove F; flatten; flatten;");
    // One flatten moves p, s and t to the assumptions and q and r to the goals, so the second
    // flatten reports that nothing changes.
    assertTrue(out, out.contains("p\ns\nt\n-----\nq\nr\nERROR: nothing changes"));
  }

  @Test
  public void
  splitEachConnective() {

    String out = run("F1: FORMULA p AND q; prove F1; split; next;"
      +"F2: FORMULA (p OR q) => r; prove F2; flatten; split; next;"
      +"F3: FORMULA (p => q) => r; prove F3; flatten; split; next;"
      +"F4: FORMULA p <=> q; prove F4; split; next; split;");
    assertTrue(out, out.contains("-----\np\n-----\nq\n"));
    assertTrue(out, out.contains("p\n-----\nr\nq\n-----\nr\n"));
    assertTrue(out, out.contains("-----\nr\np\nq\n-----\nr\n"));
    assertTrue(out, out.contains("-----\np => q\n-----\nq => p\nERROR: no formula splits"));
  }

  @Test
  public void
  splitLabel() {

    String input = "F: FORMULA (p OR q) => (r => s); prove F; flatten; ";
    String r = label(input, "r"), pq = label(input, "p OR q");
    String out = run(input+"split "+r+"; split zzz; split "+pq+"; proof;");
    assertTrue(out, out.contains("ERROR: formula "+r+" does not split\nERROR: unknown label zzz"));
    // The failed splits leave the tree intact: there is one split under flatten, and it has two
    // open branches.
    assertTrue(out, out.contains("r\np\n-----\ns\nflatten;\n  split "+pq+";\n    open\n    open"));
  }

  @Test
  public void
  skolemizeFreshNames() {

    String out = run("x_0: INT; F: FORMULA (EXISTS(x: INT): x < x_0) => (FORALL(x: INT): x > x_0);"
      +"prove F; flatten; skolemize; skolemize;");
    // Each skolem constant takes the next free index after the declared x_0, so x becomes x_1 on
    // the left and x_2 on the right.
    assertTrue(out, out.contains("x_1 < x_0\n-----\nx_2 > x_0\nERROR: nothing changes"));
  }

  @Test
  public void
  decompose() {

    String out = run("F: FORMULA FORALL(x: INT): (p AND x > 0) => (FORALL(y: INT): y > x);"
      +"prove F; decompose; proof;");
    assertTrue(out, out.contains("p\nx_0 > 0\n-----\ny_0 > x_0\ndecompose;\n  open\n"));
  }

  @Test
  public void
  scatterGivesLeaves() {

    String out = run("F: FORMULA FORALL(x: INT): (p OR x > 1) => (q AND x > 0);"
      +"prove F; scatter; proof;");
    assertTrue(out, out.contains("scatter;\n  open\n  open\n  open\n  proved (CVCL)\n"));
  }

  @Test
  public void
  flipAndGoal() {

    String input = "F: FORMULA p => (q OR r); prove F; flatten; ";
    String lp = label(input, "p"), lq = label(input, "q");
    String out = run(input+"flip "+lq+"; flip "+lp+"; flip zzz;");
    assertTrue(out, out.contains("NOT q\n-----\nr\nNOT p\nERROR: unknown label zzz"));
    out = run(input+"goal "+lq+"; goal "+lp+";");
    assertTrue(out, out.contains("ERROR: "+lq+" is not an assumption\nNOT q\nNOT r\n-----\nNOT p"));
  }

  @Test
  public void
  assumeAndCase() {

    String out = run("F: FORMULA a > 0; prove F; assume a; assume b; assume a > 1; proof;");
    // Splitting the output at ERROR gives one more piece than there are errors, so this asserts
    // exactly two failed commands, assume a and assume b.
    assertEquals(out, 2, out.split("ERROR").length-1);
    assertTrue(out, out.contains("assume a > 1;\n  proved (CVCL)\n  open\n"));
    out = run("F: FORMULA a > 0; prove F; case a > 1, a < 0; next; proof;");
    // case yields three child states, and one of them shows the disjunction of the cases as a
    // goal.
    assertTrue(out, out.contains("-----\na > 1 OR a < 0\n"));
    assertTrue(out, out.contains("case a > 1, a < 0;\n  proved (CVCL)\n  open\n  open\n"));
  }

  @Test
  public void
  lemma() {

    String out = run("A: AXIOM FORALL(x: INT): x * x >= 0; F: FORMULA p; prove F;"
      +"lemma A, G; lemma F; lemma A;");
    assertTrue(out, out.contains("ERROR: unknown formula G\nERROR: F is the formula being proved"));
    assertTrue(out, out.contains("x*x >= 0\n-----\np\n"));
  }
}
