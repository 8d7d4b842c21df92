/*
 * Runs declaration and environment commands through Session.run and compares the printed text.
 * after skips the echo of setup declarations. The expected outputs show how each declaration is
 * echoed with its open TCCs and how rejected declarations leave the environment as it was.
 */
package galrolia.Semantics;

import static org.junit.Assert.assertEquals;

import galrolia.ProofNavigator.Session;

import org.junit.Test;

/**
 * The declaration and environment commands, through the program's loop.
 */
public class
DeclarationTest {

  /**
   * What input prints after its first n lines (the echo of its declarations).
   */
  private static String
  after(int n, String input) {

    String out = Session.run(input);
    // Each pass cuts up to the next newline. When no newline is left, indexOf gives -1, so
    // substring(0) keeps the text.
    for(int i=0; i<n; i++) out = out.substring(out.indexOf('\n')+1);
    return(out);
  }

  @Test
  public void
  declarationIsPrintedWithItsOpenTCC() {

    assertEquals("m:INT\nx:NAT = m-1\nTCC open: m-1 >= 0\n", after(0, "m: INT; x: NAT = m - 1;"));
  }

  @Test
  public void
  declarationIsPrintedWithTheParsersGrouping() {

    // The echo drops the spaces but keeps the brackets around x = 1, x /= 1, x - 1 and x / 2.
    assertEquals("F: FORMULA (x = 1) = p AND (x /= 1) = p AND x-(x-1) = x/(x/2)\n",
                 after(2, "p: BOOLEAN; x: REAL;"
                       + "F: FORMULA (x = 1) = p AND (x /= 1) = p AND x - (x - 1) = x / (x / 2);"));
  }

  @Test
  public void
  rejectedDeclarationChangesNothing() {

    // x: BOOLEAN and y: INT = z are both rejected, so environment lists only x:INT.
    assertEquals("ERROR: x is already declared\nERROR: undeclared name z\nx:INT\n",
                 after(1, "x: INT; x: BOOLEAN; y: INT = z; environment;"));
  }

  @Test
  public void
  environmentListsDeclarationsInOrder() {

    assertEquals("T: TYPE\nS: TYPE = [0..10]\nc:S\nA: AXIOM c >= 0\n",
                 after(4, "T: TYPE; S: TYPE = [0..10]; c: S; A: AXIOM c >= 0; environment;"));
  }

  @Test
  public void
  typeValueAndFormulaShowOneDeclaration() {

    assertEquals("S: TYPE = [0..3]\nc:S = 2\nF: FORMULA c > 1\nnot proved\n"
                 + "A: AXIOM c < 3\naxiom\nERROR: c is not a type\nERROR: undeclared name d\n",
                 after(4, "S: TYPE = [0..3]; c: S = 2; F: FORMULA c > 1; A: AXIOM c < 3;"
                       + "type S; value c; formula F; formula A; type c; value d;"));
  }

  @Test
  public void
  tccShowsTheLastDeclarationThatHadAny() {

    // The first tcc finds none. After y, which has no TCC, tcc still shows those of x.
    assertEquals("no TCCs\nm:INT\nx:NAT = m-1\nTCC open: m-1 >= 0\ny:INT = 0\n"
                 + "TCCs of x:\nTCC open: m-1 >= 0\n",
                 after(0, "tcc; m: INT; x: NAT = m - 1; y: INT = 0; tcc;"));
  }

  @Test
  public void
  newcontextEmptiesTheEnvironment() {

    // newcontext removes m and x, so x can be declared again as BOOLEAN, and the later tcc finds
    // none.
    assertEquals("x:BOOLEAN\nx:BOOLEAN\nno TCCs\n",
                 after(3, "m: INT; x: NAT = m - 1; newcontext; environment; x: BOOLEAN; environment; tcc;"));
  }
}
