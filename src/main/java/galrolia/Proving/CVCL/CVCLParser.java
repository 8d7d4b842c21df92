/*
 * Parses CVCL text into syntax trees built through Construct, using recursive descent over
 * CVCLLexer tokens with one token of lookahead. main reads one value expression. On a syntax or
 * tokenizing error it reports to the CVCL manager and skips input past the next semicolon. Value
 * expressions pass down a chain of methods from valueExp to valueExp0, one per precedence level,
 * and each level calls the next tighter level for its operands; types go through typeExp and
 * typeExpBase. Where one token cannot pick a branch, the parser marks the input, trial-parses with
 * inputState.guessing raised, then rewinds; while guessing is nonzero no Construct call runs, so
 * results stay null.
 */
package galrolia.Proving.CVCL;

import antlr.CharStreamException;
import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.impl.BitSet;

import galrolia.ProofNavigator.State;
import galrolia.Syntax.AST;
import galrolia.Syntax.ASTUtil;
import galrolia.Syntax.Construct;
import galrolia.Syntax.Expression;
import galrolia.Syntax.Reference;
import galrolia.Syntax.Type;
import galrolia.Syntax.TypeDeclaration;
import galrolia.Syntax.TypedIdentifier;
import galrolia.Syntax.ValueDeclIdentifier;
import galrolia.Syntax.ValueDeclaration;

import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

/** This class is an implementation of the CVCL Parser: <br>
 * it uses the CVCLLexer to generate the grammatical terms
 * of the CVCL grammar.
 * Literal tokens are matched by their numeric type; their spelling
 * is listed in _tokenNames at the same index.
 */
public class CVCLParser extends antlr.LLkParser       implements CVCLParserTokenTypes
 {
   /**
    * Lets main skip raw characters up to ';' directly in the lexer after a tokenizing error,
    * bypassing the token buffer.
    */
   private CVCLLexer lexer;
   /**
    * Receives error text from main through setError.
    */
   private CVCL cvcl;
   
   /**
    * Constructor for CVCLParser.
    * @param cvcl the CVCL manager 
    * @param lexer a CVCLLexer
    */
  public CVCLParser(CVCL cvcl, CVCLLexer lexer)
  {
    // Delegates to the TokenStream constructor with lookahead 1, which installs _tokenNames; the
    // two fields are set afterward, and main's error recovery reads both.
    this(lexer);
    this.lexer = lexer;
    this.cvcl  = cvcl;
   }

protected CVCLParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  // Each constructor sets tokenNames so error messages can spell a numeric token type through
  // _tokenNames.
  tokenNames = _tokenNames;
}

public CVCLParser(TokenBuffer tokenBuf) {
  this(tokenBuf,1);
}

protected CVCLParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
}

public CVCLParser(TokenStream lexer) {
  this(lexer,1);
}

public CVCLParser(ParserSharedInputState state) {
  super(state,1);
  tokenNames = _tokenNames;
}

