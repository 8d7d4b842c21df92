package galrolia.Communication;

import static org.junit.Assert.assertEquals;

import galrolia.Syntax.Construct;
import galrolia.Syntax.Declaration;
import galrolia.Syntax.Expression;
import galrolia.Syntax.Type;
import galrolia.Syntax.TypedIdentifier;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MathMLTest {

  /**
   * Writes the element names and texts of a tree, leaving out attributes: mo(+) for
   * &lt;mo&gt;+&lt;/mo&gt;.
   */
  private static String
  show(Node node) {

    if(node.getNodeType() == Node.TEXT_NODE) return(node.getNodeValue());
    StringBuffer s = new StringBuffer(node.getNodeName() + "(");
    for(Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
      s.append(show(n));
    return(s.append(")").toString());
  }

  @Test
  public void
  rendersDeclaration() throws Exception {

    // a: AXIOM FORALL(f: REAL -> REAL, x_1: REAL): f(x_1/2) <= f(x_1);
    Type real = Construct.atomicType("REAL");
    Declaration decl = Construct.axiomDeclaration(Construct.formulaDeclIdentifier("a"),
      Construct.forallFormula(new TypedIdentifier[] {
          Construct.typedIdentifier(Construct.valueDeclIdentifier("f"),
            Construct.functionType(new Type[] { real }, real)),
          Construct.typedIdentifier(Construct.valueDeclIdentifier("x_1"), real) },
        Construct.lessEqualFormula(
          Construct.applicationExpression(Construct.reference("f"), new Expression[] {
              Construct.dividesTerm(Construct.reference("x_1"), Construct.number("2")) }),
          Construct.applicationExpression(Construct.reference("f"), new Expression[] {
              Construct.reference("x_1") }))));
    Document document =
      DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element math = MathML.createMathNode(document);
    new MathML(document).appendDecl(math, decl);
    String x1 = "msub(mi(x)mi(1))";
    assertEquals("math(mo(axiom)mi(a)mo(\u2261)mo(\u2200)mi(f)mo(\u2208)mo(\u211d)mo(\u2192)mo(\u211d)"
                 + "mo(,)" + x1 + "mo(\u2208)mo(\u211d)mo(:)mi(f)mo(()mfrac(mrow(" + x1
                 + ")mrow(mn(2)))mo())mo(\u2264)mi(f)mo(()" + x1 + "mo()))", show(math));
    assertEquals("http://www.w3.org/1998/Math/MathML", math.getAttribute("xmlns"));
  }
}
