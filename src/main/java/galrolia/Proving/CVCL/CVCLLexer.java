package galrolia.Proving.CVCL;

import antlr.CharBuffer;
import antlr.CharScanner;
import antlr.CommonToken;
import antlr.Token;
import antlr.TokenStreamException;

import java.io.Reader;

/**
 * The lexer of CVCLParser. (Skeleton until the build issue.)
 */
public class
CVCLLexer extends CharScanner implements CVCLParserTokenTypes {

  public
  CVCLLexer(Reader in) {

    super(new CharBuffer(in));
  }

  public Token
  nextToken() throws TokenStreamException {

    return(new CommonToken(Token.EOF_TYPE, ""));
  }
}
