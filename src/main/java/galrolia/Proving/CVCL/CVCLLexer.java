package galrolia.Proving.CVCL;

import antlr.CharBuffer;
import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.Token;
import antlr.TokenStreamException;

import galrolia.ProofNavigator.PNLexer;

import java.io.Reader;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The lexer of CVCLParser, for the decision procedure's output in the CVC presentation language
 * (e.g. "x : INT = -5;"). Literals get the type of their index in CVCLParser._tokenNames;
 * white space and comments ("%" to the end of the line) are skipped. An unexpected character is
 * a token of type IGNORE, which the parser reports as a syntax error.
 */
public class
CVCLLexer extends CharScanner implements CVCLParserTokenTypes {

  /** The literals, text to token type (Integer). */
  private static final HashMap table = new HashMap();

  /** The texts that are a proper prefix of a symbol literal. */
  private static final HashSet prefixes = new HashSet();

  static {
    PNLexer.literals(CVCLParser._tokenNames, table, prefixes);
    table.put(";", new Integer(SEMICOLON));
  }

  public
  CVCLLexer(Reader in) {

    super(new CharBuffer(in));
  }

  public Token
  nextToken() throws TokenStreamException {

    try {
      PNLexer.skip(this);
      // Clears what skip consumed, so the token text starts at the token itself and not at the
      // white space or comment before it.
      resetText();
      char c = LA(1);
      int type;
      if(c == EOF_CHAR)
        type = Token.EOF_TYPE;
      else if(PNLexer.letter(c)) {
        while(PNLexer.letter(LA(1)) || PNLexer.digit(LA(1)) || LA(1) == '_') consume();
        // A word whose text is a literal (e.g. "TYPE") gets that literal's type. The lookup is
        // case-sensitive, and every other word is an IDENT.
        Integer t = (Integer)table.get(getText());
        type = t == null ? IDENT : t.intValue();
      }
      else if(PNLexer.digit(c)) {
        while(PNLexer.digit(LA(1))) consume();
        // The loop takes digits only, so in "-5" the sign is not part of the NUMBER and reaches
        // the parser as a separate token.
        type = NUMBER;
      }
      else
        type = PNLexer.symbol(this, table, prefixes, IGNORE);
      Token token = makeToken(type);
      token.setText(getText());
      return(token);
    }
    catch(CharStreamException e) {
      // nextToken may only throw TokenStreamException, so a failure to read characters is passed
      // on as one.
      throw new TokenStreamException(e.toString());
    }
  }
}
