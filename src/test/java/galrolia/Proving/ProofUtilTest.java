/*
 * Checks syntax-tree transformations on hand-built expressions. ProofUtil.negate moves a negation
 * inward. Substitute.substitute replaces free identifiers with given expressions.
 * Rewriting.rewrite reduces a lambda application. Results are compared by their printed text.
 */
package galrolia.Proving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import galrolia.Syntax.AndFormula;
import galrolia.Syntax.Construct;
import galrolia.Syntax.Expression;
import galrolia.Syntax.Reference;
import galrolia.Syntax.TypedIdentifier;
import galrolia.Syntax.ValueDeclIdentifier;

import org.junit.Test;

/**
 * Tests of ProofUtil.negate and Substitute.substitute.
 */
public class ProofUtilTest {

  private final Reference a = Construct.reference(Construct.valueDeclIdentifier("a"));
  private final Reference b = Construct.reference(Construct.valueDeclIdentifier("b"));

  /**
   * Negates e and prints the result, so assertions compare text.
   */
  private static String neg(Expression e) {
    return ProofUtil.negate(e).toString();
  }

  private static TypedIdentifier[] var(ValueDeclIdentifier x) {
    return new TypedIdentifier[]{Construct.typedIdentifier(x, Construct.atomicType("INT"))};
  }

  @Test
  public void negateAtomsAndRelations() {
    // A double negation drops both NOTs. Order relations flip to their complements, e.g. a < b
    // becomes a >= b, while = is wrapped in NOT and /= becomes =.
    assertEquals("a", neg(Construct.notFormula(a)));
    assertEquals("FALSE", neg(Construct.logical(true)));
    assertEquals("TRUE", neg(Construct.logical(false)));
    assertEquals("NOT a", neg(a));
    assertEquals("NOT a = b", neg(Construct.equalsFormula(a, b)));
    assertEquals("a = b", neg(Construct.notEqualsFormula(a, b)));
    assertEquals("a >= b", neg(Construct.lessFormula(a, b)));
    assertEquals("a > b", neg(Construct.lessEqualFormula(a, b)));
    assertEquals("a <= b", neg(Construct.greaterFormula(a, b)));
    assertEquals("a < b", neg(Construct.greaterEqualFormula(a, b)));
  }

  @Test
  public void negateConnectivesAndQuantifiers() {
    Expression na = Construct.notFormula(a);
    // NOT (NOT a AND b) gives NOT NOT a OR NOT b, so the new NOT on NOT a is not simplified
    // further.
    assertEquals("NOT NOT a OR NOT b", neg(Construct.andFormula(na, b)));
    assertEquals("NOT a AND NOT b", neg(Construct.orFormula(a, b)));
    // NOT (a => b) becomes a AND NOT b. A negated equivalence becomes XOR, and a negated XOR
    // becomes an equivalence.
    assertEquals("a AND NOT b", neg(Construct.impliesFormula(a, b)));
    assertEquals("a XOR b", neg(Construct.equivalentFormula(a, b)));
    assertEquals("a <=> b", neg(Construct.notEquivalentFormula(a, b)));
    ValueDeclIdentifier x = Construct.valueDeclIdentifier("x");
    Expression p = Construct.greaterFormula(Construct.reference(x), a);
    // The quantifiers swap, and the body gets a plain NOT rather than a flipped relation.
    assertEquals("EXISTS(x:INT): NOT x > a", neg(Construct.forallFormula(var(x), p)));
    assertEquals("FORALL(x:INT): NOT x > a", neg(Construct.existsFormula(var(x), p)));
  }

  @Test
  public void substituteFreeButNotBound() {
    // x AND (FORALL(x:INT): x > y) with the outer x := a + b and y := b.
    ValueDeclIdentifier x = Construct.valueDeclIdentifier("x");
    // bx has the same name as x but is a distinct identifier. The bound x is left unchanged, so
    // substitution goes by identifier, not by name.
    ValueDeclIdentifier bx = Construct.valueDeclIdentifier("x");
    ValueDeclIdentifier y = Construct.valueDeclIdentifier("y");
    Expression q = Construct.forallFormula(var(bx),
      Construct.greaterFormula(Construct.reference(bx), Construct.reference(y)));
    Expression e = Construct.andFormula(Construct.reference(x), q);
    Expression v = Construct.plusTerm(a, b);
    ValueDeclIdentifier[] idents = new ValueDeclIdentifier[]{x, y};
    Expression[] values = new Expression[]{v, b};
    // With false the value object v itself is inserted. With true, equal text but a different
    // object appears.
    Expression r = Substitute.substitute(e, idents, values, false);
    assertEquals("a+b AND (FORALL(x:INT): x > b)", r.toString());
    assertSame(v, ((AndFormula) r).getFirst());
    r = Substitute.substitute(e, idents, values, true);
    assertNotSame(v, ((AndFormula) r).getFirst());
    assertEquals("a+b", ((AndFormula) r).getFirst().toString());
  }

  @Test
  public void rewriteReducesLambdaApplication() {
    ValueDeclIdentifier x = Construct.valueDeclIdentifier("x");
    Expression f = Construct.lambdaTerm(var(x),
      Construct.plusTerm(Construct.reference(x), b));
    // The lambda is reduced, and the sum 0+b formed by the substitution gets another pass.
    Expression app = Construct.applicationExpression(f, new Expression[]{Construct.number("0")});
    assertEquals("b", Rewriting.rewrite(app).toString());
  }
}
