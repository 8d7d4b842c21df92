package galrolia.Proving.CVCL;

/**
 * Token types of CVCLParser: each number is the index of the token's name in the parser's
 * _tokenNames. Literals of words are named LITERAL_ and the word; the others go by number.
 */
public interface CVCLParserTokenTypes {
	/**
	 * The lexer builds its literal table from CVCLParser._tokenNames, so each number here must
	 * stay the index of its name there. Renumbering one side alone makes literals come out with
	 * the wrong types.
	 */
	int EOF = 1;
	int NULL_TREE_LOOKAHEAD = 3;
	int IDENT = 4;
	int LITERAL_TYPE = 6;
	int LITERAL_BOOLEAN = 12;
	int LITERAL_INT = 13;
	int LITERAL_REAL = 14;
	int LITERAL_ARRAY = 19;
	int LITERAL_OF = 20;
	int LITERAL_SUBTYPE = 21;
	int LITERAL_LET = 23;
	int LITERAL_IN = 24;
	int LITERAL_LAMBDA = 25;
	int LITERAL_FORALL = 26;
	int LITERAL_EXISTS = 27;
	int LITERAL_XOR = 30;
	int LITERAL_OR = 31;
	int LITERAL_AND = 32;
	int LITERAL_NOT = 33;
	int LITERAL_WITH = 44;
	int NUMBER = 46;
	int LITERAL_TRUE = 48;
	int LITERAL_FALSE = 49;
	int LITERAL_IF = 52;
	int LITERAL_THEN = 53;
	int LITERAL_ELSIF = 54;
	int LITERAL_ELSE = 55;
	int LITERAL_ENDIF = 56;
	/**
	 * The lexer gives this type to any character it cannot place, so the parser meets it as a
	 * syntax error.
	 */
	int IGNORE = 57;
	int LPAR = 58;
	int RPAR = 59;
	int LBRACK = 60;
	int RBRACK = 61;
	int LPARGRID = 62;
	int RPARGRID = 63;
	int LBRACKGRID = 64;
	int RBRACKGRID = 65;
	int PERIOD = 66;
	int COLON = 67;
	int SEMICOLON = 68;
	int COMMA = 69;
	int ASSIGNMENT = 70;
	int EQUALITY = 71;
	int NONEQUALITY = 72;
	int LESS = 73;
	int LESSEQ = 74;
	int GREATER = 75;
	int GREATEREQ = 76;
	int PLUS = 77;
	int MINUS = 78;
	int TIMES = 79;
	int DIVIDES = 80;
	int POWER = 81;
	int IMPLIES = 82;
	int EQUIV = 83;
	int ARROW = 84;
	int DOTDOT = 85;
	int LETTER = 86;
	int DIGIT = 87;
	int WS = 88;
	int EOL = 89;
	int COMMENT = 90;
}
