package galrolia.ProofNavigator;

import antlr.CharBuffer;
import antlr.CharScanner;
import antlr.CommonToken;
import antlr.Token;
import antlr.TokenStreamException;

import java.io.Reader;

/**
 * The lexer of PNParser. (Skeleton until the build issue.)
 */
public class
PNLexer extends CharScanner implements PNParserTokenTypes {

  public
  PNLexer(Reader in) {

    super(new CharBuffer(in));
  }

  public Token
  nextToken() throws TokenStreamException {

    return(new CommonToken(Token.EOF_TYPE, ""));
  }
}
