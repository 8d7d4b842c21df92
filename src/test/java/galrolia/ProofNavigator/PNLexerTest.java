/*
 * Feeds short strings to PNLexer and CVCLLexer and compares the tokens, printed as name and text,
 * with expected sequences. Some tests drive PNParser.main to check that whole commands parse, or
 * that a bad character is reported and parsing goes on. State is shared by all tests, so setUp
 * resets it before each one and tearDown turns labels off again after labelsTurnWordsIntoLabels
 * switches them on.
 */
package galrolia.ProofNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import antlr.CharScanner;
import antlr.Token;

import galrolia.ProofNavigator.Commands.Empty;
import galrolia.ProofNavigator.Commands.TCC;
import galrolia.Proving.CVCL.CVCL;
import galrolia.Proving.CVCL.CVCLLexer;
import galrolia.Proving.CVCL.CVCLParser;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of PNLexer and CVCLLexer.
 */
public class
PNLexerTest {

  @Before
  public void
  setUp() {

    // Output goes to a StringWriter that is never read, so errors are checked only through
    // State.getError.
    State.reset(new PrintWriter(new StringWriter(), true));
  }

  @After
  public void
  tearDown() {

    State.setLabels(false);
  }

  /**
   * The tokens of input as "name[text]" (name from names), separated by blanks.
   */
  private static String
  tokens(CharScanner lexer, String[] names) throws Exception {

    StringBuffer b = new StringBuffer();
    // The token type indexes the names array, so the array must come from the parser generated for
    // the same lexer.
    for(Token t = lexer.nextToken(); t.getType() != Token.EOF_TYPE; t = lexer.nextToken())
      b.append(names[t.getType()]).append('[').append(t.getText()).append("] ");
    return(b.toString().trim());
  }

  private static String
  tokens(String input) throws Exception {

    return(tokens(new PNLexer(new StringReader(input)), PNParser._tokenNames));
  }

  @Test
  public void
  labelsTurnWordsIntoLabels() throws Exception {

    assertEquals("\"in\"[in] IDENT[abc] IDENT[x1] NUMBER[0]", tokens("in abc x1 0"));
    State.setLabels(true);
    // With labels on, words and numbers alike become LABEL tokens, while punctuation such as the
    // comma keeps its own type.
    assertEquals("LABEL[in] LABEL[abc] LABEL[x1] LABEL[0] \",\"[,]", tokens("in abc x1 0,"));
  }

  @Test
  public void
  keywordsAreCaseSensitiveWords() throws Exception {

    assertEquals("\"prove\"[prove] IDENT[proven] \"IN\"[IN] IDENT[x_0] UNDERSCORE[_]",
                 tokens("prove proven IN x_0 _"));
  }

  @Test
  public void
  stringsKeepQuotesAndCommentsAreSkipped() throws Exception {

    PNLexer lexer = new PNLexer(new StringReader("\t% comment\n  read \"a b.pn\"; % more\n"));
    lexer.nextToken();
    Token t = lexer.nextToken();
    assertEquals("\"a b.pn\"", t.getText());
    assertEquals(PNParserTokenTypes.STRING, t.getType());
    // Lines and columns count from 1. The string follows two blanks, read and a blank on the
    // second line, so it starts at column 8.
    assertEquals(2, t.getLine());
    assertEquals(8, t.getColumn());
    assertEquals(PNParserTokenTypes.SEMICOLON, lexer.nextToken().getType());
    assertEquals(Token.EOF_TYPE, lexer.nextToken().getType());
  }

  @Test
  public void
  symbolsMatchLongestAndNumbersStopBeforeDots() throws Exception {

    assertEquals("\"[\"[[] NUMBER[0] \"..\"[..] NUMBER[10] \"]\"[]] \".\"[.] \"<=>\"[<=>] "
                 + "\"<=\"[<=] \"<\"[<] \"[#\"[[#] \"#]\"[#]] \"(#\"[(#] \"#)\"[#)] \":=\"[:=] "
                 + "\":\"[:] \"->\"[->] \"=>\"[=>] \"/=\"[/=] \"/\"[/]",
                 tokens("[0..10] . <=> <= < [# #] (# #) := : -> => /= /"));
  }

  @Test
  public void
  commandsParse() throws Exception {

    String[] commands = {
      "x: NAT = m - 1;", "S: TYPE = [0..10];", "F: FORMULA FORALL(k: NAT): f(k) >= 0;",
      "r: [# a: INT #];", "option parens = \"true\";", "split abc;",
      "instantiate 1, _ in abc;", "read \"x.pn\";", "state abc F;" };
    for(int i = 0; i < commands.length; i++) {
      PNParser parser = new PNParser(new PNLexer(new StringReader(commands[i])));
      Object command = parser.main();
      assertNull(commands[i], State.getError());
      // Each command must come back as one non-empty command, and the next main call must return
      // null because the input is used up.
      assertTrue(commands[i], !(command instanceof Empty) && parser.main() == null);
    }
  }

  @Test
  public void
  unexpectedCharacterIsASyntaxError() throws Exception {

    PNParser parser = new PNParser(new PNLexer(new StringReader("x: INT = 5 $ 3;\n tcc;")));
    assertTrue(parser.main() instanceof Empty);
    // Column 12 is the position of the dollar sign. main gives Empty for the broken command, and
    // the following call still parses tcc.
    assertEquals("line 1:12: unexpected token: $", State.getError());
    assertTrue(parser.main() instanceof TCC);
  }

  @Test
  public void
  cvclModelLine() throws Exception {

    // In CVCL input the semicolon has its own SEMICOLON type and the percent sign starts a comment
    // that runs to the end of the line.
    assertEquals("IDENT[x] \":\"[:] \"INT\"[INT] \"=\"[=] \"-\"[-] NUMBER[5] SEMICOLON[;] "
                 + "\"REAL\"[REAL] NUMBER[1] \"/\"[/] NUMBER[2] \"..\"[..]",
                 tokens(new CVCLLexer(new StringReader("x : INT = -5; % c\n REAL 1/2 ..")),
                        CVCLParser._tokenNames));
    CVCLLexer lexer = new CVCLLexer(new StringReader("p_1 : BOOLEAN = TRUE"));
    assertEquals("p_1:BOOLEAN = TRUE",
                 new CVCLParser(new CVCL(), lexer).declaration().toString());
  }
}
