package galrolia.ProofNavigator;

import antlr.CharBuffer;
import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.Token;
import antlr.TokenStreamException;

import java.io.Reader;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The lexer of PNParser. Literals (keywords and symbols) get the type of their index in
 * PNParser._tokenNames; symbols are matched longest first. While State.getLabels() is on, a word
 * of letters and digits is a LABEL. White space and comments ("%" to the end of the line) are
 * skipped. An unexpected character (or an unterminated string) becomes a token of type IGNORE,
 * which no rule accepts, so the parser reports it (with line and column) and recovers as from any
 * syntax error; a thrown token stream error would escape the parser's syntactic predicates.
 */
public class
PNLexer extends CharScanner implements PNParserTokenTypes {

  /** The literals, text to token type (Integer). */
  private static final HashMap table = new HashMap();

  /** The texts that are a proper prefix of a symbol literal. */
  private static final HashSet prefixes = new HashSet();

  static {
    literals(PNParser._tokenNames, table, prefixes);
    // ";" is put in explicitly and maps to SEMICOLON whatever a quoted entry gave it.
    table.put(";", new Integer(SEMICOLON));
  }

  public
  PNLexer(Reader in) {

    super(new CharBuffer(in));
  }

  /**
   * Fills table with each quoted entry of names (without its quotes) and its index, and prefixes
   * with the proper prefixes of those entries.
   */
  public static void
  literals(String[] names, HashMap table, HashSet prefixes) {

    for(int i = 0; i < names.length; i++) {
      String n = names[i];
      // Only quoted entries count; at least three characters, since the shortest literal is a
      // quote, one character and a quote.
      if(n.length() < 3 || n.charAt(0) != '"') continue;
      n = n.substring(1, n.length()-1);
      table.put(n, new Integer(i));
      // For a literal "<=>" this adds "<" and "<=", so symbol keeps reading past them.
      for(int j = 1; j < n.length(); j++) prefixes.add(n.substring(0, j));
    }
  }

  public Token
  nextToken() throws TokenStreamException {

    try {
      skip(this);
      resetText();
      char c = LA(1);
      int type;
      if(c == EOF_CHAR)
        type = Token.EOF_TYPE;
      else if(State.getLabels() && (letter(c) || digit(c))) {
        while(letter(LA(1)) || digit(LA(1))) consume();
        type = LABEL;
      }
      else if(letter(c)) {
        while(letter(LA(1)) || digit(LA(1)) || LA(1) == '_') consume();
        Integer t = (Integer)table.get(getText());
        type = t == null ? IDENT : t.intValue();
      }
      else if(digit(c)) {
        while(digit(LA(1))) consume();
        type = NUMBER;
      }
      else if(c == '"') {
        consume();
        // An unterminated string runs to the end of input, still counting its lines, and stays
        // IGNORE.
        while(LA(1) != '"' && LA(1) != EOF_CHAR) {
          boolean eol = LA(1) == '\n';
          consume();
          if(eol) newline();
        }
        type = IGNORE;
        if(LA(1) == '"') {
          consume();
          type = STRING;
        }
      }
      else if(c == '_') {
        consume();
        type = UNDERSCORE;
      }
      else
        type = symbol(this, table, prefixes, IGNORE);
      Token token = makeToken(type);
      // The text is kept as read, so a STRING token still has its quotes.
      token.setText(getText());
      return(token);
    }
    catch(CharStreamException e) {
      throw new TokenStreamException(e.toString());
    }
  }

  /**
   * Skips the white space and comments before the next token of lexer.
   */
  public static void
  skip(CharScanner lexer) throws CharStreamException {

    while(true) {
      char c = lexer.LA(1);
      if(c == '\n') {
        lexer.consume();
        lexer.newline();
      }
      else if(c == ' ' || c == '\t' || c == '\r' || c == '\f')
        lexer.consume();
      else if(c == '%') {
        while(lexer.LA(1) != '\n' && lexer.LA(1) != EOF_CHAR) lexer.consume();
      }
      else
        return;
    }
  }

  /**
   * Consumes the longest symbol literal of table at the input of lexer and returns its type, or
   * consumes one character and returns bad if none matches. It looks no further ahead than a
   * literal may reach, so an interactive line ending in ";" is not held up waiting for the next.
   */
  public static int
  symbol(CharScanner lexer, HashMap table, HashSet prefixes, int bad)
    throws CharStreamException {

    String s = String.valueOf(lexer.LA(1));
    // n is the length of the longest literal seen; a single character counts even if it is no
    // prefix.
    int n = table.containsKey(s) ? 1 : 0;
    // Example: with "<" and "<=>" in table but not "<=", input "<=x" reads "<", "<=", "<=x"; n
    // stays 1 and only "<" is consumed.
    while(prefixes.contains(s)) {
      s += lexer.LA(s.length()+1);
      if(table.containsKey(s)) n = s.length();
    }
    if(n == 0) {
      // One character is consumed on a mismatch so the lexer always advances.
      lexer.consume();
      return(bad);
    }
    for(int i = 0; i < n; i++) lexer.consume();
    return(((Integer)table.get(s.substring(0, n))).intValue());
  }

  public static boolean
  letter(char c) {

    return((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'));
  }

  public static boolean
  digit(char c) {

    return(c >= '0' && c <= '9');
  }
}
