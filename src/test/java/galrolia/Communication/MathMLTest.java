/*
 * Checks that MathML turns parsed declarations and expressions into MathML elements by comparing a
 * compact text form of the element tree, built by show. A declaration is parsed with PNParser,
 * appended under a math node, and matched against the expected run of operators, identifiers,
 * subscripts and fractions. Two further expressions check where parentheses appear around nested
 * subtractions and equalities.
 */
package galrolia.Communication;

import static org.junit.Assert.assertEquals;

import galrolia.ProofNavigator.PNLexer;
import galrolia.ProofNavigator.PNParser;
import galrolia.Syntax.Declaration;

import java.io.StringReader;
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

    // Text nodes end the recursion. Every other node is written as its name followed by its
    // children's forms in parentheses, so an mi element holding x becomes mi(x).
    if(node.getNodeType() == Node.TEXT_NODE) return(node.getNodeValue());
    StringBuffer s = new StringBuffer(node.getNodeName() + "(");
    for(Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
      s.append(show(n));
    return(s.append(")").toString());
  }

  private static PNParser
  parser(String text) {

    return(new PNParser(new PNLexer(new StringReader(text))));
  }

  @Test
  public void
  rendersDeclaration() throws Exception {

    Declaration decl = parser("a: AXIOM FORALL(f: REAL -> REAL, x_1: REAL): f(x_1/2) <= f(x_1);")
      .declaration();
    Document document =
      DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    Element math = MathML.createMathNode(document);
    new MathML(document).appendDecl(math, decl);
    // x_1 is expected as a subscript element with x as base and 1 as index, and it occurs three
    // times in the rendering.
    String x1 = "msub(mi(x)mi(1))";
    assertEquals("math(mo(axiom)mi(a)mo(\u2261)mo(\u2200)mi(f)mo(\u2208)mo(\u211d)mo(\u2192)mo(\u211d)"
                 + "mo(,)" + x1 + "mo(\u2208)mo(\u211d)mo(:)mi(f)mo(()mfrac(mrow(" + x1
                 + ")mrow(mn(2)))mo())mo(\u2264)mi(f)mo(()" + x1 + "mo()))", show(math));
    // The root element built by createMathNode must carry the MathML namespace as its xmlns
    // attribute.
    assertEquals("http://www.w3.org/1998/Math/MathML", math.getAttribute("xmlns"));

    // (a - b) - (c - d): a subtraction needs parentheses only on the right.
    Element row = document.createElement("mrow");
    new MathML(document).appendExp(row, parser("(a - b) - (c - d);").valueExp());
    assertEquals("mrow(mi(a)mo(-)mi(b)mo(-)mo(()mi(c)mo(-)mi(d)mo()))", show(row));

    // (a = b) = c: an equality needs parentheses only on the left.
    row = document.createElement("mrow");
    new MathML(document).appendExp(row, parser("(a = b) = c;").valueExp());
    assertEquals("mrow(mo(()mi(a)mo(=)mi(b)mo())mo(=)mi(c))", show(row));
  }
}
