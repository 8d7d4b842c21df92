/*
 * Turns the tokens of one proof-navigator command into a Command object by recursive descent,
 * using one token of lookahead plus backtracking predicates where one token is not enough. main
 * picks the command by its leading keyword and hands off to declaration, typeExp/typeExpBase and
 * the valueExp chain, which build Declaration, Type and Expression trees through Construct and
 * ASTUtil. Operator precedence comes from the chain valueExp, valueExp90, valueExp70 down to
 * valueExp0, where each level calls the next tighter one for its operands. Tree-building actions
 * and State calls run only when inputState.guessing is zero, so a speculative parse inside a
 * predicate leaves no trace once the parser rewinds. main catches parse errors, records them in
 * State, skips to the next semicolon and returns Empty, so a caller can keep calling main for the
 * next command.
 */
package galrolia.ProofNavigator;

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

import galrolia.ProofNavigator.Commands.Assume;
import galrolia.ProofNavigator.Commands.Auto;
import galrolia.ProofNavigator.Commands.AutoStar;
import galrolia.ProofNavigator.Commands.Case;
import galrolia.ProofNavigator.Commands.Command;
import galrolia.ProofNavigator.Commands.ContextC;
import galrolia.ProofNavigator.Commands.CounterExample;
import galrolia.ProofNavigator.Commands.DeclarationC;
import galrolia.ProofNavigator.Commands.Decompose;
import galrolia.ProofNavigator.Commands.Empty;
import galrolia.ProofNavigator.Commands.EnvironmentC;
import galrolia.ProofNavigator.Commands.Expand;
import galrolia.ProofNavigator.Commands.Flatten;
import galrolia.ProofNavigator.Commands.Flip;
import galrolia.ProofNavigator.Commands.FormulaC;
import galrolia.ProofNavigator.Commands.Goal;
import galrolia.ProofNavigator.Commands.Goto;
import galrolia.ProofNavigator.Commands.Induction;
import galrolia.ProofNavigator.Commands.Instantiate;
import galrolia.ProofNavigator.Commands.Lemma;
import galrolia.ProofNavigator.Commands.Next;
import galrolia.ProofNavigator.Commands.Open;
import galrolia.ProofNavigator.Commands.Option;
import galrolia.ProofNavigator.Commands.Prev;
import galrolia.ProofNavigator.Commands.ProofC;
import galrolia.ProofNavigator.Commands.Prove;
import galrolia.ProofNavigator.Commands.Quit;
import galrolia.ProofNavigator.Commands.Read;
import galrolia.ProofNavigator.Commands.Redo;
import galrolia.ProofNavigator.Commands.Scatter;
import galrolia.ProofNavigator.Commands.Simplify;
import galrolia.ProofNavigator.Commands.Skolemize;
import galrolia.ProofNavigator.Commands.Split;
import galrolia.ProofNavigator.Commands.StateC;
import galrolia.ProofNavigator.Commands.TCC;
import galrolia.ProofNavigator.Commands.TypeAxiom;
import galrolia.ProofNavigator.Commands.TypeC;
import galrolia.ProofNavigator.Commands.Undo;
import galrolia.ProofNavigator.Commands.ValueC;
import galrolia.Syntax.ASTUtil;
import galrolia.Syntax.Construct;
import galrolia.Syntax.Declaration;
import galrolia.Syntax.Expression;
import galrolia.Syntax.Type;
import galrolia.Syntax.TypedIdentifier;
import galrolia.Syntax.ValueDeclIdentifier;
import galrolia.Syntax.ValueDeclaration;

import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

/**
 * The inherited LLkParser holds all mutable parsing state (inputState with its token buffer and
 * guessing depth, and tokenNames), so one instance parses commands in sequence from a single token
 * source.
 */
public class PNParser extends LLkParser       implements PNParserTokenTypes
 {

/**
 * k is the lookahead depth handed to LLkParser; the public constructors always pass 1, which is
 * what the LA(1)/LT(1) checks in every rule assume.
 */
protected PNParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  // Installing _tokenNames lets the inherited error reporting print a token's spelling, such as
  // "," for type 18, instead of its bare number.
  tokenNames = _tokenNames;
}

/**
 * Wraps an existing token buffer with one token of lookahead.
 */
public PNParser(TokenBuffer tokenBuf) {
  this(tokenBuf,1);
}

/**
 * Reads tokens straight from a lexer; LLkParser buffers them internally so LT(1) can look at a
 * token before match consumes it.
 */
protected PNParser(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
}

/**
 * Usual entry point: a lexer with one token of lookahead.
 */
public PNParser(TokenStream lexer) {
  this(lexer,1);
}

/**
 * Shares an existing ParserSharedInputState, so this parser and its owner read from the same token
 * position and guessing depth.
 */
