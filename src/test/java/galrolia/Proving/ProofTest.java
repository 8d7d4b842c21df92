/*
 * Drives whole sessions through Session.run, which takes a command script and returns everything
 * printed. The tests check the text of proofs: opening, showing and closing them, moving between
 * states, undo and redo, and replaying a saved proof. Session.label finds in the output the label
 * of the state with the given goal text. Tests take labels from one run and use them as arguments
 * in another, so the same formula must get the same labels across runs.
 */
package galrolia.Proving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import galrolia.ProofNavigator.Session;

import java.io.File;

import org.junit.Test;

/**
 * Proofs, their states and navigation through the program's loop.
 */
public class
ProofTest {

  /**
   * F3 is closed by the decision procedure at once. F4 stays open and is a conjunction that split
   * divides.
   */
  private static final String DECLS = "n: NAT; m: INT = 5; F3: FORMULA n + m > 4;"
    + " F4: FORMULA (FORALL(k: NAT): k + n >= 0) AND m = 5;";

  @Test
  public void
  proveShowsStateOrClosesAtOnce() {

    // The last command names a value, not a formula, so the output ends with an error.
    String out = Session.run(DECLS+"prove F3; proof; prove F4; formula F3; formula F4; prove m;");
    assertTrue(out, out.contains("proof of F3 is complete: formula proved\n["));
    assertTrue(out, out.contains("]: proved (CVCL)\n"));
    assertTrue(out, out.contains("-----\n[" + Session.label(out, "(FORALL(k:NAT): k+n >= 0) AND m = 5")));
    assertTrue(out, out.contains("F3: FORMULA n+m > 4\nproved"));
    assertTrue(out, out.contains("open proof"));
    assertTrue(out, out.endsWith("ERROR: unknown formula m\n"));
  }

  @Test
  public void
  labelsFollowFormulas() {

    // F5 has F4's conjuncts in the opposite order. The label of the FORALL part after a split must
    // be the same from either formula and differ from F4's whole goal.
    String out = Session.run(DECLS+"F5: FORMULA m = 5 AND (FORALL(k: NAT): k + n >= 0); prove F4;");
    String goal = Session.label(out, "(FORALL(k:NAT): k+n >= 0) AND m = 5");
    out = Session.run(DECLS+"prove F4; split "+goal+";");
    String part = Session.label(out, "FORALL(k:NAT): k+n >= 0");
    out = Session.run(DECLS+"F5: FORMULA m = 5 AND (FORALL(k: NAT): k + n >= 0); prove F5;"
      + " split; state;");
    assertEquals(part, Session.label(out, "FORALL(k:NAT): k+n >= 0"));
    assertFalse(part.equals(goal));
  }

  @Test
  public void
  navigation() {

    String out = Session.run(DECLS+"prove F4; state;");
    // With an empty text, label returns the label used below as the root state.
    String root = Session.label(out, "");
    String goal = Session.label(out, "(FORALL(k:NAT): k+n >= 0) AND m = 5");
    out = Session.run(DECLS+"prove F4; assume n > 1; open; next; prev; state "+root+";"
      + " state xyz; goto "+root+"; split; quit; state; proof F4; state "+root+" F4;");
    assertTrue(out, out.contains("ERROR: unknown state xyz\n"));
    // goto fails because the root is no longer open after assume. After quit, state finds no
    // proof, and proof F4 prints the tree from its root.
    assertTrue(out, out.contains("ERROR: state "+root+" is not open\nERROR: no proof is open\n["+root+"]: assume n > 1;\n"));
    assertTrue(out, out.endsWith("["+root+"]\n-----\n["+goal+"] (FORALL(k:NAT): k+n >= 0) AND m = 5\n"));
    out = Session.run(DECLS+"prove F4; assume n > 1; open; next; state; prev; state;");
    // open lists two labels. next moves to the second and prev back to the first, and state
    // confirms each move.
    assertTrue(out, out.matches("(?s).*\\[(\\w+)\\]\n\\[(\\w+)\\]\n\\[\\2\\].*\\[\\2\\].*\\[\\1\\].*\\[\\1\\].*"));
  }

  @Test
  public void
  undoThenRedoGivesTheSameTree() {

    String before = Session.run(DECLS+"prove F4; assume n > 1; proof;");
    // The tree text from the last root line with assume onward is what proof must print again
    // after undo and redo.
    String tree = before.substring(before.lastIndexOf("["+Session.label(before, "")+"]: assume"));
    String out = Session.run(DECLS+"prove F4; assume n > 1; undo; proof; redo; proof;");
    assertTrue(out, out.endsWith(tree));
    assertTrue(out, out.contains("]: open\n"));
    out = Session.run(DECLS+"prove F4; redo; undo xyz; assume n > 1; undo "+Session.label(before, "")+"; redo "
      + Session.label(before, "")+"; proof;");
    // The output must begin with the declarations' echo followed by the proof state. redo before
    // any undo reports that there is nothing to redo.
    assertTrue(out, out.startsWith(Session.run(DECLS).trim()+"\n[") && out.contains("ERROR: nothing to redo\n"));
    assertTrue(out, out.contains("ERROR: unknown state xyz\n") && out.endsWith(tree));
    // Each Session.run starts with no open proof.
    assertTrue(Session.run("state;").equals("ERROR: no proof is open\n"));
  }

  @Test
  public void
  savedProofReplays() throws Exception {

    // A fresh directory per run, so no F4.pn from an earlier run is replayed.
    File dir = new File(System.getProperty("java.io.tmpdir"), "ctx"+System.nanoTime());
    String ctx = "newcontext \""+dir.getPath()+"\";";
    String first = Session.run(ctx+DECLS+"prove F4; assume n > 1; state; quit;");
    assertTrue(new File(dir, "F4.pn").exists());
    String replay = Session.run(ctx+DECLS+"prove F4; state; proof;");
    // Takes the final state shown in the first run, from the last line starting with "[" before
    // the last separator. Loading the saved proof must show it again.
    String state = first.substring(first.lastIndexOf("\n[", first.lastIndexOf("-----")));
    assertTrue(replay, replay.contains(state));
    assertTrue(replay, replay.contains("assume n > 1;\n"));
  }
}
