package galrolia.Proving.CVCL;

import antlr.ANTLRException;

import galrolia.ProofNavigator.State;
import galrolia.Semantics.Checking;
import galrolia.Semantics.Environment;
import galrolia.Semantics.TypeExpression;
import galrolia.Semantics.ValueSymbol;
import galrolia.Syntax.AST;
import galrolia.Syntax.ASTUtil;
import galrolia.Syntax.AndFormula;
import galrolia.Syntax.ApplicationExpression;
import galrolia.Syntax.ArrayType;
import galrolia.Syntax.AtomicType;
import galrolia.Syntax.BinaryExpression;
import galrolia.Syntax.Construct;
import galrolia.Syntax.EquivalentFormula;
import galrolia.Syntax.Expression;
import galrolia.Syntax.FunctionType;
import galrolia.Syntax.IfThenElseExpression;
import galrolia.Syntax.ImpliesFormula;
import galrolia.Syntax.LambdaTerm;
import galrolia.Syntax.LetExpression;
import galrolia.Syntax.Logical;
import galrolia.Syntax.NegationTerm;
import galrolia.Syntax.NotEquivalentFormula;
import galrolia.Syntax.NotFormula;
import galrolia.Syntax.Number;
import galrolia.Syntax.OrFormula;
import galrolia.Syntax.RecordTerm;
import galrolia.Syntax.RecordType;
import galrolia.Syntax.Reference;
import galrolia.Syntax.SelectionTerm;
import galrolia.Syntax.Selector;
import galrolia.Syntax.SelectorIdentifier;
import galrolia.Syntax.SelectorIndex;
import galrolia.Syntax.SelectorNumber;
import galrolia.Syntax.TupleTerm;
import galrolia.Syntax.TupleType;
import galrolia.Syntax.Type;
import galrolia.Syntax.TypeDeclaration;
import galrolia.Syntax.TypedIdentifier;
import galrolia.Syntax.UpdateTerm;
import galrolia.Syntax.ValueDeclIdentifier;
import galrolia.Syntax.ValueDeclaration;
import galrolia.Syntax.ValuedIdentifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The link to the decision procedure (CVC4): translates a query into the CVC presentation
 * language, runs the program and reads its answer and counterexamples.
 *
 * Names: global and proof constants (depth 0) are unique in their environment and are sent as
 * they are, so a model comes back in the user's names; bound variables of LET and LAMBDA are
 * sent as "_" and their globally unique name, which no user name can be. Quantified formulas
 * (and any boolean subformula holding something the language cannot take) are sent as fresh
 * BOOLEAN constants recorded in a CVCLFormulaMask, one per formula (up to bound names); inside
 * LET and LAMBDA nothing is masked, the whole binder is then untranslatable. A value whose
 * definition cannot be sent is declared without it.
 */
