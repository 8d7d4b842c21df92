/*
 * Exercises the CVCL bridge with expressions built directly through Construct, with constants
 * declared at depth 0 in a fresh Environment. CVCL.query is asked for PROVED, NOT_PROVED or
 * UNKNOWN. setUp resets the shared State before every test, so errors and options from an earlier
 * test do not carry over and State.getError can be checked afterwards. Two tests give model a
 * hand-written output text instead of running the program.
 */
package galrolia.Proving.CVCL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import galrolia.ProofNavigator.State;
import galrolia.Semantics.Environment;
import galrolia.Syntax.Construct;
import galrolia.Syntax.Expression;
import galrolia.Syntax.Reference;
import galrolia.Syntax.Type;
import galrolia.Syntax.TypedIdentifier;
import galrolia.Syntax.ValueDeclIdentifier;
import galrolia.Syntax.ValueDeclaration;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Before;
import org.junit.Test;

public class
CVCLTest {

  private static final Type INT = Construct.atomicType("INT");
  private static final Expression[] NONE = new Expression[0];

  private Environment env;
  private Reference n;

  @Before
  public void
  setUp() {

    // The writer's output is dropped. The reset runs before every test, so State.getError and the
    // cvcl option start fresh.
    State.reset(new PrintWriter(new StringWriter()));
    env = new Environment();
    // n has type NAT, and the first test relies on that.
    n = declare("n", Construct.atomicType("NAT"));
  }

  /**
   * Depth 0 marks a constant declared in the environment rather than a bound variable. The
   * returned reference is what goals use.
   */
  private Reference
  declare(String name, Type type) {

    ValueDeclIdentifier ident = Construct.valueDeclIdentifier(name);
    ident.getSymbol().setDepth(0);
    env.add(Construct.valueDeclaration(ident, type, null));
    return(Construct.reference(ident));
  }

  /**
   * Gives the identifier depth 1, as a quantified or LET variable would have, without adding it to
   * the environment. The clash test reuses the global name n.
   */
  private static ValueDeclIdentifier
  bound(String name) {

    ValueDeclIdentifier ident = Construct.valueDeclIdentifier(name);
    ident.getSymbol().setDepth(1);
    return(ident);
  }

  /**
   * Queries a single goal under the given assumptions and returns the result code.
   */
  private int
  query(Expression[] assumptions, Expression goal) {

    return(new CVCL().query(env, assumptions, new Expression[] { goal }));
  }

  @Test
  public void
  natConstraintComesFromTheClearedType() {

    // n+1 > 0 holds only because n is NAT, so PROVED shows that the n >= 0 constraint reaches the
    // procedure. n > 0 fails for n = 0.
    assertEquals(CVCL.PROVED, query(NONE, Construct.greaterFormula(
      Construct.plusTerm(n, Construct.number("1")), Construct.number("0"))));
    assertEquals(CVCL.NOT_PROVED, query(NONE, Construct.greaterFormula(n, Construct.number("0"))));
    assertNull(State.getError());
  }

  @Test
  public void
  boundVariablesDoNotClashWithConstants() {

    // (LET n = 1 IN n_global + n) = n_global + 1, the bound variable also named "n"
    ValueDeclIdentifier b = bound("n");
    Expression let = Construct.letExpression(new ValueDeclaration[] {
        Construct.valueDeclaration(b, null, Construct.number("1")) },
      Construct.plusTerm(n, Construct.reference(b)));
    assertEquals(CVCL.PROVED, query(NONE, Construct.equalsFormula(let,
      Construct.plusTerm(n, Construct.number("1")))));
  }

  @Test
  public void
  quantifiedAssumptionIsMaskedAndShownInTheCounterexample() {

    Reference f = declare("f", Construct.functionType(new Type[] { INT }, INT));
    ValueDeclIdentifier k = bound("k");
    Expression all = Construct.forallFormula(
      new TypedIdentifier[] { Construct.typedIdentifier(k, INT) },
      Construct.greaterFormula(Construct.applicationExpression(f,
        new Expression[] { Construct.reference(k) }), n));
    Expression goal = Construct.greaterFormula(Construct.applicationExpression(f,
      new Expression[] { Construct.number("1") }), n);
    Expression[] assumptions = new Expression[] { all };
    assertEquals(CVCL.NOT_PROVED, query(assumptions, goal));
    // The model text must quote the quantified assumption and give a value for n.
    String model = new CVCL().counterexample(env, assumptions, new Expression[] { goal });
    assertTrue(model, model.indexOf(all.toString())>=0 && model.indexOf("n:INT = ")>=0);
    // A goal identical to the assumption has no counterexample, so null comes back.
    assertNull(new CVCL().counterexample(env, assumptions, new Expression[] { all }));
  }

  @Test
  public void
  parseErrorOfTheOutputIsReported() throws Exception {

    // The doubled "=" makes the text unreadable. The test passes only if this is reported through
    // State.getError rather than thrown.
    new CVCL().model(new BufferedReader(new StringReader("x : INT = = 1;\nMODEL END;\n")));
    assertTrue(State.getError().startsWith("cannot read the decision procedure's output"));
  }

  @Test
  public void
  subtractionsInTheOutputGroupToTheLeft() throws Exception {

    // 5 - 3 - 1 is read as (5-3)-1, which the printer shows without brackets.
    assertEquals("x:INT = 5-3-1", new CVCL().model(new BufferedReader(new StringReader(
      "x : INT = 5 - 3 - 1;\nMODEL END;\n"))));
  }

  @Test
  public void
  missingProgramIsAnError() {

    // Points the cvcl option at a program that does not exist, so the query yields UNKNOWN and
    // sets an error.
    State.setOption("cvcl", "/nonexistent/cvc4 --lang=cvc4");
    assertEquals(CVCL.UNKNOWN, query(NONE, Construct.logical(true)));
    assertTrue(State.getError().startsWith("the decision procedure could not be run"));
  }
}