public PNParser(ParserSharedInputState state) {
  super(state,1);
  tokenNames = _tokenNames;
}

	/**
	 * Parses exactly one command, normally ending in a semicolon, and returns its Command; returns
	 * null only at end of input and Empty for a bare ";" or after a recovered error. Each optional
	 * part leaves its token variable null, and the final action turns null into a null constructor
	 * argument.
	 */
	public final Command  main() throws RecognitionException, TokenStreamException {
		Command value = null;
		
		Declaration d = null;
		Expression vexp = null;
		
		Vector v = null;
		Vector w = null;
		
		Token  i = null;
		Token  l = null;
		Token  lg = null;
		Token  l2 = null;
		Token  l3 = null;
		Token  ls0 = null;
		Token  ls1 = null;
		Token  j = null;
		Token  j0 = null;
		Token  m = null;
		Token  ei0 = null;
		Token  ei1 = null;
		Token  el0 = null;
		Token  el1 = null;
		Token  ii = null;
		Token  il = null;
		Token  gl = null;
		Token  ul = null;
		Token  rl = null;
		Token  pi = null;
		Token  sl = null;
		Token  gi = null;
		Token  ti = null;
		Token  vi = null;
		Token  fi = null;
		Token  str = null;
		Token  oi = null;
		Token  vstr = null;
		Token  cstr = null;
		
		// The try covers the whole command so that any mismatch in any branch ends up in the
		// recovery code below rather than escaping to the caller.
		try {      // for error handling
			// Punctuation is matched by token type number, and each one's spelling sits at the same
			// index in _tokenNames. For example, 18 is ",".
			switch ( LA(1)) {
			// At end of input value stays null, which is how a caller can tell end of input from
			// an empty command.
			case EOF:
			{
				match(Token.EOF_TYPE);
				break;
			}
			case SEMICOLON:
			{
				match(SEMICOLON);
				// guessing is nonzero only inside a predicate's trial parse; checking it keeps the
				// Command from being built twice, once speculatively and once for real.
				if ( inputState.guessing==0 ) {
					value = new Empty();
				}
				break;
			}
			case LITERAL_tcc:
			{
				match(LITERAL_tcc);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new TCC();
				}
				break;
			}
			case LITERAL_prove:
			{
				match(LITERAL_prove);
				// The token is grabbed with LT(1) before match consumes it, so its text is still
				// reachable in the action after the semicolon is matched.
				i = LT(1);
				match(IDENT);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new Prove(Construct.reference(i.getText()));
				}
				break;
			}
			// A command that starts with a name is a declaration such as "x: INT = 1;".
			case IDENT:
			{
				// declaration stops before the semicolon, so main matches it here just like every
				// other command.
				d=declaration();
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new DeclarationC(d);
				}
				break;
			}
			case LITERAL_flip:
			{
				match(LITERAL_flip);
				// The label flag goes on right after the keyword is consumed and before LT(1)
				// reads the next token, so the setting is in place when that token is fetched.
				if ( inputState.guessing==0 ) {
					State.setLabels(true);
				}
				l = LT(1);
				match(LABEL);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					// The flag is turned back off once the whole command, semicolon included, has
					// been matched, so later tokens are read with it off.
					State.setLabels(false);
					value = new Flip(l.getText());
				}
				break;
			}
			case LITERAL_goal:
			{
				match(LITERAL_goal);
				if ( inputState.guessing==0 ) {
					State.setLabels(true);
				}
				lg = LT(1);
				match(LABEL);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					State.setLabels(false);
					value = new Goal(lg.getText());
				}
				break;
			}
			case LITERAL_skolemize:
			{
				match(LITERAL_skolemize);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new Skolemize();
				}
				break;
			}
			case LITERAL_flatten:
			{
				match(LITERAL_flatten);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new Flatten();
				}
				break;
			}
			case LITERAL_split:
			{
				match(LITERAL_split);
				if ( inputState.guessing==0 ) {
					// Same label-flag bracketing as for flip and goal; here the label is optional,
					// so the flag is on while the parser checks whether a LABEL or the semicolon
					// comes next.
					State.setLabels(true);
				}
				{
				// Optional label: the semicolon alone means no label and leaves l2 null; anything
				// else is a syntax error.
				switch ( LA(1)) {
				case SEMICOLON:
				{
					break;
				}
				case LABEL:
				{
					l2 = LT(1);
					match(LABEL);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					State.setLabels(false);
						// A missing label reaches Split as null rather than as an empty string.
						if (l2 == null) value = new Split(null);
						else value = new Split(l2.getText());
					
				}
				break;
			}
			case LITERAL_simplify:
			{
				match(LITERAL_simplify);
				if ( inputState.guessing==0 ) {
					State.setLabels(true);
				}
				{
				switch ( LA(1)) {
				case SEMICOLON:
				{
					break;
				}
				case LABEL:
				{
					l3 = LT(1);
					match(LABEL);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					State.setLabels(false);
						// Same null-or-text choice as split: "simplify;" passes null, "simplify
						// L;" passes the label text.
						if (l3 == null) value = new Simplify(null);
						else value = new Simplify(l3.getText());
					
				}
				break;
			}
			case LITERAL_decompose:
			{
				match(LITERAL_decompose);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new Decompose();
				}
				break;
			}
			case LITERAL_scatter:
			{
				match(LITERAL_scatter);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new Scatter();
				}
				break;
			}
			case LITERAL_auto:
			{
				match(LITERAL_auto);
				if ( inputState.guessing==0 ) {
					State.setLabels(true);
				}
				{
				// Either no labels or a comma-separated list of one or more labels; for "auto L1,
				// L2;" v ends up holding two strings.
				switch ( LA(1)) {
				case SEMICOLON:
				{
					break;
				}
				case LABEL:
				{
					ls0 = LT(1);
					match(LABEL);
					if ( inputState.guessing==0 ) {
						// v is created only when a first label is present, so a null v below means
						// the bare "auto;" form.
						v = new Vector(); v.add(ls0.getText());
					}
					{
					_loop13:
					do {
						// Token 18 is ","; each comma must be followed by another LABEL, so a
						// trailing comma fails at match(LABEL).
						if ((LA(1)==18)) {
							match(18);
							ls1 = LT(1);
							match(LABEL);
							if ( inputState.guessing==0 ) {
								v.add(ls1.getText());
							}
						}
						else {
							break _loop13;
						}
						
					} while (true);
					}
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				// Unlike split and simplify, the label flag is cleared here before the semicolon
				// is matched.
				if ( inputState.guessing==0 ) {
					State.setLabels(false);
				}
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					
					// No labels becomes a null array argument, not an empty one.
					if (v == null) value = new Auto(null);
					else value = new Auto(ASTUtil.toStringArray(v));
					
				}
				break;
			}
			case LITERAL_autostar:
			{
				match(LITERAL_autostar);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new AutoStar();
				}
				break;
			}
			case LITERAL_counterexample:
			{
				match(LITERAL_counterexample);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new CounterExample();
				}
				break;
			}
			case LITERAL_assume:
			{
				match(LITERAL_assume);
				// The assumed formula is a full valueExp, so binders such as FORALL are allowed
				// without parentheses.
				vexp=valueExp();
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new Assume(vexp);
				}
				break;
			}
			case LITERAL_case:
			{
				match(LITERAL_case);
				// One or more comma-separated expressions; "case a, b;" yields a two-element
				// Expression array in source order.
				vexp=valueExp();
				if ( inputState.guessing==0 ) {
					v = new Vector(); v.add(vexp);
				}
				{
				_loop16:
				do {
					if ((LA(1)==18)) {
						match(18);
						vexp=valueExp();
						if ( inputState.guessing==0 ) {
							v.add(vexp);
						}
					}
					else {
						break _loop16;
					}
					
				} while (true);
				}
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new Case(ASTUtil.toExpressionArray(v));
				}
				break;
			}
			case LITERAL_lemma:
			{
				match(LITERAL_lemma);
				j = LT(1);
				match(IDENT);
				if ( inputState.guessing==0 ) {
					// Lemma names are plain identifiers, each wrapped as a reference; at least one
					// is required.
					v = new Vector(); v.add(Construct.reference(j.getText()));
				}
				{
				_loop18:
				do {
					if ((LA(1)==18)) {
						match(18);
						j0 = LT(1);
						match(IDENT);
						if ( inputState.guessing==0 ) {
							v.add(Construct.reference(j0.getText()));
						}
					}
					else {
						break _loop18;
					}
					
				} while (true);
				}
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new Lemma(ASTUtil.toReferenceArray(v));
				}
				break;
			}
			case LITERAL_instantiate:
			{
				match(LITERAL_instantiate);
				vexp=valueExp();
				if ( inputState.guessing==0 ) {
					v = new Vector(); v.add(vexp);
				}
				{
				_loop21:
				do {
					// The expression list is the same comma loop as for case; after it the
					// lowercase keyword in must follow.
					if ((LA(1)==18)) {
						match(18);
						vexp=valueExp();
						if ( inputState.guessing==0 ) {
							v.add(vexp);
						}
					}
					else {
						break _loop21;
					}
					
				} while (true);
				}
				// The target of instantiate is a single label, so the label flag is set only
				// around that one token.
				match(LITERAL_in);
				if ( inputState.guessing==0 ) {
					State.setLabels(true);
				}
				m = LT(1);
				match(LABEL);
				if ( inputState.guessing==0 ) {
					State.setLabels(false);
				}
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					// The label comes first in the constructor and the instantiation terms second,
					// the reverse of their order in the source.
					value = new Instantiate(m.getText(), ASTUtil.toExpressionArray(v));
				}
				break;
			}
			case LITERAL_typeaxiom:
			{
				match(LITERAL_typeaxiom);
				vexp=valueExp();
				if ( inputState.guessing==0 ) {
					v = new Vector(); v.add(vexp);
				}
				{
				_loop24:
				do {
					if ((LA(1)==18)) {
						match(18);
						vexp=valueExp();
						if ( inputState.guessing==0 ) {
							v.add(vexp);
						}
					}
					else {
						break _loop24;
					}
					
				} while (true);
				}
				// In typeaxiom the part after in is an expression, not a label, so the label flag
				// is never set.
				match(LITERAL_in);
				vexp=valueExp();
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					// Constructor order is target expression first, then the list of expressions
					// read before in.
					value = new TypeAxiom(vexp, ASTUtil.toExpressionArray(v));
				}
				break;
			}
			case LITERAL_expand:
			{
				match(LITERAL_expand);
				ei0 = LT(1);
				match(IDENT);
				if ( inputState.guessing==0 ) {
					// w gathers the names to expand and v the optional target labels, so the two
					// lists never share a vector.
					w = new Vector(); w.add(Construct.reference(ei0.getText()));
				}
				{
				_loop28:
				do {
					if ((LA(1)==18)) {
						match(18);
						ei1 = LT(1);
						match(IDENT);
						if ( inputState.guessing==0 ) {
							w.add(Construct.reference(ei1.getText()));
						}
					}
					else {
						break _loop28;
					}
					
				} while (true);
				}
				{
				// The in-part is optional: a semicolon ends the command at once, while in must be
				// followed by at least one label.
				switch ( LA(1)) {
				case SEMICOLON:
				{
					break;
				}
				case LITERAL_in:
				{
					{
					match(LITERAL_in);
					if ( inputState.guessing==0 ) {
						State.setLabels(true);
					}
					el0 = LT(1);
					match(LABEL);
					if ( inputState.guessing==0 ) {
						v = new Vector(); v.add(el0.getText());
					}
					{
					_loop31:
					do {
						if ((LA(1)==18)) {
							match(18);
							el1 = LT(1);
							match(LABEL);
							if ( inputState.guessing==0 ) {
								v.add(el1.getText());
							}
						}
						else {
							break _loop31;
						}
						
					} while (true);
					}
					if ( inputState.guessing==0 ) {
						State.setLabels(false);
					}
					}
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					
					// v is assigned only inside the in-branch, so null here means "expand f;" with
					// no labels and passes null as the label array.
					if (v == null) value = new Expand(ASTUtil.toReferenceArray(w), null);
					else value = new Expand(ASTUtil.toReferenceArray(w), ASTUtil.toStringArray(v));
					
				}
				break;
			}
			case LITERAL_induction:
			{
				match(LITERAL_induction);
				{
				// Three shapes are accepted: "induction;", "induction x;" and "induction x in L;";
				// a label without a preceding identifier is rejected.
				switch ( LA(1)) {
				case SEMICOLON:
				{
					break;
				}
				case IDENT:
				{
					ii = LT(1);
					match(IDENT);
					{
					switch ( LA(1)) {
					case SEMICOLON:
					{
						break;
					}
					case LITERAL_in:
					{
						match(LITERAL_in);
						if ( inputState.guessing==0 ) {
							State.setLabels(true);
						}
						il = LT(1);
						match(LABEL);
						if ( inputState.guessing==0 ) {
							State.setLabels(false);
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
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					
					// The nested null checks follow those three shapes: il is set only when ii is,
					// so the pair (null, label) cannot occur.
					if (ii == null) value = new Induction(null, null);
					else if (il == null) value = new Induction(Construct.reference(ii.getText()), null);
					else value = new Induction(Construct.reference(ii.getText()), il.getText());
					
				}
				break;
			}
			case LITERAL_open:
			{
				match(LITERAL_open);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new Open();
				}
				break;
			}
			case LITERAL_next:
			{
				match(LITERAL_next);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new Next();
				}
				break;
			}
			case LITERAL_prev:
			{
				match(LITERAL_prev);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new Prev();
				}
				break;
			}
			case LITERAL_goto:
			{
				match(LITERAL_goto);
				if ( inputState.guessing==0 ) {
					State.setLabels(true);
				}
				gl = LT(1);
				match(LABEL);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					State.setLabels(false);
						// Goto always needs a label; unlike undo and redo there is no bare form.
						value = new Goto(gl.getText());
					
				}
				break;
			}
			case LITERAL_undo:
			{
				match(LITERAL_undo);
				if ( inputState.guessing==0 ) {
					State.setLabels(true);
				}
				{
				switch ( LA(1)) {
				case SEMICOLON:
				{
					break;
				}
				case LABEL:
				{
					ul = LT(1);
					match(LABEL);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					State.setLabels(false);
						// "undo;" passes null and "undo L;" the label text; redo below follows the
						// same scheme.
						if (ul == null) value = new Undo(null);
						else value = new Undo(ul.getText());
					
				}
				break;
			}
			case LITERAL_redo:
			{
				match(LITERAL_redo);
				if ( inputState.guessing==0 ) {
					State.setLabels(true);
				}
				{
				switch ( LA(1)) {
				case SEMICOLON:
				{
					break;
				}
				case LABEL:
				{
					rl = LT(1);
					match(LABEL);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					State.setLabels(false);
					
						if (rl == null) value = new Redo(null);
						else value = new Redo(rl.getText());
					
				}
				break;
			}
			case LITERAL_environment:
			{
				match(LITERAL_environment);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new EnvironmentC();
				}
				break;
			}
			case LITERAL_proof:
			{
				match(LITERAL_proof);
				{
				// The proof name is optional; when it is missing, ProofC gets null.
				switch ( LA(1)) {
				case SEMICOLON:
				{
					break;
				}
				case IDENT:
				{
					pi = LT(1);
					match(IDENT);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					
					if (pi == null) value = new ProofC(null);
					else value = new ProofC(Construct.reference(pi.getText()));
					
				}
				break;
			}
			case LITERAL_state:
			{
				match(LITERAL_state);
				if ( inputState.guessing==0 ) {
					State.setLabels(true);
				}
				{
				// Shapes accepted: "state;", "state L;" and "state L x;", where the identifier
				// after the label is optional.
				switch ( LA(1)) {
				case SEMICOLON:
				{
					break;
				}
				case LABEL:
				{
					sl = LT(1);
					match(LABEL);
					if ( inputState.guessing==0 ) {
						// The flag is cleared right after the label so that the token following it
						// is read with the flag off, and is cleared again after the semicolon for
						// the label-less form.
						State.setLabels(false);
					}
					{
					switch ( LA(1)) {
					case SEMICOLON:
					{
						break;
					}
					case IDENT:
					{
						gi = LT(1);
						match(IDENT);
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
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					State.setLabels(false);
						// gi can be set only when sl is, so StateC receives (null, null), (label,
						// null) or (label, reference).
						if (sl == null) value = new StateC(null, null);
						else if (gi == null) value = new StateC(sl.getText(), null);
						else value = new StateC(sl.getText(), Construct.reference(gi.getText()));
					
				}
				break;
			}
			case LITERAL_type:
			{
				match(LITERAL_type);
				ti = LT(1);
				match(IDENT);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new TypeC(Construct.reference(ti.getText()));
				}
				break;
			}
			case LITERAL_value:
			{
				match(LITERAL_value);
				vi = LT(1);
				match(IDENT);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new ValueC(Construct.reference(vi.getText()));
				}
				break;
			}
			case LITERAL_formula:
			{
				match(LITERAL_formula);
				fi = LT(1);
				match(IDENT);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new FormulaC(Construct.reference(fi.getText()));
				}
				break;
			}
			case LITERAL_quit:
			{
				match(LITERAL_quit);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					value = new Quit();
				}
				break;
			}
			case LITERAL_read:
			{
				match(LITERAL_read);
				str = LT(1);
				match(STRING);
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					
					String s = str.getText();
					// STRING token text still carries its delimiters, so the first and last
					// characters are cut off; a token text of "\"abc\"" gives abc.
					value = new Read(s.substring(1, s.length()-1));
					
				}
				break;
			}
			case LITERAL_option:
			{
				match(LITERAL_option);
				oi = LT(1);
				match(IDENT);
				{
				switch ( LA(1)) {
				case SEMICOLON:
				{
					break;
				}
				// Token 45 is "="; "option name;" leaves vstr null, while "option name = \"v\";"
				// supplies a quoted value.
				case 45:
				{
					match(45);
					vstr = LT(1);
					match(STRING);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					
					if (vstr == null) value = new Option(oi.getText(), null);
					
					else 
						{
							String otext = vstr.getText();
							// The option value is unquoted the same way as the read argument.
							value = new Option(oi.getText(), otext.substring(1, otext.length()-1));
						}
					
				}
				break;
			}
			case LITERAL_newcontext:
			{
				match(LITERAL_newcontext);
				{
				switch ( LA(1)) {
				case SEMICOLON:
				{
					break;
				}
				case STRING:
				{
					cstr = LT(1);
					match(STRING);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				match(SEMICOLON);
				if ( inputState.guessing==0 ) {
					
					// Without a string ContextC gets null; with one it gets the text between the
					// quotes.
					if (cstr == null)                
						value = new ContextC(null);
					else 
						{
							String s = cstr.getText();
							value = new ContextC(s.substring(1, s.length()-1));
						}
					
				}
				break;
			}
			default:
			{
				// Any other leading token is a syntax error, which the catch below turns into an
				// Empty command.
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException e) {
			// Only outside a predicate: the label flag is reset in case the error struck between
			// setting and clearing it, and the message is stored in State instead of being thrown.
			if ( inputState.guessing==0 ) {
				
				State.          setLabels(false);
				State.          setError(e.toString());
				// consumeUntil stops in front of the semicolon and consume then eats it, so the
				// next call to main starts on the following command; at end of input consumeUntil
				// stops at EOF.
				consumeUntil   (SEMICOLON);
				consume        ();
				value = new Empty();
				
			} else {
			  // While guessing, the exception is rethrown so the enclosing predicate sees the
			  // failure and picks another alternative.
			  throw e;
			}
		}
		catch (TokenStreamException e) {
			// A token stream error comes from the lexer, so recovery skips raw characters up to
			// ';' in the lexer itself rather than tokens in this parser.
			if ( inputState.guessing==0 ) {
				
				State.          setLabels(false);
				State.          setError(e.toString());
				
				try {
				 
				  // consumeUntil stops before ';' and consume then swallows it, leaving the lexer
				  // at the start of the next command.
				  State.getLexer().consumeUntil   (';');
				  State.getLexer().consume        ();
				}
				catch (CharStreamException xc) {
					// char stream errors are ignored while skipping to the next ';'
				}
				// As with a recognition error, the caller gets Empty and finds the message in
				// State.
				value = new Empty();
				
			} else {
			  throw e;
			}
		}
		// value is null only for the EOF case; every other path either builds a Command or has
		// thrown.
		return value;
	}
	
	/**
	 * Parses "name : ..." and chooses the declaration kind from the token after the colon: a type
	 * expression means a value, TYPE a type, FORMULA a formula, AXIOM an axiom. The trailing
	 * semicolon is left to the caller.
	 */
	public final Declaration  declaration() throws RecognitionException, TokenStreamException {
		Declaration decl = null;
		
		Token  i = null;
		Type t = null;
		Expression v = null;
		
		i = LT(1);
		match(IDENT);
		// Token 47 is ":".
		match(47);
		{
		// These are the tokens that can start a type, including "(" (52), "[" (60) and "[#" (62);
		// seeing one makes this a value declaration such as "x: INT = 1".
		switch ( LA(1)) {
		case IDENT:
		case 52:
		case LITERAL_ARRAY:
		case LITERAL_BOOLEAN:
		case LITERAL_INT:
		case LITERAL_NAT:
		case LITERAL_REAL:
		case 60:
		case 62:
		case LITERAL_SUBTYPE:
		{
			t=typeExp();
			{
			switch ( LA(1)) {
			case SEMICOLON:
			{
				break;
			}
			// The "= value" part is optional, so "x: INT;" declares a value with no definition and
			// passes v as null.
			case 45:
			{
				match(45);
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
				decl = Construct.valueDeclaration(Construct.valueDeclIdentifier(i.getText()), t, v);
			}
			break;
		}
		// "T: TYPE;" leaves t null, while "T: TYPE = INT;" gives the type a definition.
		case LITERAL_TYPE:
		{
			match(LITERAL_TYPE);
			{
			switch ( LA(1)) {
			case SEMICOLON:
			{
				break;
			}
			case 45:
			{
				match(45);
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
				decl = Construct.typeDeclaration(Construct.typeDeclIdentifier(i.getText()), t);
			}
			break;
		}
		case LITERAL_FORMULA:
		{
			// Formula and axiom bodies are full value expressions and have no optional form.
			match(LITERAL_FORMULA);
			v=valueExp();
			if ( inputState.guessing==0 ) {
				decl = Construct.formulaDeclaration(Construct.formulaDeclIdentifier(i.getText()), v);
			}
			break;
		}
		case LITERAL_AXIOM:
		{
			match(LITERAL_AXIOM);
			v=valueExp();
			if ( inputState.guessing==0 ) {
				// Axioms take the same formula-style identifier as formulas and differ only in the
				// Construct factory called.
				decl = Construct.axiomDeclaration(Construct.formulaDeclIdentifier(i.getText()), v);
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
	 * Top of the expression grammar: the binders ARRAY, LAMBDA, FORALL and EXISTS are handled
	 * here, and everything else drops to valueExp90. A binder body is again a full valueExp, so it
	 * reaches as far to the right as the expression goes.
	 */
	public final Expression  valueExp() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		TypedIdentifier[] p     = null;
		Expression        v     = null;
		
		// The start tokens listed for valueExp90 match the ones it accepts itself, so an
		// unsuitable token is rejected here with a clear NoViableAltException.
		switch ( LA(1)) {
		case IDENT:
		case 52:
		case LITERAL_LET:
		case LITERAL_NOT:
		case 82:
		case 83:
		case NUMBER:
		case UNDERSCORE:
		case LITERAL_TRUE:
		case LITERAL_FALSE:
		case 94:
		case LITERAL_IF:
		{
			value=valueExp90();
			break;
		}
		case LITERAL_ARRAY:
		{
			match(LITERAL_ARRAY);
			// Binder parameters use the "(x, y: T, ...)" form from paramList followed by ":" (47)
			// before the body; "FORALL (x: NAT): x >= 0" gives forallFormula over one parameter.
			p=paramList();
			match(47);
			v=valueExp();
			if ( inputState.guessing==0 ) {
				value = Construct.arrayTerm(p, v);
			}
			break;
		}
		case LITERAL_LAMBDA:
		{
			match(LITERAL_LAMBDA);
			p=paramList();
			match(47);
			v=valueExp();
			if ( inputState.guessing==0 ) {
				value = Construct.lambdaTerm(p, v);
			}
			break;
		}
		case LITERAL_FORALL:
		{
			match(LITERAL_FORALL);
			p=paramList();
			match(47);
			v=valueExp();
			if ( inputState.guessing==0 ) {
				value = Construct.forallFormula(p, v);
			}
			break;
		}
		case LITERAL_EXISTS:
		{
			match(LITERAL_EXISTS);
			p=paramList();
			match(47);
			v=valueExp();
			if ( inputState.guessing==0 ) {
				value = Construct.existsFormula(p, v);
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
	 * Parses a type, where one token cannot decide the form, so two predicates are tried in turn.
	 * The first checks for "base -> ...", the second for a parenthesised list "(T1, T2, ...) ->
	 * T"; failing both, the input is "ARRAY base OF type" or a plain base type.
	 */
	public final Type  typeExp() throws RecognitionException, TokenStreamException {
		Type type = null;
		
		Type      t0    = null;
		Type      t1    = null;
		Vector    v     = null;
		
		{
		boolean synPredMatched35 = false;
		// A cheap membership test on _tokenSet_0 runs first, so the costly trial parse starts only
		// when the next token can open a base type.
		if (((_tokenSet_0.member(LA(1))))) {
			int _m35 = mark();
			synPredMatched35 = true;
			// Raising guessing suppresses every action during the trial, and mark/rewind put the
			// token position back whether the trial succeeded or threw.
			inputState.guessing++;
			try {
				{
				typeExpBase();
				// Token 51 is "->"; the trial only needs to see the arrow after a base type, not
				// the result type.
				match(51);
				}
			}
			catch (RecognitionException pe) {
				synPredMatched35 = false;
			}
			rewind(_m35);
inputState.guessing--;
		}
		if ( synPredMatched35 ) {
			t0=typeExpBase();
			match(51);
			// The result type is parsed by recursion, so arrows group to the right: "INT ->
			// BOOLEAN -> REAL" becomes functionType([INT], functionType([BOOLEAN], REAL)).
			t1=typeExp();
			if ( inputState.guessing==0 ) {
				type = Construct.functionType(new Type[]{t0}, t1);
			}
		}
		else {
			boolean synPredMatched37 = false;
			// Reached only when the first predicate failed, for example on "(INT, INT) ->
			// BOOLEAN", where typeExpBase stops at the comma; the trial accepts once it has seen
			// "(" (52), a type and "," (18).
			if (((LA(1)==52))) {
				int _m37 = mark();
				synPredMatched37 = true;
				inputState.guessing++;
				try {
					{
					match(52);
					typeExp();
					match(18);
					}
				}
				catch (RecognitionException pe) {
					synPredMatched37 = false;
				}
				rewind(_m37);
inputState.guessing--;
			}
			if ( synPredMatched37 ) {
				match(52);
				t0=typeExp();
				if ( inputState.guessing==0 ) {
					v = new Vector(); v.add(t0);
				}
				{
				int _cnt39=0;
				_loop39:
				do {
					if ((LA(1)==18)) {
						match(18);
						t0=typeExp();
						if ( inputState.guessing==0 ) {
							v.add(t0);
						}
					}
					else {
						// At least one comma is required, so the list has two or more types; a
						// single type in parentheses was already handled by typeExpBase.
						if ( _cnt39>=1 ) { break _loop39; } else {throw new NoViableAltException(LT(1), getFilename());}
					}
					
					_cnt39++;
				} while (true);
				}
				// After ")" (53) the arrow (51) is compulsory, so a parenthesised tuple of types
				// without an arrow is a syntax error here.
				match(53);
				match(51);
				t1=typeExp();
				if ( inputState.guessing==0 ) {
					type = Construct.functionType(ASTUtil.toTypeArray(v), t1);
				}
			}
			else if ((LA(1)==LITERAL_ARRAY)) {
				match(LITERAL_ARRAY);
				t0=typeExpBase();
				match(LITERAL_OF);
				t1=typeExp();
				if ( inputState.guessing==0 ) {
					type = Construct.arrayType(t0, t1);
				}
			}
			else if ((_tokenSet_0.member(LA(1)))) {
				// The plain-base branch is reached only after the predicate saw no arrow after the
				// base type.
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
	 * Parses a type that can stand before "->" or after ARRAY: a name, a parenthesised type, a
	 * built-in atomic type, a record, a SUBTYPE or one of the bracket forms. Bracket forms share
	 * the opening "[" and are told apart by predicates in the default branch.
	 */
	public final Type  typeExpBase() throws RecognitionException, TokenStreamException {
		Type type = null;
		
		Token  i = null;
		Token  i1 = null;
		Token  i2 = null;
		
		Type             t0    = null;
		Type             t1    = null;
		Expression       v0    = null;
		Expression       v1    = null;
		Vector           v     = null;
		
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
		case 52:
		{
			// Parentheses only group: the inner type is returned unchanged, with no wrapper node.
			match(52);
			t0=typeExp();
			match(53);
			if ( inputState.guessing==0 ) {
				type = t0;
			}
			break;
		}
		case LITERAL_BOOLEAN:
		{
			match(LITERAL_BOOLEAN);
			if ( inputState.guessing==0 ) {
				// Each built-in keyword maps to an atomic type named by a fixed string.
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
		case LITERAL_NAT:
		{
			match(LITERAL_NAT);
			if ( inputState.guessing==0 ) {
				type = Construct.atomicType("NAT");
			}
			break;
		}
		case LITERAL_REAL:
		{
			match(LITERAL_REAL);
			if ( inputState.guessing==0 ) {
				type = Construct.atomicType("REAL");
			}
			break;
		}
		// Record type "[# a: T1, b: T2 #]" (62 and 63 are "[#" and "#]"); each field becomes a
		// typed identifier in source order, and at least one field is required.
		case 62:
		{
			match(62);
			if ( inputState.guessing==0 ) {
				v = new Vector();
			}
			i1 = LT(1);
			match(IDENT);
			match(47);
			t0=typeExp();
			if ( inputState.guessing==0 ) {
				v.add(Construct.typedIdentifier(Construct.valueDeclIdentifier(i1.getText()), t0));
			}
			{
			_loop45:
			do {
				if ((LA(1)==18)) {
					match(18);
					i2 = LT(1);
					match(IDENT);
					match(47);
					t0=typeExp();
					if ( inputState.guessing==0 ) {
						v.add(Construct.typedIdentifier(Construct.valueDeclIdentifier(i2.getText()), t0));
					}
				}
				else {
					break _loop45;
				}
				
			} while (true);
			}
			match(63);
			if ( inputState.guessing==0 ) {
				type = Construct.recordType(ASTUtil.toTypedIdentifierArray(v));
			}
			break;
		}
		case LITERAL_SUBTYPE:
		{
			// SUBTYPE requires its predicate in parentheses, as in "SUBTYPE(p)", and the predicate
			// is any value expression.
			match(LITERAL_SUBTYPE);
			match(52);
			v0=valueExp();
			match(53);
			if ( inputState.guessing==0 ) {
				type = Construct.subType(v0);
			}
			break;
		}
		// Three forms open with "[" (60): a tuple type needing a comma, a single type in brackets,
		// and a subrange whose bounds are expressions; they are tried in that order.
		default:
			boolean synPredMatched42 = false;
			if (((LA(1)==60))) {
				int _m42 = mark();
				synPredMatched42 = true;
				inputState.guessing++;
				try {
					{
					match(60);
					typeExp();
					match(18);
					}
				}
				catch (RecognitionException pe) {
					synPredMatched42 = false;
				}
				rewind(_m42);
inputState.guessing--;
			}
			// Tuple type "[T1, T2, ...]" with at least two members, enforced by the _cnt44 check,
			// closed by "]" (61).
			if ( synPredMatched42 ) {
				match(60);
				if ( inputState.guessing==0 ) {
					v = new Vector();
				}
				t0=typeExp();
				if ( inputState.guessing==0 ) {
					v.add(t0);
				}
				{
				int _cnt44=0;
				_loop44:
				do {
					if ((LA(1)==18)) {
						match(18);
						t1=typeExp();
						if ( inputState.guessing==0 ) {
							v.add(t1);
						}
					}
					else {
						if ( _cnt44>=1 ) { break _loop44; } else {throw new NoViableAltException(LT(1), getFilename());}
					}
					
					_cnt44++;
				} while (true);
				}
				match(61);
				if ( inputState.guessing==0 ) {
					type = Construct.tupleType(ASTUtil.toTypeArray(v));
				}
			}
			else {
				boolean synPredMatched46 = false;
				if (((LA(1)==60))) {
					int _m46 = mark();
					synPredMatched46 = true;
					inputState.guessing++;
					try {
						{
						match(60);
						typeExp();
						match(61);
						}
					}
					catch (RecognitionException pe) {
						synPredMatched46 = false;
					}
					rewind(_m46);
inputState.guessing--;
				}
				// "[T]" with no comma is treated as a bracketed type and returned as is.
				if ( synPredMatched46 ) {
					match(60);
					t0=typeExp();
					match(61);
					if ( inputState.guessing==0 ) {
						type = t0;
					}
				}
				else if ((LA(1)==60)) {
					match(60);
					v0=valueExp();
					match(65);
					v1=valueExp();
					match(61);
					if ( inputState.guessing==0 ) {
						type = Construct.subrangeType(v0, v1);
					}
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}
				}}
				return type;
			}
			
			/**
			 * Parses "(" param ("," param)* ")" and flattens every group into one array of typed
			 * identifiers. "(x, y: INT, b: BOOLEAN)" gives three entries: x and y typed INT, b
			 * typed BOOLEAN.
			 */
			public final TypedIdentifier[]  paramList() throws RecognitionException, TokenStreamException {
				TypedIdentifier[] params = null;
				
				
				// A new vector per call, filled in place by param, so nested binders in parameter
				// types do not mix their lists.
				Vector sequence = new Vector();
				
				
				match(52);
				param(sequence);
				{
				_loop24:
				do {
					if ((LA(1)==18)) {
						match(18);
						param(sequence);
					}
					else {
						break _loop24;
					}
					
				} while (true);
				}
				// The array is built only when not guessing; during a predicate the method returns
				// null and callers discard it.
				match(53);
				if ( inputState.guessing==0 ) {
					params = ASTUtil.toTypedIdentifierArray(sequence);
				}
				return params;
			}
			
	/**
	 * Parses one group "x, y, ...: T" and appends one typed identifier per name to the caller's
	 * sequence. The commas inside a group and between groups are the same token, so a comma
	 * followed by another name before the colon keeps the current group going.
	 */
	public final void param(Vector sequence) throws RecognitionException, TokenStreamException {
		
		Token  i1 = null;
		Token  i2 = null;
		
		Vector     v  = new Vector();
		Type       t  = null;
		
		i1 = LT(1);
		match(IDENT);
		if ( inputState.guessing==0 ) {
			v.add(Construct.valueDeclIdentifier(i1.getText()));
		}
		{
		_loop33:
		do {
			if ((LA(1)==18)) {
				match(18);
				i2 = LT(1);
				match(IDENT);
				if ( inputState.guessing==0 ) {
					v.add(Construct.valueDeclIdentifier(i2.getText()));
				}
			}
			else {
				break _loop33;
			}
			
		} while (true);
		}
		match(47);
		t=typeExp();
		if ( inputState.guessing==0 ) {
			
			// Every name of the group is paired with the same Type object t, in source order.
			Iterator i = v.iterator();
			while (i.hasNext()) {
			  sequence.add(Construct.typedIdentifier((ValueDeclIdentifier)i.next(), t));
			}
			
		}
	}
	
	/**
	 * Handles LET blocks and otherwise passes on to valueExp70. "LET a = 1, b: INT = 2 IN a + b"
	 * yields a letExpression with two declarations in source order.
	 */
	public final Expression  valueExp90() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		ValueDeclaration      v1    = null;
		ValueDeclaration      v2    = null;
		
		Expression            v3    = null;
		Vector                v     = null;
		
		switch ( LA(1)) {
		case IDENT:
		case 52:
		case LITERAL_NOT:
		case 82:
		case 83:
		case NUMBER:
		case UNDERSCORE:
		case LITERAL_TRUE:
		case LITERAL_FALSE:
		case 94:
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
			_loop54:
			do {
				if ((LA(1)==18)) {
					match(18);
					v2=vdeclaration();
					if ( inputState.guessing==0 ) {
						v.add(v2);
					}
				}
				else {
					break _loop54;
				}
				
			} while (true);
			}
			// The uppercase IN (token 70) ends a LET and is a different token from the lowercase
			// in (token 25) used by commands.
			match(LITERAL_IN);
			// The body is parsed by valueExp90, not valueExp, so a body that starts with a binder
			// such as FORALL must be put in parentheses, while nested LETs are allowed directly.
			v3=valueExp90();
			if ( inputState.guessing==0 ) {
				
				value = Construct.letExpression(ASTUtil.toValueDeclarationArray(v), v3);
				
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
	 * Parses "name (: type)? = value" for LET; the type is optional and stays null when left out,
	 * but the "=" value is always required.
	 */
	public final ValueDeclaration  vdeclaration() throws RecognitionException, TokenStreamException {
		ValueDeclaration decl = null;
		
		Token  i = null;
		Type t = null;
		Expression v = null;
		
		i = LT(1);
		match(IDENT);
		{
		// After the name, "=" (45) means no type annotation and ":" (47) means one follows; any
		// other token is an error.
		switch ( LA(1)) {
		case 45:
		{
			break;
		}
		case 47:
		{
			match(47);
			t=typeExp();
			break;
		}
		default:
		{
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		}
		match(45);
		v=valueExp();
		if ( inputState.guessing==0 ) {
			decl = Construct.valueDeclaration(Construct.valueDeclIdentifier(i.getText()), t, v);
		}
		return decl;
	}
	
	/**
	 * Handles "=>", "<=>" and XOR above OR. The predicate looks for an OR-level expression
	 * followed by "=>" (71); when it matches, that operand is parsed a second time for real, and
	 * the right side recurses, so "a => b => c" becomes implies(a, implies(b, c)).
	 */
	public final Expression  valueExp70() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		Expression       v0    = null;
		
		{
		boolean synPredMatched57 = false;
		// _tokenSet_1 gates both branches, so an expression that cannot start an OR-level term
		// fails with NoViableAltException without a trial parse.
		if (((_tokenSet_1.member(LA(1))))) {
			int _m57 = mark();
			synPredMatched57 = true;
			inputState.guessing++;
			try {
				{
				valueExp60();
				match(71);
				}
			}
			catch (RecognitionException pe) {
				synPredMatched57 = false;
			}
			rewind(_m57);
inputState.guessing--;
		}
		if ( synPredMatched57 ) {
			value=valueExp60();
			match(71);
			v0=valueExp70();
			if ( inputState.guessing==0 ) {
				value = Construct.impliesFormula(value, v0);
			}
		}
		else if ((_tokenSet_1.member(LA(1)))) {
			// Reached when no "=>" directly follows the first operand: "a <=> b => c" takes this
			// path and becomes equivalentFormula(a, impliesFormula(b, c)), since the right side is
			// a full valueExp70.
			value=valueExp60();
			{
			_loop59:
			do {
				// "<=>" (72) and XOR share one level; because the right side recurses into
				// valueExp70, which takes any further "<=>", the loop in practice builds
				// right-nested trees.
				switch ( LA(1)) {
				case 72:
				{
					match(72);
					v0=valueExp70();
					if ( inputState.guessing==0 ) {
						value = Construct.equivalentFormula(value, v0);
					}
					break;
				}
				case LITERAL_XOR:
				{
					match(LITERAL_XOR);
					v0=valueExp70();
					if ( inputState.guessing==0 ) {
						value = Construct.notEquivalentFormula(value, v0);
					}
					break;
				}
				default:
				{
					break _loop59;
				}
				}
			} while (true);
			}
		}
		else {
			throw new NoViableAltException(LT(1), getFilename());
		}
		}
		return value;
	}
	
	/**
	 * OR level: the right operand recurses into valueExp60, so "a OR b OR c" becomes orFormula(a,
	 * orFormula(b, c)).
	 */
	public final Expression  valueExp60() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		Expression v = null;
		
		value=valueExp50();
		{
		_loop62:
		do {
			if ((LA(1)==LITERAL_OR)) {
				match(LITERAL_OR);
				v=valueExp60();
				if ( inputState.guessing==0 ) {
					value = Construct.orFormula(value, v);
				}
			}
			else {
				break _loop62;
			}
			
		} while (true);
		}
		return value;
	}
	
	/**
	 * AND level, binding tighter than OR and nesting to the right: "a AND b OR c" gives
	 * orFormula(andFormula(a, b), c).
	 */
	public final Expression  valueExp50() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		Expression   v = null;
		
		value=valueExp45();
		{
		_loop65:
		do {
			if ((LA(1)==LITERAL_AND)) {
				match(LITERAL_AND);
				v=valueExp50();
				if ( inputState.guessing==0 ) {
					value = Construct.andFormula(value, v);
				}
			}
			else {
				break _loop65;
			}
			
		} while (true);
		}
		return value;
	}
	
	/**
	 * NOT is a prefix that may repeat, as in "NOT NOT p"; it applies to a whole equality or
	 * comparison, so "NOT a = b" is notFormula(equalsFormula(a, b)).
	 */
	public final Expression  valueExp45() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		Expression v = null;
		
		switch ( LA(1)) {
		case IDENT:
		case 52:
		case 82:
		case 83:
		case NUMBER:
		case UNDERSCORE:
		case LITERAL_TRUE:
		case LITERAL_FALSE:
		case 94:
		case LITERAL_IF:
		{
			value=valueExp43();
			break;
		}
		case LITERAL_NOT:
		{
			match(LITERAL_NOT);
			v=valueExp45();
			if ( inputState.guessing==0 ) {
				value = Construct.notFormula(v);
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
	 * At most one "=" (45) or "/=" (77) per level, with the right side recursing: "a = b = c"
	 * gives equalsFormula(a, equalsFormula(b, c)).
	 */
	public final Expression  valueExp43() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		Expression v = null;
		
		value=valueExp40();
		{
		switch ( LA(1)) {
		case 45:
		{
			match(45);
			v=valueExp43();
			if ( inputState.guessing==0 ) {
				value = Construct.equalsFormula(value, v);
			}
			break;
		}
		case 77:
		{
			match(77);
			v=valueExp43();
			if ( inputState.guessing==0 ) {
				value = Construct.notEqualsFormula(value, v);
			}
			break;
		}
		default:
		{
			// With no equality operator the next token must lie in the follow set _tokenSet_2;
			// otherwise an error is raised here instead of being left to the caller.
			if (!_tokenSet_2.member(LA(1))) {
				throw new NoViableAltException(LT(1), getFilename());
			}
		}
		}
		}
		return value;
	}
	
	/**
	 * Comparisons "<", "<=", ">", ">=" (78 to 81) sit one level tighter than equality and nest to
	 * the right: "a < b < c" gives lessFormula(a, lessFormula(b, c)).
	 */
	public final Expression  valueExp40() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		Expression v = null;
		
		value=valueExp30();
		{
		switch ( LA(1)) {
		case 78:
		{
			match(78);
			v=valueExp40();
			if ( inputState.guessing==0 ) {
				value = Construct.lessFormula(value, v);
			}
			break;
		}
		case 79:
		{
			match(79);
			v=valueExp40();
			if ( inputState.guessing==0 ) {
				value = Construct.lessEqualFormula(value, v);
			}
			break;
		}
		case 80:
		{
			match(80);
			v=valueExp40();
			if ( inputState.guessing==0 ) {
				value = Construct.greaterFormula(value, v);
			}
			break;
		}
		case 81:
		{
			match(81);
			v=valueExp40();
			if ( inputState.guessing==0 ) {
				value = Construct.greaterEqualFormula(value, v);
			}
			break;
		}
		default:
		{
			if (!_tokenSet_2.member(LA(1))) {
				throw new NoViableAltException(LT(1), getFilename());
			}
		}
		}
		}
		return value;
	}
	
	/**
	 * "+" (82) and "-" (83) loop with a valueExp10 operand each time, so they group to the left:
	 * "a - b - c" gives minusTerm(minusTerm(a, b), c).
	 */
	public final Expression  valueExp30() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		Expression v = null;
		
		value=valueExp10();
		{
		_loop72:
		do {
			switch ( LA(1)) {
			case 82:
			{
				match(82);
				v=valueExp10();
				if ( inputState.guessing==0 ) {
					value = Construct.plusTerm(value, v);
				}
				break;
			}
			case 83:
			{
				match(83);
				v=valueExp10();
				if ( inputState.guessing==0 ) {
					value = Construct.minusTerm(value, v);
				}
				break;
			}
			default:
			{
				break _loop72;
			}
			}
		} while (true);
		}
		return value;
	}
	
	/**
	 * "*" (84) and "/" (85) group to the left like the additive level: "a / b * c" gives
	 * timesTerm(dividesTerm(a, b), c).
	 */
	public final Expression  valueExp10() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		Expression v = null;
		
		value=valueExp9();
		{
		_loop75:
		do {
			switch ( LA(1)) {
			case 84:
			{
				match(84);
				v=valueExp9();
				if ( inputState.guessing==0 ) {
					value = Construct.timesTerm(value, v);
				}
				break;
			}
			case 85:
			{
				match(85);
				v=valueExp9();
				if ( inputState.guessing==0 ) {
					value = Construct.dividesTerm(value, v);
				}
				break;
			}
			default:
			{
				break _loop75;
			}
			}
		} while (true);
		}
		return value;
	}
	
	/**
	 * "^" (86) also loops, so it groups to the left: "2 ^ 3 ^ 2" gives powerTerm(powerTerm(2, 3),
	 * 2). Its operands are valueExp8, so "-x ^ 2" is powerTerm(negationTerm(x), 2).
	 */
	public final Expression  valueExp9() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		Expression v = null;
		
		value=valueExp8();
		{
		_loop77:
		do {
			if ((LA(1)==86)) {
				match(86);
				v=valueExp8();
				if ( inputState.guessing==0 ) {
					value = Construct.powerTerm(value, v);
				}
			}
			else {
				break _loop77;
			}
			
		} while (true);
		}
		return value;
	}
	
	/**
	 * One optional sign before a selector-level term; the operand is valueExp6, so a second sign
	 * needs parentheses, as in "-(-x)".
	 */
	public final Expression  valueExp8() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		Expression v1 = null;
		
		switch ( LA(1)) {
		case IDENT:
		case 52:
		case NUMBER:
		case UNDERSCORE:
		case LITERAL_TRUE:
		case LITERAL_FALSE:
		case 94:
		case LITERAL_IF:
		{
			value=valueExp6();
			break;
		}
		case 82:
		{
			match(82);
			v1=valueExp6();
			// Unary plus adds no node; the operand is returned unchanged.
			if ( inputState.guessing==0 ) {
				value = v1;
			}
			break;
		}
		case 83:
		{
			match(83);
			v1=valueExp6();
			if ( inputState.guessing==0 ) {
				value = Construct.negationTerm(v1);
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
	 * Record or array update "base WITH selectors := value". At least one selector is required,
	 * and several chain into one path, so "a WITH [i].f := v" carries both the index and the
	 * field. The value is a full valueExp, so a later WITH binds to that value unless parentheses
	 * are used.
	 */
	public final Expression  valueExp6() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		Token  m = null;
		Token  i = null;
		
		Expression       v0    = null;
		Expression       v1    = null;
		Vector           v     = null;
		
		value=valueExp5();
		{
		_loop86:
		do {
			if ((LA(1)==LITERAL_WITH)) {
				match(LITERAL_WITH);
				if ( inputState.guessing==0 ) {
					v = new Vector();
				}
				{
				int _cnt85=0;
				_loop85:
				do {
					switch ( LA(1)) {
					// "[e]" (60 and 61) selects by index expression; "." (88) is followed by a
					// field name or by a number for tuple positions.
					case 60:
					{
						match(60);
						v0=valueExp();
						match(61);
						if ( inputState.guessing==0 ) {
							v.add(Construct.selectorIndex(v0));
						}
						break;
					}
					case 88:
					{
						match(88);
						{
						switch ( LA(1)) {
						case IDENT:
						{
							i = LT(1);
							match(IDENT);
							if ( inputState.guessing==0 ) {
								v.add(Construct.selectorIdentifier(Construct.reference(i.getText())));
							}
							break;
						}
						case NUMBER:
						{
							m = LT(1);
							match(NUMBER);
							if ( inputState.guessing==0 ) {
								v.add(Construct.selectorNumber(Construct.number(m.getText())));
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
						// _cnt85 counts selectors; reaching ":=" with none read is an error rather
						// than an empty update.
						if ( _cnt85>=1 ) { break _loop85; } else {throw new NoViableAltException(LT(1), getFilename());}
					}
					}
					_cnt85++;
				} while (true);
				}
				// Token 90 is ":=".
				match(90);
				v1=valueExp();
				if ( inputState.guessing==0 ) {
					value = Construct.updateTerm(value, ASTUtil.toSelectorArray(v), v1);
				}
			}
			else {
				break _loop86;
			}
			
		} while (true);
		}
		return value;
	}
	
	/**
	 * Postfix selection on an application-level term, grouping to the left: "r.a[1]" gives
	 * selectionTerm(selectionTerm(r, .a), [1]).
	 */
	public final Expression  valueExp5() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		Token  n = null;
		Token  j = null;
		
		Expression       v0    = null;
		Expression       v1    = null;
		Vector           v     = null;
		
		value=valueExp3();
		{
		_loop90:
		do {
			// Each pass adds one selector around the current value, so selections chain to any
			// length.
			switch ( LA(1)) {
			case 60:
			{
				match(60);
				v0=valueExp();
				match(61);
				if ( inputState.guessing==0 ) {
					value = Construct.selectionTerm(value, Construct.selectorIndex(v0));
				}
				break;
			}
			case 88:
			{
				match(88);
				{
				switch ( LA(1)) {
				case IDENT:
				{
					j = LT(1);
					match(IDENT);
					if ( inputState.guessing==0 ) {
						value = Construct.selectionTerm(value, Construct.selectorIdentifier(Construct.reference(j.getText())));
					}
					break;
				}
				case NUMBER:
				{
					n = LT(1);
					match(NUMBER);
					if ( inputState.guessing==0 ) {
						value = Construct.selectionTerm(value, Construct.selectorNumber(Construct.number(n.getText())));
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
				break _loop90;
			}
			}
		} while (true);
		}
		return value;
	}
	
	/**
	 * Function application, repeatable: "f(1)(2)" gives
	 * applicationExpression(applicationExpression(f, [1]), [2]). Each argument list holds one or
	 * more full valueExps.
	 */
	public final Expression  valueExp3() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		Vector        v  = null;
		Expression    v0 = null;
		
		value=valueExp0();
		{
		_loop93:
		do {
			if ((LA(1)==52)) {
				match(52);
				v0=valueExp();
				if ( inputState.guessing==0 ) {
					v = new Vector(); v.add(v0);
				}
				{
				_loop92:
				do {
					if ((LA(1)==18)) {
						match(18);
						v0=valueExp();
						if ( inputState.guessing==0 ) {
							v.add(v0);
						}
					}
					else {
						break _loop92;
					}
					
				} while (true);
				}
				match(53);
				if ( inputState.guessing==0 ) {
					value = Construct.applicationExpression(value, ASTUtil.toExpressionArray(v));
				}
			}
			else {
				break _loop93;
			}
			
		} while (true);
		}
		return value;
	}
	
	/**
	 * Atoms: names, numbers, the underscore, TRUE/FALSE, parenthesised expressions and tuples,
	 * record literals "(# ... #)" and IF chains. Each sub-expression inside them is again a full
	 * valueExp, so precedence restarts within brackets.
	 */
	public final Expression  valueExp0() throws RecognitionException, TokenStreamException {
		Expression value = null;
		
		Token  i = null;
		Token  u = null;
		Token  n = null;
		Token  i1 = null;
		Token  i2 = null;
		
		Expression          v1    = null;
		Expression          v2    = null;
		Expression          v3    = null;
		Vector              v     = null;
		Stack               s = null;
		
		
		
		
		switch ( LA(1)) {
		case IDENT:
		{
			i = LT(1);
			match(IDENT);
			if ( inputState.guessing==0 ) {
				value = Construct.reference(i.getText());
			}
			break;
		}
		case 52:
		{
			match(52);
			v1=valueExp();
			if ( inputState.guessing==0 ) {
				v = new Vector(); v.add(v1);
			}
			{
			_loop102:
			do {
				if ((LA(1)==18)) {
					match(18);
					v2=valueExp();
					if ( inputState.guessing==0 ) {
						v.add(v2);
					}
				}
				else {
					break _loop102;
				}
				
			} while (true);
			}
			match(53);
			if ( inputState.guessing==0 ) {
				// One expression in parentheses just groups and yields that expression; two or
				// more become a tupleTerm, so "(a)" is a and "(a, b)" is a pair.
				if      (v.size() == 1) value = (Expression)v.elementAt(0);
				else                    value = Construct.tupleTerm (ASTUtil.toExpressionArray(v));
				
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
		case UNDERSCORE:
		{
			u = LT(1);
			match(UNDERSCORE);
			if ( inputState.guessing==0 ) {
				// The underscore is kept as a reference whose name is the token's own text.
				value = Construct.reference(u.getText());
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
		case 94:
		{
			// Record literal "(# a := 1, b := 2 #)" (94 and 95) with one valued identifier per
			// field in source order; at least one field is required.
			match(94);
			if ( inputState.guessing==0 ) {
				
				v = new Vector();
				
			}
			i1 = LT(1);
			match(IDENT);
			match(90);
			v1=valueExp();
			if ( inputState.guessing==0 ) {
				
				v.add(Construct.valuedIdentifier(Construct.reference(i1.getText()), v1));
				
			}
			{
			_loop113:
			do {
				if ((LA(1)==18)) {
					match(18);
					i2 = LT(1);
					match(IDENT);
					match(90);
					v2=valueExp();
					if ( inputState.guessing==0 ) {
						
						v.add(Construct.valuedIdentifier(Construct.reference(i2.getText()), v2));
						
					}
				}
				else {
					break _loop113;
				}
				
			} while (true);
			}
			match(95);
			if ( inputState.guessing==0 ) {
				value = Construct.recordTerm(ASTUtil.toValuedIdentifierArray(v));
			}
			break;
		}
		case LITERAL_IF:
		{
			// IF needs THEN, any number of ELSIF ... THEN parts, then a compulsory ELSE and ENDIF.
			match(LITERAL_IF);
			v1=valueExp();
			match(LITERAL_THEN);
			v2=valueExp();
			if ( inputState.guessing==0 ) {
				
				// Each condition and branch pair is pushed condition first, so pops come back
				// branch first, then condition.
				s = new Stack();
				s.push(v1);
				s.push(v2);
				
			}
			{
			_loop115:
			do {
				if ((LA(1)==LITERAL_ELSIF)) {
					match(LITERAL_ELSIF);
					v1=valueExp();
					match(LITERAL_THEN);
					v2=valueExp();
					if ( inputState.guessing==0 ) {
						
						s.push(v1); s.push(v2);
						
					}
				}
				else {
					break _loop115;
				}
				
			} while (true);
			}
			match(LITERAL_ELSE);
			v3=valueExp();
			match(LITERAL_ENDIF);
			if ( inputState.guessing==0 ) {
				
				value = v3; 
				
				// Folds from the last pair back to the first, each time wrapping the result built
				// so far as the else part: "IF c1 THEN e1 ELSIF c2 THEN e2 ELSE e3 ENDIF" gives
				// ifThenElseExpression(c1, e1, ifThenElseExpression(c2, e2, e3)). do-while is
				// sound because the IF pair is always on the stack.
				do {
					v2 = (Expression)s.pop();
					v1 = (Expression)s.pop();
					value = Construct.ifThenElseExpression(v1, v2, value);
				}  while (!s.isEmpty());
				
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
	 * The spelling of each token type, indexed by type number; it is the table the numeric match
	 * calls refer to, and it must keep the same order as the token type constants or error
	 * messages and those numbers will disagree.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"SEMICOLON",
		"\"tcc\"",
		"\"prove\"",
		"IDENT",
		"\"flip\"",
		"LABEL",
		"\"goal\"",
		"\"skolemize\"",
		"\"flatten\"",
		"\"split\"",
		"\"simplify\"",
		"\"decompose\"",
		"\"scatter\"",
		"\"auto\"",
		"\",\"",
		"\"autostar\"",
		"\"counterexample\"",
		"\"assume\"",
		"\"case\"",
		"\"lemma\"",
		"\"instantiate\"",
		"\"in\"",
		"\"typeaxiom\"",
		"\"expand\"",
		"\"induction\"",
		"\"open\"",
		"\"next\"",
		"\"prev\"",
		"\"goto\"",
		"\"undo\"",
		"\"redo\"",
		"\"environment\"",
		"\"proof\"",
		"\"state\"",
		"\"type\"",
		"\"value\"",
		"\"formula\"",
		"\"quit\"",
		"\"read\"",
		"STRING",
		"\"option\"",
		"\"=\"",
		"\"newcontext\"",
		"\":\"",
		"\"TYPE\"",
		"\"FORMULA\"",
		"\"AXIOM\"",
		"\"->\"",
		"\"(\"",
		"\")\"",
		"\"ARRAY\"",
		"\"OF\"",
		"\"BOOLEAN\"",
		"\"INT\"",
		"\"NAT\"",
		"\"REAL\"",
		"\"[\"",
		"\"]\"",
		"\"[#\"",
		"\"#]\"",
		"\"SUBTYPE\"",
		"\"..\"",
		"\"LAMBDA\"",
		"\"FORALL\"",
		"\"EXISTS\"",
		"\"LET\"",
		"\"IN\"",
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
		"UNDERSCORE",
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
		"REALLETTER",
		"LETTER",
		"DIGIT",
		"WS",
		"EOL",
		"COMMENT"
	};
	
	/**
	 * Each long covers 64 token types, bit n of word n/64 marking type n as a member; four words
	 * cover types 0 to 255.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = new long[4];
		data[0]=6849975033230524544L;
		data[1]=1L;
		return data;
	}
	/**
	 * Used as the start-token gate before typeExpBase in typeExp's predicate and plain-base
	 * branch.
	 */
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = new long[4];
		data[0]=4503599627370624L;
		data[1]=6342578176L;
		return data;
	}
	/**
	 * Gates both alternatives of valueExp70 before the trial parse of valueExp60.
	 */
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = new long[4];
		data[0]=2314885392874340368L;
		data[1]=131013275586L;
		return data;
	}
	/**
	 * Follow set checked by valueExp43 and valueExp40 when no operator of their level comes next.
	 */
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	
}
