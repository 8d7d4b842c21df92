/*
 * Tests the type checker Checking: which errors it reports, which TCCs it generates, how it
 * expands and clears types, and the binding depths it assigns. Declarations are set up by running
 * them through Session.run, which fills the shared State environment. The checker is then used
 * through the session too, or built on State.getEnvironment and applied to one freshly parsed
 * declaration. The expected TCC texts show each condition stated under the assumptions of its
 * context, such as an IF branch, a quantifier or a LET.
 */
package galrolia.Semantics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import galrolia.ProofNavigator.PNLexer;
import galrolia.ProofNavigator.PNParser;
import galrolia.ProofNavigator.Session;
import galrolia.ProofNavigator.State;
import galrolia.Syntax.ASTUtil;
import galrolia.Syntax.Construct;
import galrolia.Syntax.ForallFormula;
import galrolia.Syntax.LetExpression;
import galrolia.Syntax.Reference;
import galrolia.Syntax.Type;
import galrolia.Syntax.ValueDeclIdentifier;

import java.io.StringReader;

import org.junit.Test;

/**
 * The rules of the type checker.
 */
public class
CheckingTest {

  private static final Type INT = Construct.atomicType("INT");

  /**
   * The TCCs of declaration decl after the declarations of setup.
   */
  private static String
  tccs(String setup, String decl) throws Exception {

    // The setup must run first, because the checker reads the environment the session fills.
    Session.run(setup);
    Checking c = new Checking(State.getEnvironment());
    // decl is parsed as one declaration and checked by a fresh Checking, so getConditions holds
    // only its TCCs.
    c.declaration(new PNParser(new PNLexer(new StringReader(decl))).declaration());
    return(c.getConditions().toString());
  }

  private static TypeExpression
  clearType(String name) {

    // The clear type pairs a value's base type with the constraint its declared subtype imposes.
    return(State.getEnvironment().getValueSymbol(name).getClearType());
  }

  @Test
  public void
  typeErrorsAreReported() {

    String setup = "x: INT; f: INT -> INT; r: [# a: INT #]; t: [INT, NAT]; T: TYPE;";
    // Each declaration is followed by the message it must produce, read two at a time.
    String[] cases = {
      "b: BOOLEAN = 1;", "1 has type NAT where BOOLEAN is expected",
      "c: INT = 1 / 2;", "1/2 has type REAL where INT is expected",
      "F: FORMULA FORALL(i: INT): i;", "i has type INT where BOOLEAN is expected",
      "c: INT = zz;", "undeclared name zz",
      "c: U;", "undeclared type U",
      "c: INT = T;", "T is not a value",
      "c: x;", "x is not a type",
      "c: INT = TRUE + 1;", "operand TRUE of TRUE+1 has type BOOLEAN, not a number",
      "c: INT = 2 ^ (1/2);", "exponent 1/2 of 2^(1/2) is not an integer",
      "c: BOOLEAN = 1 = TRUE;", "operands of 1 = TRUE have types NAT and BOOLEAN",
      "c: INT = IF TRUE THEN 1 ELSE FALSE ENDIF;", "branches of IF TRUE THEN 1 ELSE FALSE ENDIF have types NAT and BOOLEAN",
      "c: INT = x(1);", "x has type INT, not a function",
      "c: INT = f(1, 2);", "f takes 1 argument(s), not 2",
      "c: INT = x[1];", "x has type INT, not an array",
      "c: INT = x.1;", "x has type INT, not a tuple",
      "c: INT = t.2;", "t of type [INT, NAT] has no component 2",
      "c: INT = r.b;", "r of type [#a:INT#] has no field b",
      "R: TYPE = [# a: INT, a: INT #];", "field a appears twice",
      "P: TYPE = SUBTYPE(f);", "predicate f of a SUBTYPE has type INT->INT, not that of a function of one argument to BOOLEAN",
      "c: ARRAY INT OF INT = ARRAY(i, j: INT): 0;", "ARRAY term ARRAY(i, j:INT): 0 takes one index variable",
    };
    // The regex drops every line not starting with E, so only the error line is compared and the
    // setup's echo does not matter.
    for(int i=0; i<cases.length; i+=2)
      assertEquals(cases[i], "ERROR: "+cases[i+1]+"\n",
                   Session.run(setup+cases[i]).replaceAll("(?m)^[^E].*\n", ""));
  }

  @Test
  public void
  subtypesGiveTCCsUnderTheirContext() throws Exception {

    // m - 1 for an INT m can be negative, so a NAT declaration needs m-1 >= 0. An n of type NAT
    // needs nothing.
    assertEquals("[m-1 >= 0]", tccs("m: INT;", "x: NAT = m - 1;"));
    assertEquals("[]", tccs("n: NAT;", "x: NAT = n;"));
    // The condition on the argument k - 1 of f carries both the quantifier and the premise k > 0.
    assertEquals("[FORALL(k:INT): k > 0 => k-1 >= 0]",
                 tccs("f: NAT -> INT;", "F: FORMULA FORALL(k: INT): k > 0 => f(k - 1) >= 0;"));
    // The index must lie in [0..9] under the IF condition. The next case uses the ELSE branch,
    // where the condition appears negated.
    assertEquals("[m >= 0 AND m < 9 => 0 <= m AND m <= 9]",
                 tccs("a: ARRAY [0..9] OF INT; m: INT;", "c: INT = IF m >= 0 AND m < 9 THEN a[m] ELSE 0 ENDIF;"));
    assertEquals("[NOT m >= 0 => 0 <= -m AND -m <= 9]",
                 tccs("a: ARRAY [0..9] OF INT; m: INT;", "c: INT = IF m >= 0 THEN 0 ELSE a[-m] ENDIF;"));
    // Storing the INT m into an array of NAT requires m >= 0.
    assertEquals("[m >= 0]", tccs("b: ARRAY INT OF NAT; m: INT;", "c: ARRAY INT OF NAT = b WITH [0] := m;"));
    // The LET variable becomes a quantified variable assumed equal to its value.
    assertEquals("[FORALL(z:INT): z = m+1 => z >= 0]",
                 tccs("f: NAT -> INT; m: INT;", "c: INT = LET z = m + 1 IN f(z);"));
    // The predicate y > 0 with y replaced by 5 gives the condition.
    assertEquals("[5 > 0]", tccs("", "p: SUBTYPE(LAMBDA(y: INT): y > 0) = 5;"));
  }

  @Test
  public void
  canonicalExpandsDefinedTypes() {

    Session.run("T: TYPE; S: TYPE = [0..10]; A: TYPE = ARRAY S OF T;");
    Reference a = Construct.reference(State.getEnvironment().getTypeSymbol("A"));
    // S and A are replaced by their definitions, while T, declared without one, stays.
    assertEquals("ARRAY [0..10] OF T", Checking.canonical(a).toString());
  }

  @Test
  public void
  clearSubtypesGivesBaseTypeAndConstraint() {

    Session.run("n: NAT; s: [0..10]; r: [# a: NAT, b: BOOLEAN #]; S: TYPE = [1..3]; a: ARRAY S OF NAT;");
    // Triples of name, base type and constraint. A record keeps its fields with NAT cleared to
    // INT, and the constraint is on the field. An array's base type has index INT, yet its
    // constraint quantifies over the declared index type [1..3].
    String[] cases = {"n", "INT", "n >= 0", "s", "INT", "0 <= s AND s <= 10",
                      "r", "[#a:INT, b:BOOLEAN#]", "r.a >= 0",
                      "a", "ARRAY INT OF INT", "FORALL(i:[1..3]): a[i] >= 0"};
    for(int i=0; i<cases.length; i+=3) {
      assertEquals(cases[i+1], clearType(cases[i]).getType().toString());
      assertEquals(cases[i+2], clearType(cases[i]).getConstraint().toString());
    }
  }

  @Test
  public void
  boundVariablesHaveDepth() {

    // The global k is at depth 0, the bound k at 1 and the LET y at 2. canonicalText names bound
    // variables by depth, and _0 in the body shows that the inner k refers to the bound one.
    Session.run("k: INT; F: FORMULA FORALL(k: NAT): LET y = k + 1 IN y > k;");
    ForallFormula f = (ForallFormula)State.getEnvironment().getFormulaSymbol("F").getFormula();
    ValueDeclIdentifier y = ((LetExpression)f.getBase()).getDeclarations()[0].getValueDeclIdentifier();
    assertEquals(0, State.getEnvironment().getValueSymbol("k").getDepth());
    assertEquals(1, f.getVariables()[0].getIdentifier().getSymbol().getDepth());
    assertEquals(2, y.getSymbol().getDepth());
    assertEquals("FORALL(_0:NAT): LET _1 = _0+1 IN _1 > _0", ASTUtil.canonicalText(f));
  }

  @Test
  public void
  matchesAndConstraint() throws Exception {

    Type nat = Construct.atomicType("NAT");
    // matches accepts INT with NAT and REAL with INT, and function types whose results differ by
    // NAT and INT. It rejects INT with BOOLEAN.
    assertTrue(Checking.matches(INT, nat));
    assertTrue(Checking.matches(Construct.atomicType("REAL"), INT));
    assertFalse(Checking.matches(INT, Construct.atomicType("BOOLEAN")));
    assertTrue(Checking.matches(Construct.functionType(new Type[]{INT}, nat),
                                Construct.functionType(new Type[]{INT}, INT)));
    // NAT gives t >= 0, while INT puts no constraint and gives TRUE.
    assertEquals("t >= 0", Checking.constraint(nat, Construct.reference("t")).toString());
    assertEquals("TRUE", Checking.constraint(INT, Construct.reference("t")).toString());
    Session.run("m: INT;");
    // An undefined atomic type comes back as the very same object.
    assertSame(nat, Checking.canonical(nat));
    // The type of m > 0 is computed, which needs the m declared by the session just before.
    assertEquals("BOOLEAN", new Checking(State.getEnvironment()).expression(
      Construct.greaterFormula(Construct.reference("m"), Construct.number("0"))).toString());
  }
}