public final class
CVCL {

  /**
   * Answer codes of query; TCC results compare against PROVED.
   */
  public static final int PROVED = 0;
  public static final int NOT_PROVED = 1;
  public static final int UNKNOWN = 2;

  /** The command line used when option "cvcl" is not set. */
  public static final String COMMAND =
    "cvc4 --lang=cvc4 --incremental --produce-models --tlimit-per=10000";

  /**
   * Set only while a model is parsed; when several lines fail only the last message is kept.
   */
  private String error;
  private Environment env;
  private StringBuffer input;
  private CVCLFormulaMask mask;
  /**
   * Canonical text of a masked formula to its constant name, so equal formulas share one constant.
   */
  private HashMap masked;
  /**
   * Nesting depth of LET and LAMBDA; above zero nothing is masked.
   */
  private int binders;

  /**
   * Whether the conjunction of the assumptions implies the disjunction of the goals in env.
   */
  public int
  query(Environment env, Expression[] assumptions, Expression[] goals) {

    return(run(env, assumptions, goals, null));
  }

  /**
   * The text of a counterexample (a line per constant, masked formulas shown with their truth
   * value, no newline at the end), or null when the query is proved. After an error (reported
   * through State.setError) the text is empty.
   */
  public String
  counterexample(Environment env, Expression[] assumptions, Expression[] goals) {

    StringBuffer model = new StringBuffer();
    // Any answer other than PROVED returns the model text, empty after an error.
    if(run(env, assumptions, goals, model)==PROVED) return(null);
    return(model.toString());
  }

  /**
   * Records a parse error of the decision procedure's output.
   */
  public void
  setError(String message) {

    error = message;
  }

  /**
   * Sends the query (and asks for a counterexample into model, when not null) and returns the
   * answer.
   */
  private int
  run(Environment env, Expression[] assumptions, Expression[] goals, StringBuffer model) {

    translate(env, assumptions, goals);
    // The model is requested after the QUERY and read from the "MODEL BEGIN" line on.
    if(model!=null) input.append("COUNTEREXAMPLE;\n");
    String command = State.getOption("cvcl");
    if(command==null) command = COMMAND;
    // -1 marks that no answer line was seen; when several appear the last one wins.
    int answer = -1;
    StringBuffer other = new StringBuffer();
    try {
      // Split at white space with no shell, so one argument cannot contain a space; trim avoids an
      // empty first word.
      Process process = new ProcessBuilder(command.trim().split("\\s+"))
        .redirectErrorStream(true).start();
      Writer in = new OutputStreamWriter(process.getOutputStream());
      in.write(input.toString());
      // Closing standard input ends the query text before the output is read.
      in.close();
      BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String line;
      while((line = out.readLine())!=null) {
        line = line.trim();
        if(line.equals("entailed")) answer = PROVED;
        else if(line.equals("not_entailed")) answer = NOT_PROVED;
        else if(line.startsWith("unknown")) answer = UNKNOWN;
        else if(line.equals("MODEL BEGIN") && model!=null) model.append(model(out));
        else other.append(line).append(' ');
      }
      // An interrupt while waiting is ignored and any answer already read is used.
      process.waitFor();
    }
    catch(IOException e) {
      State.setError("the decision procedure could not be run: "+e.getMessage());
      return(UNKNOWN);
    }
    catch(InterruptedException e) {
    }
    if(answer>=0) return(answer);
    State.setError("the decision procedure gave no answer: "+other.toString().trim());
    return(UNKNOWN);
  }

  /**
   * Reads the model lines up to "MODEL END;" with CVCLParser while the mask is set, so that a
   * mask constant is shown as its formula (negated when FALSE); reports a parse error.
   */
  String
  model(BufferedReader out) throws IOException {

    StringBuffer text = new StringBuffer();
    CVCLFormulaMask old = State.getFormulaMask();
    // The parser sees this query's mask, so the m_ names in the model can be shown as their
    // formulas.
    State.setFormulaMask(mask);
    error = null;
    try {
      String line;
      while((line = out.readLine())!=null && !line.startsWith("MODEL END")) {
        line = line.trim();
        // The trailing ";" is dropped before the line is parsed as one declaration.
        if(line.endsWith(";")) line = line.substring(0, line.length()-1);
        if(line.length()==0 || line.startsWith("%")) continue;
        // CVC4 writes a constant array "ARRAY(INT OF E) : v", the language "ARRAY(i: INT): v"
        line = line.replaceAll("ARRAY\\((\\w+) OF [^)]*\\) :", "ARRAY(i: $1):");
        try {
          AST decl = new CVCLParser(this, new CVCLLexer(new StringReader(line))).declaration();
          // Only value declarations are shown; other parsed lines are skipped.
          if(!(decl instanceof ValueDeclaration)) continue;
          ValueDeclaration d = (ValueDeclaration)decl;
          Expression f = mask==null ? null :
            mask.getFormula(Construct.reference(d.getValueDeclIdentifier().getName()));
          if(f!=null && d.getValue() instanceof Logical && !((Logical)d.getValue()).getValue())
            f = Construct.notFormula(f);
          // Lines are joined with "\n" and no newline follows the last one.
          text.append(text.length()==0 ? "" : "\n").append(f==null ? d.toString() : f.toString());
        }
        catch(ANTLRException e) {
          // A bad line is skipped and its message kept; reading goes on.
          setError(e.getMessage());
        }
      }
    }
    finally {
      // The earlier mask is restored even when reading fails.
      State.setFormulaMask(old);
    }
    if(error!=null)
      State.setError("cannot read the decision procedure's output: "+error);
    return(text.toString());
  }

  /**
   * The query in the CVC presentation language: opaque types, the values with their cleared
   * types, definitions and constraints, the assumptions, the disjunction of the goals.
   */
  private void
  translate(Environment env, Expression[] assumptions, Expression[] goals) {

    this.env = env;
    // Per-query fields are reset, so one object can run several queries.
    input = new StringBuffer();
    mask = new CVCLFormulaMask();
    masked = new HashMap();
    binders = 0;
    Iterator i = env.getAllDeclarations().iterator();
    while(i.hasNext()) {
      Object decl = i.next();
      // Only types without a definition are declared as opaque TYPE; defined types are expanded by
      // type().
      if(decl instanceof TypeDeclaration && ((TypeDeclaration)decl).getType()==null)
        input.append(((TypeDeclaration)decl).getIdentifier().getName()+": TYPE;\n");
      if(!(decl instanceof ValueDeclaration)) continue;
      ValueSymbol symbol = ((ValueDeclaration)decl).getValueDeclIdentifier().getSymbol();
      TypeExpression clear = symbol.getClearType();
      // Translated before the declaration line is appended, so any mask constant it needs is
      // declared first; formula=false never masks, so an untranslatable value gives null and no
      // definition.
      String value = symbol.getValue()==null ? null : tr(symbol.getValue(), false);
      input.append(name(symbol.getValueDeclIdentifier())+": "+type(clear.getType())
                   +(value==null ? "" : " = "+value)+";\n");
      // The cleared subtype constraint is asserted right after its declaration.
      assume(clear.getConstraint());
    }
    for(int j=0; j<assumptions.length; j++) assume(assumptions[j]);
    // The goals go as one disjunction, masked as a whole if they cannot be sent.
    String goal = tr(ASTUtil.toDisjunction(goals), true);
    input.append("QUERY "+goal+";\n");
  }

  private void
  assume(Expression formula) {

    // A TRUE constraint adds nothing and is not asserted.
    if(formula instanceof Logical && ((Logical)formula).getValue()) return;
    // At top level tr masks instead of returning null, so text is never null here.
    String text = tr(formula, true);
    input.append("ASSERT "+text+";\n");
  }

  /**
   * The text of e, or null when the language cannot take it. In a formula position outside LET
   * and LAMBDA, what cannot be taken is masked by a fresh BOOLEAN constant.
   */
  private String
  tr(Expression e, boolean formula) {

    String text = term(e);
    // Terms, and anything inside LET or LAMBDA, are returned as they are, even when null.
    if(text!=null || !formula || binders>0) return(text);
    // the same formula (up to bound names) gets the same constant
    String key = ASTUtil.canonicalText(e);
    text = (String)masked.get(key);
    if(text!=null) return(text);
    // Starts at the count of masks and skips names declared in env or already masked; if m_0 is
    // declared, the first mask is m_1.
    int n = masked.size();
    do text = "m_"+(n++);
    while(env.lookup(text)!=null || mask.getFormula(Construct.reference(text))!=null);
    masked.put(key, text);
    mask.put(text, e);
    // Appended at once, so it comes before the ASSERT or QUERY line using the name.
    input.append(text+": BOOLEAN;\n");
    return(text);
  }

  private String
  term(Expression e) {

    if(e instanceof Number) return(((Number)e).getDigits());
    if(e instanceof Logical) return(((Logical)e).getValue() ? "TRUE" : "FALSE");
    if(e instanceof Reference) {
      Reference r = (Reference)e;
      // Value symbols go through name(), so bound variables get their "_" names; other references
      // keep their text.
      if(r.getSymbol() instanceof ValueSymbol)
        return(name(((ValueSymbol)r.getSymbol()).getValueDeclIdentifier()));
      return(r.getName());
    }
    if(e instanceof NotFormula)
      return(cat(new String[] { "(NOT ", tr(((NotFormula)e).getBase(), true), ")" }));
    if(e instanceof NegationTerm)
      return(cat(new String[] { "(- ", tr(((NegationTerm)e).getBase(), false), ")" }));
    if(e instanceof BinaryExpression) {
      BinaryExpression b = (BinaryExpression)e;
      // Operands of the connectives are formulas and may be masked; those of other operators are
      // terms.
      boolean f = e instanceof AndFormula || e instanceof OrFormula || e instanceof ImpliesFormula
        || e instanceof EquivalentFormula || e instanceof NotEquivalentFormula;
      // the operator as the node prints it between two names, e.g. "a /= a"
      Reference a = Construct.reference("a");
      StringWriter op = new StringWriter();
      b.construct(a, a).printCore(new PrintWriter(op));
      String o = op.toString();
      // Dropping the first and last characters removes the two operands: "a /= a" gives " /= ".
      o = " "+o.substring(1, o.length()-1).trim()+" ";
      return(cat(new String[] { "(", tr(b.getFirst(), f), o, tr(b.getSecond(), f), ")" }));
    }
    if(e instanceof IfThenElseExpression) {
      IfThenElseExpression i = (IfThenElseExpression)e;
      // The condition is a formula; the branches are terms.
      return(cat(new String[] { "(IF ", tr(i.getCondition(), true), " THEN ",
                                tr(i.getThenBranch(), false), " ELSE ",
                                tr(i.getElseBranch(), false), " ENDIF)" }));
    }
    if(e instanceof ApplicationExpression) {
      ApplicationExpression a = (ApplicationExpression)e;
      return(cat(new String[] { tr(a.getFunction(), false), "(", list(a.getArguments()), ")" }));
    }
    if(e instanceof TupleTerm)
      return(cat(new String[] { "(", list(((TupleTerm)e).getBase()), ")" }));
    if(e instanceof RecordTerm) {
      ValuedIdentifier[] fields = ((RecordTerm)e).getBase();
      String text = "";
      // Stops at the first untranslatable field; cat then gives null for the whole record.
      for(int i=0; i<fields.length && text!=null; i++)
        text = cat(new String[] { text, i==0 ? "" : ", ", fields[i].getIdentifier().getName(),
                                  " := ", tr(fields[i].getValue(), false) });
      return(cat(new String[] { "(# ", text, " #)" }));
    }
    if(e instanceof SelectionTerm)
      return(cat(new String[] { tr(((SelectionTerm)e).getBase(), false),
                                selector(((SelectionTerm)e).getSelector()) }));
    if(e instanceof UpdateTerm) {
      UpdateTerm u = (UpdateTerm)e;
      String text = "";
      // Selectors are chained in order, e.g. "(r WITH .f[i] := v)".
      for(int i=0; i<u.getSelectors().length; i++)
        text = cat(new String[] { text, selector(u.getSelectors()[i]) });
      return(cat(new String[] { "(", tr(u.getBase(), false), " WITH ", text, " := ",
                                tr(u.getUpdate(), false), ")" }));
    }
    if(e instanceof LetExpression) {
      LetExpression l = (LetExpression)e;
      ValueDeclaration[] decls = l.getDeclarations();
      String text = "";
      // Inside the binder nothing is masked, so one untranslatable part makes the whole LET null.
      binders++;
      for(int i=0; i<decls.length; i++)
        text = cat(new String[] { text, i==0 ? "" : ", ", name(decls[i].getValueDeclIdentifier()),
                                  " = ", tr(decls[i].getValue(), false) });
      text = cat(new String[] { "(LET ", text, " IN ", tr(l.getBase(), false), ")" });
      // Every increment is matched before returning, so binders is back to zero at top level.
      binders--;
      return(text);
    }
    if(e instanceof LambdaTerm) {
      TypedIdentifier[] vars = ((LambdaTerm)e).getVariables();
      String text = "";
      binders++;
      for(int i=0; i<vars.length; i++) {
        ValueDeclIdentifier v = vars[i].getIdentifier();
        text += (i==0 ? "" : ", ")+name(v)+": "+type(vars[i].getType());
      }
      text = cat(new String[] { "(LAMBDA(", text, "): ", tr(((LambdaTerm)e).getBase(), false),
                                ")" });
      binders--;
      return(text);
    }
    return(null);
  }

  private String
  selector(Selector s) {

    if(s instanceof SelectorIndex)
      return(cat(new String[] { "[", tr(((SelectorIndex)s).getIndex(), false), "]" }));
    if(s instanceof SelectorNumber)
      return("."+((SelectorNumber)s).getNumber().getDigits());
    return("."+((SelectorIdentifier)s).getIdentifier().getName());
  }

  /**
   * The terms separated by commas, or null when one is untranslatable.
   */
  private String
  list(Expression[] es) {

    String text = "";
    for(int i=0; i<es.length; i++)
      text = cat(new String[] { text, i==0 ? "" : ", ", tr(es[i], false) });
    return(text);
  }

  /**
   * The concatenation, or null when a part is null.
   */
  private static String
  cat(String[] parts) {

    StringBuffer text = new StringBuffer();
    for(int i=0; i<parts.length; i++) {
      if(parts[i]==null) return(null);
      text.append(parts[i]);
    }
    return(text.toString());
  }

  /**
   * A bound variable's name is "_" and its unique name; a constant keeps its name.
   */
  private static String
  name(ValueDeclIdentifier ident) {

    // Depth 0 marks constants; bound names get "_" before their unique name, which no user name
    // can start with.
    return(ident.getSymbol().getDepth()>0 ? "_"+ident.getUniqueName() : ident.getName());
  }

  /**
   * The type with its subtypes cleared (function domains too), defined type names replaced by
   * their definitions.
   */
  private static String
  type(Type type) {

    // Only the cleared type is used; the constraint built for the placeholder x is dropped.
    Type t = Checking.clearSubtypes(type, Construct.reference("x")).getType();
    if(t instanceof FunctionType)
      return("(("+types(((FunctionType)t).getDomain())+") -> "
             +type(((FunctionType)t).getRange())+")");
    if(t instanceof TupleType) return("["+types(((TupleType)t).getBase())+"]");
    if(t instanceof ArrayType)
      return("(ARRAY "+type(((ArrayType)t).getIndex())+" OF "+type(((ArrayType)t).getBase())+")");
    if(t instanceof RecordType) {
      TypedIdentifier[] fields = ((RecordType)t).getBase();
      String text = "";
      for(int i=0; i<fields.length; i++)
        text += (i==0 ? "" : ", ")+fields[i].getIdentifier().getName()+": "
          +type(fields[i].getType());
      return("[# "+text+" #]");
    }
    if(t instanceof AtomicType) return(((AtomicType)t).getName());
    // Any remaining type is cast to a Reference, the name of an opaque type.
    return(((Reference)t).getName());
  }

  private static String
  types(Type[] types) {

    String text = "";
    for(int i=0; i<types.length; i++) text += (i==0 ? "" : ", ")+type(types[i]);
    return(text);
  }
}