/** Here is the main entry for the CVCLParser 
  * @exception RecognitionException if there is a recognition error
  * @exception TokenStreamException if there is a tokenizing error
  * @return the parsed value expression, or null after a syntax error
  */
	public final AST  main() throws RecognitionException, TokenStreamException {
		// Stays null when parsing fails, so a caller gets null rather than a partial tree.
		AST value = null;
		
		try {      // for error handling
			value=valueExp();
		}
		catch (RecognitionException ex) {
			// An error raised during a trial parse must propagate so the predicate that started it
			// can record failure and rewind; only a real parse reports and recovers.
			if (inputState.guessing==0) {
				cvcl.setError(ex.toString());
				// Skips tokens up to the next SEMICOLON and then consumes it, so the next parse
				// starts after the faulty statement.
				consumeUntil(SEMICOLON);
				consume();
                    return null;
			} else {
			  throw ex;
			}
		}
		catch (TokenStreamException ex) {
			if (inputState.guessing==0) {
				cvcl.setError(ex.toString());
				try {
					    // The token stream itself failed, so recovery skips characters in the
					    // lexer up to ';' and past it; a CharStreamException while skipping is
					    // swallowed and null is still returned.
					    lexer.consumeUntil(';');
					    lexer.consume();
				}
				catch(antlr.CharStreamException exn){}
				return null;
			} else {
			   throw ex;
			}
		}
		return value;
	}
  	
	/**
	 * The binders ARRAY, LAMBDA, FORALL and EXISTS take a parameter list, ':' and a whole valueExp
	 * body, so the body reaches as far right as possible; every other start token goes to
	 * valueExp90. For example FORALL (x : INT) : x > 0 gives forallFormula([x:INT],
	 * greaterFormula(x, 0)).
	 */
	public final Expression  valueExp() throws RecognitionException, TokenStreamException {
		Expression value  = null;
		
		TypedIdentifier[] p = null;
		Expression v = null;
		
		switch ( LA(1)) {
		case IDENT:
		case 9:  // "("
		case LITERAL_LET:
		case LITERAL_NOT:
		case 39: // "+"
		case 40: // "-"
		case NUMBER:
		case LITERAL_TRUE:
		case LITERAL_FALSE:
		case 50: // "(#"
		case LITERAL_IF:
		{
			value=valueExp90();
			break;
		}
		case LITERAL_ARRAY:
		{
			match(LITERAL_ARRAY);
			p=paramList();
			match(5); // ":"
			v=valueExp();
			if ( inputState.guessing==0 ) {
				value = Construct.arrayTerm(p,v);
			}
			break;
		}
		case LITERAL_LAMBDA:
		{
			match(LITERAL_LAMBDA);
			p=paramList();
			match(5); // ":"
			v=valueExp();
			if ( inputState.guessing==0 ) {
				value = Construct.lambdaTerm(p,v);
			}
			break;
		}
		case LITERAL_FORALL:
		{
			match(LITERAL_FORALL);
			p=paramList();
			match(5); // ":"
			v=valueExp();
			if ( inputState.guessing==0 ) {
				value = Construct.forallFormula(p,v);
			}
			break;
		}
		case LITERAL_EXISTS:
		{
			match(LITERAL_EXISTS);
			p=paramList();
			match(5); // ":"
			v=valueExp();
			if ( inputState.guessing==0 ) {
				value = Construct.existsFormula(p,v);
			}
			break;
		}
		default:
		{
			// No value can begin with any other token, so parsing stops with a
			// NoViableAltException carrying the offending token.
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		return value;
	}
	
	/**
	 * Parses name ':' and then either a type with an optional '= value' or TYPE with an optional
	 * '= type'. Without '=', the next token must be EOF and the missing part reaches Construct as
	 * null; e.g. x : INT gives valueDeclaration(x, INT, null).
	 */
	public final AST  declaration() throws RecognitionException, TokenStreamException {
		AST decl=null;
		
		Token  i = null;
		Type t = null;
		Expression v = null;
		
		i = LT(1);
		match(IDENT);
		match(5); // ":"
		{
		switch ( LA(1)) {
		case IDENT:
		case 9:  // "("
		case LITERAL_BOOLEAN:
		case LITERAL_INT:
		case LITERAL_REAL:
		case 15: // "["
		case 17: // "[#"
		case LITERAL_ARRAY:
		case LITERAL_SUBTYPE:
		case LITERAL_LET:
		{
			t=typeExp();
			{
			switch ( LA(1)) {
			// EOF ends a declaration that has no definition; any token other than EOF or '=' is an
			// error.
			case EOF:
			{
				break;
			}
			case 7: // "="
			{
				match(7);
				v=valueExp();
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			 }
			}
			if ( inputState.guessing==0 ) {
				decl = Construct.valueDeclaration(Construct.valueDeclIdentifier(i.getText()),t,v);
			}
			break;
		}
		case LITERAL_TYPE:
		{
			match(LITERAL_TYPE);
			{
			switch ( LA(1)) {
			case EOF:
			{
				break;
			}
			case 7: // "="
			{
				match(7);
				t=typeExp();
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			 }
			}
			if ( inputState.guessing==0 ) {
				decl = Construct.typeDeclaration(Construct.typeDeclIdentifier(i.getText()),t);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		}
		return decl;
	}
	
	/**
	 * The range is parsed by a recursive typeExp, so arrows associate right: INT -> INT -> BOOLEAN
	 * gives functionType([INT], functionType([INT], BOOLEAN)).
	 */
	public final Type  typeExp() throws RecognitionException, TokenStreamException {
		Type type  = null;
		
		Type t0,t1 = null;
		Vector v = null;
		
		
		{
		// Trial parse: a base type followed by '->' means a single-argument function type. mark
		// and rewind restore the token position whatever the outcome, and guessing is raised so no
		// trees are built during the trial.
		boolean synPredMatched11 = false;
		if ((_tokenSet_0.member(LA(1)))) {
			int _m11 = mark();
			synPredMatched11 = true;
			inputState.guessing++;
			try {
				{
				typeExpBase();
				match(8); // "->"
				}
			}
			catch (RecognitionException pe) {
				synPredMatched11 = false;
			}
			rewind(_m11);
			inputState.guessing--;
		}
		if ( synPredMatched11 ) {
			t0=typeExpBase();
			match(8); // "->"
			t1=typeExp();
			if ( inputState.guessing==0 ) {
					
					type = Construct.functionType(new Type[] {t0},t1);
			}
		}
		else {
			// Second trial: '(' type ',' signals a parenthesised list of argument types. A lone
			// parenthesised type fails here and reaches typeExpBase, where it only groups.
			boolean synPredMatched13 = false;
			if (((LA(1)==9))) { // "("
				int _m13 = mark();
				synPredMatched13 = true;
				inputState.guessing++;
				try {
					{
					match(9);  // "("
					typeExp();
					match(10); // ","
					}
				}
				catch (RecognitionException pe) {
					synPredMatched13 = false;
				}
				rewind(_m13);
				inputState.guessing--;
			}
			if ( synPredMatched13 ) {
				match(9); // "("
				t0=typeExp();
				if ( inputState.guessing==0 ) {
						v = new Vector();
						v.add(t0);
				}
				{
				// _cnt15 counts commas; at least one is required, as the predicate that admitted
				// this branch already saw.
				int _cnt15=0;
				_loop15:
				do {
					if ((LA(1)==10)) { // ","
						match(10);
						t0=typeExp();
						if ( inputState.guessing==0 ) {
										v.add(t0);
						}
					}
					else {
						if ( _cnt15>=1 ) { break _loop15; } else {throw new NoViableAltException(LT(1), getFilename());}
					}
					
					_cnt15++;
				} while (true);
				}
				match(11); // ")"
				// A parenthesised list of types must be followed by '->'; (INT, REAL) -> BOOLEAN
				// gives functionType([INT, REAL], BOOLEAN).
				match(8);  // "->"
				t1=typeExp();
				if ( inputState.guessing==0 ) {
					type = Construct.functionType(ASTUtil.toTypeArray(v),t1);
				}
			}
			else if ((_tokenSet_0.member(LA(1)))) {
				t0=typeExpBase();
				if ( inputState.guessing==0 ) {
					type = t0;
				}
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			return type;
		}
		
	/**
	 * Strict type declaration: name ':' TYPE '=' type, with every part required.
	 */
	public final TypeDeclaration  tdeclaration() throws RecognitionException, TokenStreamException {
		TypeDeclaration decl=null;
		
		Token  i = null;
		Type t = null;
		
		i = LT(1);
		match(IDENT);
		match(5); // ":"
		match(LITERAL_TYPE);
		match(7); // "="
		t=typeExp();
		if ( inputState.guessing==0 ) {
			decl = Construct.typeDeclaration(Construct.typeDeclIdentifier(i.getText()),t);
		}
		return decl;
	}
		
	/**
	 * Type declaration for a type-level LET: the ': TYPE' part is optional, so both T = INT and T
	 * : TYPE = INT are accepted, but '= type' is mandatory.
	 */
	public final TypeDeclaration  tdeclaration0() throws RecognitionException, TokenStreamException {
		TypeDeclaration decl=null;
		
		Token  i = null;
		Type t = null;
		
		i = LT(1);
		match(IDENT);
		{
		switch ( LA(1)) {
		case 5: // ":"
		{
			match(5);
			match(LITERAL_TYPE);
			break;
		}
		case 7: // "="
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		}
		match(7); // "="
		t=typeExp();
		if ( inputState.guessing==0 ) {
			decl = Construct.typeDeclaration(Construct.typeDeclIdentifier(i.getText()),t);
		}
		return decl;
	}
						
	/**
	 * Parses one type that is not a function type. A name becomes a reference, BOOLEAN, INT and
	 * REAL become atomic types, and parentheses only group.
	 */
	public final Type  typeExpBase() throws RecognitionException, TokenStreamException {
		Type type  = null;
		
		Token  i = null;
		Token  i1 = null;
		Token  i2 = null;
		Type t0 =null, t1=null;
		TypeDeclaration d1=null,d2=null;
		Expression v0=null,v1=null;
			Vector v = null;
		
		
		
		switch ( LA(1)) {
		case IDENT:
		{
			i = LT(1);
			match(IDENT);
			if ( inputState.guessing==0 ) {
								
					type = Construct.reference(i.getText());
				
			}
			break;
		}
		case 9: // "("
		{
			match(9);
			t0=typeExp();
			match(11); // ")"
			if ( inputState.guessing==0 ) {
				type = t0;
			}
			break;
		}
		case LITERAL_BOOLEAN:
		{
			match(LITERAL_BOOLEAN);
			if ( inputState.guessing==0 ) {
				type = Construct.atomicType("BOOLEAN");
			}
			break;
		}
		case LITERAL_INT:
		{
			match(LITERAL_INT);
			if ( inputState.guessing==0 ) {
				type = Construct.atomicType("INT");
			}
			break;
		}
		case LITERAL_REAL:
		{
			match(LITERAL_REAL);
			if ( inputState.guessing==0 ) {
				type  = Construct.atomicType("REAL");
			}
			break;
		}
		// Record type [# f : T, g : U #]: one or more fields, each made into a typed identifier in
		// source order.
		case 17: // "[#"
		{
			match(17);
			if ( inputState.guessing==0 ) {
					v = new Vector();
			}
			i1 = LT(1);
			match(IDENT);
			match(5); // ":"
			t0=typeExp();
			if ( inputState.guessing==0 ) {
					v.add(Construct.typedIdentifier(Construct.valueDeclIdentifier(i1.getText()),t0));
			}
			{
			_loop22:
			do {
				if ((LA(1)==10)) { // ","
					match(10);
					i2 = LT(1);
					match(IDENT);
					match(5); // ":"
					t0=typeExp();
					if ( inputState.guessing==0 ) {
							v.add(Construct.typedIdentifier(Construct.valueDeclIdentifier(i2.getText()),t0));
					}
				}
				else {
					break _loop22;
				}
				
			} while (true);
			}
			match(18); // "#]"
			if ( inputState.guessing==0 ) {
				type = Construct.recordType(ASTUtil.toTypedIdentifierArray(v));
			}
			break;
		}
		// Both sides are full typeExp, so in ARRAY INT OF INT -> INT the element type is the
		// function type INT -> INT.
		case LITERAL_ARRAY:
		{
			match(LITERAL_ARRAY);
			t0=typeExp();
			match(LITERAL_OF);
			t1=typeExp();
			if ( inputState.guessing==0 ) {
				type = Construct.arrayType(t0,t1);
			}
			break;
		}
		// SUBTYPE takes a parenthesised value expression rather than a type.
		case LITERAL_SUBTYPE:
		{
			match(LITERAL_SUBTYPE);
			match(9); // "("
			v0=valueExp();
			match(11); // ")"
			if ( inputState.guessing==0 ) {
				type = Construct.subType(v0);
			}
			break;
		}
		// Type-level LET: one or more comma-separated declarations, then IN and the body type; the
		// declarations keep source order.
		case LITERAL_LET:
		{
			match(LITERAL_LET);
			d1=tdeclaration0();
			if ( inputState.guessing==0 ) {
				v = new Vector();
					                 v.add(d1);
			}
			{
			_loop24:
			do {
				if ((LA(1)==10)) { // ","
					match(10);
					d2=tdeclaration0();
					if ( inputState.guessing==0 ) {
						v.add(d2);
					}
				}
				else {
					break _loop24;
				}
				
			} while (true);
			}
			match(LITERAL_IN);
			t0=typeExp();
			if ( inputState.guessing==0 ) {
				type = Construct.letType(ASTUtil.toTypeDeclarationArray(v),t0);
			}
			break;
		}
		// Three bracket forms share '[' and are tried in order: '[' T ',' is a tuple type, '[' T
		// ']' is just T, and anything else is a subrange '[' low '..' high ']'. For [n..m], both
		// trials read n as a type reference and then fail on '..', so the subrange branch parses n
		// and m as values.
		case 15: // "["
		{
			boolean synPredMatched18 = false;
			if (((LA(1)==15))) {
				int _m18 = mark();
				synPredMatched18 = true;
				inputState.guessing++;
				try {
					{
					match(15);
					typeExp();
					match(10); // ","
					}
				}
				catch (RecognitionException pe) {
					synPredMatched18 = false;
				}
				rewind(_m18);
				inputState.guessing--;
			}
			if ( synPredMatched18 ) {
				match(15);
				if ( inputState.guessing==0 ) {
					v = new Vector();
				}
				t0=typeExp();
				if ( inputState.guessing==0 ) {
					v.add(t0);
				}
				{
				int _cnt20=0;
				_loop20:
				do {
					if ((LA(1)==10)) { // ","
						match(10);
						t1=typeExp();
						if ( inputState.guessing==0 ) {
									v.add(t1);
						}
					}
					else {
						// At least one comma is required, so a tuple type has two or more
						// components.
						if ( _cnt20>=1 ) { break _loop20; } else {throw new NoViableAltException(LT(1), getFilename());}
					}
					
					_cnt20++;
				} while (true);
				}
				match(16); // "]"
				if ( inputState.guessing==0 ) {
					type = Construct.tupleType(ASTUtil.toTypeArray(v));
				}
			}
			else {
				boolean synPredMatched22 = false;
			if (((LA(1)==15))) {
				int _m22 = mark();
				synPredMatched22 = true;
				inputState.guessing++;
				try {
					{
					match(15);
					typeExp();
					match(16); // "]"
					}
				}
				catch (RecognitionException pe) {
					synPredMatched22 = false;
				}
				rewind(_m22);
				inputState.guessing--;
			}
			if ( synPredMatched22 ) {
				match(15);
				t0=typeExp();
				match(16); // "]"
				if ( inputState.guessing==0 ) {
					type = t0;
				}
			}
			else if ((LA(1)==15)) {
				match(15);
				v0=valueExp();
				match(22); // ".."
				v1=valueExp();
				match(16); // "]"
				if ( inputState.guessing==0 ) {
					type = Construct.subrangeType(v0,v1);
				}
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		return type;
	}
	
	/**
	 * Parses '(' param {',' param} ')'. Every group appends to one Vector, so (x, y : INT, z :
	 * REAL) gives x:INT, y:INT, z:REAL in that order. During guessing the result stays null.
	 */
	public final TypedIdentifier[]  paramList() throws RecognitionException, TokenStreamException {
		 TypedIdentifier[] params = null; 
		
		
		Vector sequence = new Vector();
		
		
		match(9); // "("
		param(sequence);
		{
		_loop28:
		do {
			if ((LA(1)==10)) { // ","
				match(10);
				param(sequence);
			}
			else {
				break _loop28;
			}
			
		} while (true);
		}
		match(11); // ")"
		if ( inputState.guessing==0 ) {
			params = ASTUtil.toTypedIdentifierArray(sequence);
		}
		return params;
	}
		
	/**
	 * Value-level LET: one or more vdeclarations, then IN and a body parsed again at this level,
	 * so LETs can nest; all other tokens go to valueExp70.
	 */
	public final Expression  valueExp90() throws RecognitionException, TokenStreamException {
		Expression value  = null;
		
		ValueDeclaration v1 = null, v2 = null;
		Expression v3 = null;
		Vector v = null;
		
		switch ( LA(1)) {
		case IDENT:
		case 9:  // "("
		case LITERAL_NOT:
		case 39: // "+"
		case 40: // "-"
		case NUMBER:
		case LITERAL_TRUE:
		case LITERAL_FALSE:
		case 50: // "(#"
		case LITERAL_IF:
		{
			value=valueExp70();
			break;
		}
		case LITERAL_LET:
		{
			match(LITERAL_LET);
			v1=vdeclaration();
			if ( inputState.guessing==0 ) {
				v = new Vector();
				v.add(v1);
			}
			{
			_loop30:
			do {
				if ((LA(1)==10)) { // ","
					match(10);
					v2=vdeclaration();
					if ( inputState.guessing==0 ) {
						v.add(v2);
					}
				}
				else {
					break _loop30;
				}
				
			} while (true);
			}
			match(LITERAL_IN);
			v3=valueExp90();
			if ( inputState.guessing==0 ) {
				value = Construct.letExpression(ASTUtil.toValueDeclarationArray(v),v3);
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		return value;
	}
		
	/**
	 * Parses name [':' type] '=' value. With no type, t reaches the declaration as null; e.g. x =
	 * 1 gives valueDeclaration(x, null, 1).
	 */
	public final ValueDeclaration  vdeclaration() throws RecognitionException, TokenStreamException {
		ValueDeclaration decl=null;
		
		Token  i = null;
		Type t=null;
		Expression v=null;
		
		i = LT(1);
		match(IDENT);
		{
		switch ( LA(1)) {
		case 5: // ":"
		{
			match(5);
			t=typeExp();
			break;
		}
		case 7: // "="
		{
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		}
		match(7); // "="
		v=valueExp();
		if ( inputState.guessing==0 ) {
			decl = Construct.valueDeclaration(Construct.valueDeclIdentifier(i.getText()),t,v);
		}
		return decl;
	}
	
	/**
	 * Implication is found by trial-parsing the left operand and looking for '=>'; on success the
	 * operand is parsed a second time for real. The recursive call makes it right-associative: a
	 * => b => c gives impliesFormula(a, impliesFormula(b, c)), and p AND q => r gives
	 * impliesFormula(andFormula(p, q), r).
	 */
	public final Expression  valueExp70() throws RecognitionException, TokenStreamException {
		Expression value  = null;
		
		Expression v = null;
		
		
		boolean synPredMatched35 = false;
		if ((_tokenSet_1.member(LA(1)))) {
			int _m35 = mark();
			synPredMatched35 = true;
			inputState.guessing++;
			try {
				{
				valueExp60();
				match(28); // "=>"
				}
			}
			catch (RecognitionException pe) {
				synPredMatched35 = false;
			}
			rewind(_m35);
			inputState.guessing--;
		}
		if ( synPredMatched35 ) {
			value=valueExp60();
			match(28); // "=>"
			v=valueExp70();
			if ( inputState.guessing==0 ) {
				value = Construct.impliesFormula(value,v);
			}
		}
		else if ((_tokenSet_1.member(LA(1)))) {
			value=valueExp60();
			{
			// <=> and XOR also recurse into valueExp70 for the right side, so a <=> b <=> c gives
			// equivalentFormula(a, equivalentFormula(b, c)).
			_loop37:
			do {
				switch ( LA(1)) {
				case 29: // "<=>"
				{
					match(29);
					v=valueExp70();
					if ( inputState.guessing==0 ) {
						value = Construct.equivalentFormula(value,v);
					}
					break;
				}
				case LITERAL_XOR:
				{
					match(LITERAL_XOR);
					v=valueExp70();
					if ( inputState.guessing==0 ) {
						value = Construct.notEquivalentFormula(value,v);
					}
					break;
				}
				default:
				{
					break _loop37;
				}
				 }
			} while (true);
			}
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		
		return value;
	}
	
	/**
	 * The right operand is a full valueExp60 that takes in any further ORs, so a OR b OR c gives
	 * orFormula(a, orFormula(b, c)); AND binds tighter.
	 */
	public final Expression  valueExp60() throws RecognitionException, TokenStreamException {
		Expression value  = null;
		
		Expression v = null;
		
		value=valueExp50();
		{
		_loop40:
		do {
			if ((LA(1)==LITERAL_OR)) {
				match(LITERAL_OR);
				v=valueExp60();
				if ( inputState.guessing==0 ) {
					value = Construct.orFormula(value,v);
				}
			}
			else {
				break _loop40;
			}
			
		} while (true);
		}
		return value;
	}
	
	/**
	 * AND has the same right-recursive shape: a AND b AND c gives andFormula(a, andFormula(b, c)).
	 */
	public final Expression  valueExp50() throws RecognitionException, TokenStreamException {
		Expression value  = null;
		
		Expression v = null;
		
		value=valueExp45();
		{
		_loop43:
		do {
			if ((LA(1)==LITERAL_AND)) {
				match(LITERAL_AND);
				v=valueExp50();
				if ( inputState.guessing==0 ) {
					value = Construct.andFormula(value,v);
				}
			}
			else {
				break _loop43;
			}
			
		} while (true);
		}
		return value;
	}
	
	/**
	 * NOT applies to a whole equality level, so NOT a = b gives notFormula(equalsFormula(a, b));
	 * repeated NOTs nest.
	 */
	public final Expression  valueExp45() throws RecognitionException, TokenStreamException {
		Expression value  = null;
		
		Expression v = null;
		
		switch ( LA(1)) {
		case LITERAL_NOT:
		{
			match(LITERAL_NOT);
			v=valueExp45();
			if ( inputState.guessing==0 ) {
				value = Construct.notFormula(v);
			}
			break;
		}
		case IDENT:
		case 9:  // "("
		case 39: // "+"
		case 40: // "-"
		case NUMBER:
		case LITERAL_TRUE:
		case LITERAL_FALSE:
		case 50: // "(#"
		case LITERAL_IF:
		{
			value=valueExp43();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		return value;
	}
		
	/**
	 * Recursion on the right: a = b = c gives equalsFormula(a, equalsFormula(b, c)).
	 */
	public final Expression  valueExp43() throws RecognitionException, TokenStreamException {
		Expression value  = null;
		
		Expression v = null;
		
		value=valueExp40();
		{
		switch ( LA(1)) {
		case 7: // "="
		{
			match(7);
			v=valueExp43();
			if ( inputState.guessing==0 ) {
				value = Construct.equalsFormula(value,v);
			}
			break;
		}
		case 34: // "/="
		{
			match(34);
			v=valueExp43();
			if ( inputState.guessing==0 ) {
				value = Construct.notEqualsFormula(value,v);
			}
			break;
		}
		default:
		{
			// With no operator, the next token must be in _tokenSet_2, or it is reported here
			// instead of by a caller.
			if (!_tokenSet_2.member(LA(1))) {
				throw new NoViableAltException(LT(1), getFilename());
			}
			break;
		}
		 }
		}
		return value;
	}
	
	/**
	 * One comparison operator is taken, with recursion on the right, so a < b < c gives
	 * lessFormula(a, lessFormula(b, c)).
	 */
	public final Expression  valueExp40() throws RecognitionException, TokenStreamException {
		Expression value  = null;
		
		Expression v = null;
		
		value=valueExp30();
		{
		switch ( LA(1)) {
		case 35: // "<"
		{
			match(35);
			v=valueExp40();
			if ( inputState.guessing==0 ) {
				value = Construct.lessFormula(value,v);
			}
			break;
		}
		case 36: // "<="
		{
			match(36);
			v=valueExp40();
			if ( inputState.guessing==0 ) {
				value = Construct.lessEqualFormula(value,v);
			}
			break;
		}
		case 37: // ">"
		{
			match(37);
			v=valueExp40();
			if ( inputState.guessing==0 ) {
				value = Construct.greaterFormula(value,v);
			}
			break;
		}
		case 38: // ">="
		{
			match(38);
			v=valueExp40();
			if ( inputState.guessing==0 ) {
				value = Construct.greaterEqualFormula(value,v);
			}
			break;
		}
		default:
		{
			if (!_tokenSet_2.member(LA(1))) {
				throw new NoViableAltException(LT(1), getFilename());
			}
			break;
		}
		 }
		}
		return value;
	}
	
	/**
	 * Binds looser than '*' and '/' but tighter than comparisons, so a + b * c < d gives
	 * lessFormula(plusTerm(a, timesTerm(b, c)), d).
	 */
	public final Expression  valueExp30() throws RecognitionException, TokenStreamException {
		Expression value  = null;
		
		Expression v = null;
		
		value=valueExp10();
		{
		// The right operand is a single valueExp10 and the loop continues, so a - b - c builds
		// minusTerm(minusTerm(a, b), c).
		_loop58:
		do {
			switch ( LA(1)) {
			case 39: // "+"
			{
				match(39);
				v=valueExp10();
				if ( inputState.guessing==0 ) {
					value = Construct.plusTerm(value,v);
				}
				break;
			}
			case 40: // "-"
			{
				match(40);
				v=valueExp10();
				if ( inputState.guessing==0 ) {
					value = Construct.minusTerm(value,v);
				}
				break;
			}
			default:
			{
				break _loop58;
			}
			 }
		} while (true);
		}
		return value;
	}
	
	/**
	 * The operators loop with valueExp9 operands, so they associate left: a * b / c gives
	 * dividesTerm(timesTerm(a, b), c).
	 */
	public final Expression  valueExp10() throws RecognitionException, TokenStreamException {
		Expression value  = null;
		
		Expression v = null;
		
		value=valueExp9();
		{
		_loop61:
		do {
			switch ( LA(1)) {
			case 41: // "*"
			{
				match(41);
				v=valueExp9();
				if ( inputState.guessing==0 ) {
					value = Construct.timesTerm(value,v);
				}
				break;
			}
			case 42: // "/"
			{
				match(42);
				v=valueExp9();
				if ( inputState.guessing==0 ) {
					value = Construct.dividesTerm(value,v);
				}
				break;
			}
			default:
			{
				break _loop61;
			}
			 }
		} while (true);
		}
		return value;
	}
	
	/**
	 * '^' also loops, so a ^ b ^ c gives powerTerm(powerTerm(a, b), c).
	 */
	public final Expression  valueExp9() throws RecognitionException, TokenStreamException {
		Expression value  = null;
		
		Expression v = null;
		
		value=valueExp8();
		{
		_loop64:
		do {
			if ((LA(1)==43)) { // "^"
				match(43);
				v=valueExp8();
				if ( inputState.guessing==0 ) {
					value = Construct.powerTerm(value,v);
				}
			}
			else {
				break _loop64;
			}
			
		} while (true);
		}
		return value;
	}
	
	/**
	 * A sign applies to a valueExp6 and binds tighter than '^', so -a ^ b gives
	 * powerTerm(negationTerm(a), b). A unary '+' adds no node.
	 */
	public final Expression  valueExp8() throws RecognitionException, TokenStreamException {
		Expression value  = null;
		
		Expression v1 = null;
		
		switch ( LA(1)) {
		case 39: // "+"
		{
			match(39);
			v1=valueExp6();
			if ( inputState.guessing==0 ) {
				value = v1;
			}
			break;
		}
		case 40: // "-"
		{
			match(40);
			v1=valueExp6();
			if ( inputState.guessing==0 ) {
				value = Construct.negationTerm(v1);
			}
			break;
		}
		case IDENT:
		case 9:  // "("
		case NUMBER:
		case LITERAL_TRUE:
		case LITERAL_FALSE:
		case 50: // "(#"
		case LITERAL_IF:
		{
			value=valueExp6();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		return value;
	}
	
	/**
	 * After the base value, WITH takes one or more selectors, ':=' and a new value, giving
	 * updateTerm(base, selectors, value); r WITH .f[1] := 0 collects selectors f and index 1 in
	 * source order.
	 */
	public final Expression  valueExp6() throws RecognitionException, TokenStreamException {
		Expression value  = null;
		
		Expression v0 = null,v1=null;
		Token m = null;
		Token i = null;
		Vector v = null;
		
		value=valueExp5();
		{
		_loop67:
		do {
			if ((LA(1)==LITERAL_WITH)) {
				match(LITERAL_WITH);
				if ( inputState.guessing==0 ) {
					v = new Vector();
				}
				{
				int _cnt63=0;
				_loop63:
				do {
					switch ( LA(1)) {
					case 15: // "["
					{
						match(15);
						v0=valueExp();
						match(16); // "]"
						if ( inputState.guessing==0 ) {
							v.add(Construct.selectorIndex(v0));
						}
						break;
					}
					case 45: // "."
					{
						match(45);
						{
						switch ( LA(1)) {
						case NUMBER:
						{
							m = LT(1);
							match(NUMBER);
							if ( inputState.guessing==0 ) {
								v.add(Construct.selectorNumber(Construct.number(m.getText())));
							}
							break;
						}
						case IDENT:
						{
							i = LT(1);
							match(IDENT);
							if ( inputState.guessing==0 ) {
								v.add(Construct.selectorIdentifier(Construct.reference(i.getText())));
							}
							break;
						}
						default:
						{
							throw new NoViableAltException(LT(1), getFilename());
						}
						 }
						}
						break;
					}
					default:
					{
						// _cnt63 counts selectors; a WITH with none is an error.
						if ( _cnt63>=1 ) { break _loop63; } else {throw new NoViableAltException(LT(1), getFilename());}
					}
					 }
					_cnt63++;
				} while (true);
				}
				match(47); // ":="
				// The new value is a full valueExp, so it extends as far right as the input
				// allows.
				v1=valueExp();
				if ( inputState.guessing==0 ) {
					value = Construct.updateTerm(value,ASTUtil.toSelectorArray(v),v1);
				}
			}
			else {
				break _loop67;
			}
			
		} while (true);
		}
		return value;
	}
	
	/**
	 * Postfix selection loops left to right, so r.f[i] gives selectionTerm(selectionTerm(r, .f),
	 * [i]); t.1 builds a selectorNumber.
	 */
	public final Expression  valueExp5() throws RecognitionException, TokenStreamException {
		Expression value  = null;
		
		Expression v0=null,v1=null;
		Token n = null;
		Token j = null;
		Vector v = null;
		
		value=valueExp3();
		{
		_loop69:
		do {
			switch ( LA(1)) {
			case 15: // "["
			{
				match(15);
				v0=valueExp();
				match(16); // "]"
				if ( inputState.guessing==0 ) {
					value = Construct.selectionTerm(value,Construct.selectorIndex(v0));
				}
				break;
			}
			case 45: // "."
			{
				match(45);
				{
				switch ( LA(1)) {
				case NUMBER:
				{
					n = LT(1);
					match(NUMBER);
					if ( inputState.guessing==0 ) {
						value = Construct.selectionTerm(value,Construct.selectorNumber(Construct.number(n.getText())));
					}
					break;
				}
				case IDENT:
				{
					j = LT(1);
					match(IDENT);
					if ( inputState.guessing==0 ) {
						value = Construct.selectionTerm(value,Construct.selectorIdentifier(Construct.reference(j.getText())));
					}
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				 }
				}
				break;
			}
			default:
			{
				break _loop69;
			}
			 }
		} while (true);
		}
		return value;
	}
	
	/**
	 * Application loops, so f(a, b)(c) gives applicationExpression(applicationExpression(f, [a,
	 * b]), [c]); each argument is a full valueExp.
	 */
	public final Expression  valueExp3() throws RecognitionException, TokenStreamException {
		Expression value  = null;
		
		Expression v0 = null;
		Vector v = null;
		
		
		value=valueExp0();
		{
		_loop72:
		do {
			if ((LA(1)==9)) { // "("
				match(9);
				v0=valueExp();
				if ( inputState.guessing==0 ) {
						v = new Vector();
						v.add(v0);
				}
				{
				_loop71:
				do {
					if ((LA(1)==10)) { // ","
						match(10);
						v0=valueExp();
						if ( inputState.guessing==0 ) {
									v.add(v0);
						}
					}
					else {
						break _loop71;
					}
					
				} while (true);
				}
				match(11); // ")"
				if ( inputState.guessing==0 ) {
					value = Construct.applicationExpression(value,ASTUtil.toExpressionArray(v));
				}
			}
			else {
				break _loop72;
			}
			
		} while (true);
		}
		return value;
	}
	
	public final Expression  valueExp0() throws RecognitionException, TokenStreamException {
		Expression value  = null;
		
		Expression v0,v1,v2 = null;
		Vector v = null;
		Token i1,i2 = null;
		Token i,n = null;
		Stack s = null;
		
		switch ( LA(1)) {
		// IF c1 THEN e1 ELSIF c2 THEN e2 ELSE e3 ENDIF pushes c1, e1, c2, e2. Popping pairs from
		// the top nests the last ELSIF innermost, giving ifThenElseExpression(c1, e1,
		// ifThenElseExpression(c2, e2, e3)). ELSE and ENDIF are required.
		case LITERAL_IF:
		{
			match(LITERAL_IF);
			v0=valueExp();
			match(LITERAL_THEN);
			v1=valueExp();
			if ( inputState.guessing==0 ) {
				s = new Stack();
					s.push(v0);    
					s.push(v1);    
			}
			{
			_loop75:
			do {
				if ((LA(1)==LITERAL_ELSIF)) {
					match(LITERAL_ELSIF);
					v0=valueExp();
					match(LITERAL_THEN);
					v1=valueExp();
					if ( inputState.guessing==0 ) {
						s.push(v0); s.push(v1);
					}
				}
				else {
					break _loop75;
				}
				
			} while (true);
			}
			match(LITERAL_ELSE);
			v2=valueExp();
			match(LITERAL_ENDIF);
			if ( inputState.guessing==0 ) {
							value = v2;
							// The do-while pops a pair before testing; the IF pair pushed above
							// keeps the stack non-empty on entry.
							do {
								v1 = (Expression) s.pop();
								v0 = (Expression) s.pop();
								value = Construct.ifThenElseExpression(v0,v1,value);
							} while (!(s.isEmpty()));
			}
			break;
		}
		case 9: // "("
		{
			// One expression in parentheses only groups; two or more build a tuple term, e.g. (1,
			// 2) gives tupleTerm([1, 2]).
			match(9);
			v1=valueExp();
			if ( inputState.guessing==0 ) {
				v = new Vector();
					v.add(v1);
			}
			{
			_loop77:
			do {
				if ((LA(1)==10)) { // ","
					match(10);
					v2=valueExp();
					if ( inputState.guessing==0 ) {
							v.add(v2);
					}
				}
				else {
					break _loop77;
				}
				
			} while (true);
			}
			match(11); // ")"
			if ( inputState.guessing==0 ) {
				if (v.size()==1) {
					value = (Expression) v.elementAt(0);
				}
				else {
					value = Construct.tupleTerm(ASTUtil.toExpressionArray(v));
				}
			}
			break;
		}
		case IDENT:
		{
			i = LT(1);
			match(IDENT);
			if ( inputState.guessing==0 ) {
				Reference ident = Construct.reference(i.getText());
				// The name is offered to the formula mask held by State. If a mask exists and
				// returns a formula for it, that formula is used in place of the name; otherwise
				// the plain reference is used.
				CVCLFormulaMask mask = State.getFormulaMask();
				if (mask!=null) {
					value = mask.getFormula(ident);
				}
				if (value==null)
					value = ident;
			}
			break;
		}
		case NUMBER:
		{
			n = LT(1);
			match(NUMBER);
			if ( inputState.guessing==0 ) {
				value = Construct.number(n.getText());
			}
			break;
		}
		case LITERAL_TRUE:
		{
			match(LITERAL_TRUE);
			if ( inputState.guessing==0 ) {
				value = Construct.logical(true);
			}
			break;
		}
		case LITERAL_FALSE:
		{
			match(LITERAL_FALSE);
			if ( inputState.guessing==0 ) {
				value = Construct.logical(false);
			}
			break;
		}
		// Record literal (# f := v, g := w #): one or more field assignments in source order.
		case 50: // "(#"
		{
			match(50);
			if ( inputState.guessing==0 ) {
					v = new Vector();
			}
			i1 = LT(1);
			match(IDENT);
			match(47); // ":="
			v1=valueExp();
			if ( inputState.guessing==0 ) {
				v.add(Construct.valuedIdentifier(Construct.reference(i1.getText()),v1));
			}
			{
			_loop83:
			do {
				if ((LA(1)==10)) { // ","
					match(10);
					i2 = LT(1);
					match(IDENT);
					match(47); // ":="
					v2=valueExp();
					if ( inputState.guessing==0 ) {
						v.add(Construct.valuedIdentifier(Construct.reference(i2.getText()),v2));
					}
				}
				else {
					break _loop83;
				}
				
			} while (true);
			}
			match(51); // "#)"
			if ( inputState.guessing==0 ) {
				value = Construct.recordTerm(ASTUtil.toValuedIdentifierArray(v));
			}
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		 }
		return value;
	}
	
	/**
	 * Reads one group of names sharing a type, name {',' name} ':' type, and appends one typed
	 * identifier per name to the caller's sequence. A comma after a name always continues the
	 * group; only a comma after the type returns to paramList.
	 */
	public final void param(
		Vector sequence
	) throws RecognitionException, TokenStreamException {
		
		Token  i1 = null;
		Token  i2 = null;
		Vector v = new Vector();
		Type t = null;
		
		
		i1 = LT(1);
		match(IDENT);
		if ( inputState.guessing==0 ) {
			v.add(Construct.valueDeclIdentifier(i1.getText()));
		}
		{
		_loop32:
		do {
			if ((LA(1)==10)) { // ","
				match(10);
				i2 = LT(1);
				match(IDENT);
				if ( inputState.guessing==0 ) {
					v.add(Construct.valueDeclIdentifier(i2.getText()));
				}
			}
			else {
				break _loop32;
			}
			
		} while (true);
		}
		match(5); // ":"
		t=typeExp();
		if ( inputState.guessing==0 ) {
			// Every name in the group is paired with the same Type object t.
			Iterator i = v.iterator();
			while (i.hasNext())
				sequence.add(Construct.typedIdentifier((ValueDeclIdentifier) i.next(),t));
		}
	}
	
	
	/**
	 * Spelling of each token type, indexed by its number. The numeric cases in the parser, such as
	 * 5 and 9, index this table, and error messages read it through tokenNames.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"IDENT",
		"\":\"",
		"\"TYPE\"",
		"\"=\"",
		"\"->\"",
		"\"(\"",
		"\",\"",
		"\")\"",
		"\"BOOLEAN\"",
		"\"INT\"",
		"\"REAL\"",
		"\"[\"",
		"\"]\"",
		"\"[#\"",
		"\"#]\"",
		"\"ARRAY\"",
		"\"OF\"",
		"\"SUBTYPE\"",
		"\"..\"",
		"\"LET\"",
		"\"IN\"",
		"\"LAMBDA\"",
		"\"FORALL\"",
		"\"EXISTS\"",
		"\"=>\"",
		"\"<=>\"",
		"\"XOR\"",
		"\"OR\"",
		"\"AND\"",
		"\"NOT\"",
		"\"/=\"",
		"\"<\"",
		"\"<=\"",
		"\">\"",
		"\">=\"",
		"\"+\"",
		"\"-\"",
		"\"*\"",
		"\"/\"",
		"\"^\"",
		"\"WITH\"",
		"\".\"",
		"NUMBER",
		"\":=\"",
		"\"TRUE\"",
		"\"FALSE\"",
		"\"(#\"",
		"\"#)\"",
		"\"IF\"",
		"\"THEN\"",
		"\"ELSIF\"",
		"\"ELSE\"",
		"\"ENDIF\"",
		"IGNORE",
		"LPAR",
		"RPAR",
		"LBRACK",
		"RBRACK",
		"LPARGRID",
		"RPARGRID",
		"LBRACKGRID",
		"RBRACKGRID",
		"PERIOD",
		"COLON",
		"SEMICOLON",
		"COMMA",
		"ASSIGNMENT",
		"EQUALITY",
		"NONEQUALITY",
		"LESS",
		"LESSEQ",
		"GREATER",
		"GREATEREQ",
		"PLUS",
		"MINUS",
		"TIMES",
		"DIVIDES",
		"POWER",
		"IMPLIES",
		"EQUIV",
		"ARROW",
		"DOTDOT",
		"LETTER",
		"DIGIT",
		"WS",
		"EOL",
		"COMMENT"
	};
	
	/**
	 * Lookahead sets tested with member(LA(1)): _tokenSet_0 gates typeExpBase in typeExp,
	 * _tokenSet_1 gates valueExp60 in valueExp70, and _tokenSet_2 checks the token after an
	 * equality or comparison level.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 11203088L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { 6545951065899536L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { 137394964169559170L, 0L};
		return data;
	}
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	
}
