/*
 * Resolves the names in declarations, types and expressions, computes their types and gathers the
 * conditions that a narrower expected type puts on a value. Each of the three public entry points
 * calls reset(), then works through check() and its helpers for each kind of expression, and
 * type() for types. The per-call state is bound, context, localTypes and depth, which grow on
 * entering a scope and shrink on leaving it. Each subtype mismatch goes through expect(), which
 * closes the condition over that state and appends it to conditions. conditions is never cleared,
 * so it gathers across calls on one instance. The static type helpers canonical, strip, clear,
 * fits and constraint keep no state.
 */
package galrolia.Semantics;

import galrolia.Proving.Substitute;
import galrolia.Syntax.ASTUtil;
import galrolia.Syntax.AndFormula;
import galrolia.Syntax.ApplicationExpression;
import galrolia.Syntax.ArrayTerm;
import galrolia.Syntax.ArrayType;
import galrolia.Syntax.AtomicType;
import galrolia.Syntax.BinaryExpression;
import galrolia.Syntax.Construct;
import galrolia.Syntax.Declaration;
import galrolia.Syntax.DividesTerm;
import galrolia.Syntax.EqualsFormula;
import galrolia.Syntax.EquivalentFormula;
import galrolia.Syntax.Expression;
import galrolia.Syntax.FormulaDeclaration;
import galrolia.Syntax.FunctionType;
import galrolia.Syntax.GreaterEqualFormula;
import galrolia.Syntax.GreaterFormula;
import galrolia.Syntax.IfThenElseExpression;
import galrolia.Syntax.ImpliesFormula;
import galrolia.Syntax.LambdaTerm;
import galrolia.Syntax.LessEqualFormula;
import galrolia.Syntax.LessFormula;
import galrolia.Syntax.LetExpression;
import galrolia.Syntax.LetType;
import galrolia.Syntax.Logical;
import galrolia.Syntax.NegationTerm;
import galrolia.Syntax.NotEqualsFormula;
import galrolia.Syntax.NotEquivalentFormula;
import galrolia.Syntax.NotFormula;
import galrolia.Syntax.Number;
import galrolia.Syntax.OrFormula;
import galrolia.Syntax.PowerTerm;
import galrolia.Syntax.QuantifiedExpression;
import galrolia.Syntax.RecordTerm;
import galrolia.Syntax.RecordType;
import galrolia.Syntax.Reference;
import galrolia.Syntax.SelectionTerm;
import galrolia.Syntax.Selector;
import galrolia.Syntax.SelectorIdentifier;
import galrolia.Syntax.SelectorIndex;
import galrolia.Syntax.SelectorNumber;
import galrolia.Syntax.SubType;
import galrolia.Syntax.SubrangeType;
import galrolia.Syntax.TupleTerm;
import galrolia.Syntax.TupleType;
import galrolia.Syntax.Type;
import galrolia.Syntax.TypeDeclIdentifier;
import galrolia.Syntax.TypeDeclaration;
import galrolia.Syntax.TypedIdentifier;
import galrolia.Syntax.UpdateTerm;
import galrolia.Syntax.ValueDeclIdentifier;
import galrolia.Syntax.ValueDeclaration;
import galrolia.Syntax.ValuedIdentifier;

import java.util.Vector;

/**
 * The type checker: resolves the references of declarations and expressions in an environment,
 * computes and checks their types, and collects the type-checking conditions (TCCs) that subtypes
 * impose. Bound variables get value symbols of depth 1 and more.
 */
public final class
Checking {

  /**
   * A type error; the message names what is wrong.
   */
  public static final class
  TypeError extends Exception {

    public
    TypeError(String message) {

      super(message);
    }
  }

  /**
   * number() returns these very objects, and binary() compares its results to INT with ==
   * (tb!=INT, ta==INT), so these shared instances must be the ones returned.
   */
  private static final Type BOOLEAN = Construct.atomicType("BOOLEAN");
  private static final Type INT = Construct.atomicType("INT");
  private static final Type NAT = Construct.atomicType("NAT");
  private static final Type REAL = Construct.atomicType("REAL");

  /**
   * Names not found among bound variables or LET types are looked up here; nothing is ever added
   * to it.
   */
  private Environment env;
  /**
   * reset() leaves this alone, so TCCs from several declarations or expressions checked with one
   * instance pile up in call order.
   */
  private Vector conditions = new Vector();
  // The enclosing bound variables (TypedIdentifiers, innermost last), the formulas the current
  // position stands under, and the type names of enclosing LET types.
  private Vector bound = new Vector();
  private Vector context = new Vector();
  private Vector localTypes = new Vector();
  /**
   * Raised by one on entering each LET or quantified expression, before its variables are bound,
   * so every bound variable gets a depth of at least 1.
   */
  private int depth = 0;

  public
  Checking(Environment env) {

    this.env = env;
  }

  /**
   * The TCCs collected so far, in order, each closed over its bound variables and context.
   */
  public Vector
  getConditions() {

    // The field itself is returned, so a caller that changes it changes what later calls append
    // to.
    return(conditions);
  }

  /**
   * Checks a declaration against the environment; does not add it.
   */
  public void
  declaration(Declaration d) throws TypeError {

    // A TypeError thrown deep in an earlier call skips the setSize/remove steps that unwind
    // scopes, so the leftover state is dropped here first.
    reset();
    String name = d.getIdentifier().getName();
    // Any symbol with that name, type or value, blocks the declaration.
    if(env.lookup(name)!=null) throw new TypeError(name+" is already declared");
    if(d instanceof TypeDeclaration) {
      Type type = ((TypeDeclaration)d).getType();
      // A type declaration without a type has nothing to check.
      if(type!=null) type(type);
    }
    else if(d instanceof ValueDeclaration) {
      ValueDeclaration v = (ValueDeclaration)d;
      type(v.getType());
      // When the value's type is wider than the declared one, expect() records the TCC, e.g. a
      // value of type INT declared NAT gives the condition value >= 0.
      if(v.getValue()!=null) expect(v.getValue(), v.getType());
    }
    else bool(((FormulaDeclaration)d).getFormula());
  }

  /**
   * Resolves and checks an expression; returns its canonical type.
   */
  public Type
  expression(Expression e) throws TypeError {

    reset();
    return(check(e));
  }

  /**
   * Resolves and checks an expression that must be BOOLEAN.
   */
  public void
  formula(Expression e) throws TypeError {

    reset();
    bool(e);
  }

  private void
  reset() {

    bound.clear();
    context.clear();
    localTypes.clear();
    depth = 0;
  }

  // ---------------------------------------------------------------- types

  /**
   * Resolves the names in a type and checks the expressions in it.
   */
  private void
  type(Type t) throws TypeError {

    // A name already resolved to a type symbol is left alone, so checking the same tree twice does
    // not bind it again.
    if(t instanceof Reference) {
      Reference r = (Reference)t;
      if(r.getSymbol() instanceof TypeSymbol) return;
      Symbol s = null;
      // Searches from the end, so the innermost LET type name shadows outer ones and the
      // environment.
      for(int i=localTypes.size()-1; i>=0 && s==null; i--) {
        TypeDeclIdentifier id = (TypeDeclIdentifier)localTypes.get(i);
        if(id.getName().equals(r.getName())) s = id.getSymbol();
      }
      if(s==null) s = env.lookup(r.getName());
      if(s==null) throw new TypeError("undeclared type "+r.getName());
      if(!(s instanceof TypeSymbol)) throw new TypeError(r.getName()+" is not a type");
      // Resolution is stored in the tree; canonical() later follows this symbol to the definition.
      r.setSymbol(s);
    }
    else if(t instanceof SubrangeType) {
      // A numeral bound has type NAT, which fits INT; the printed types differ but the constraint
      // of INT is TRUE, so no TCC arises.
      expect(((SubrangeType)t).getFrom(), INT);
      expect(((SubrangeType)t).getTo(), INT);
    }
    else if(t instanceof SubType) {
      SubType s = (SubType)t;
      Type p = strip(check(s.getPredicate()));
      if(!(p instanceof FunctionType) || ((FunctionType)p).getDomain().length!=1
         || !isAtomic(strip(((FunctionType)p).getRange()), "BOOLEAN"))
        throw new TypeError("predicate "+s.getPredicate()+" of a SUBTYPE has type "+p
                            +", not that of a function of one argument to BOOLEAN");
      // Sets the subtype's base to the predicate's domain; before this the base is null, and
      // strip() and canonical() rely on it. SUBTYPE(LAMBDA(x: INT): x > 0) gets base INT.
      s.setBase(((FunctionType)p).getDomain()[0]);
    }
    else if(t instanceof FunctionType) {
      Type[] d = ((FunctionType)t).getDomain();
      for(int i=0; i<d.length; i++) type(d[i]);
      type(((FunctionType)t).getRange());
    }
    else if(t instanceof ArrayType) {
      type(((ArrayType)t).getIndex());
      type(((ArrayType)t).getBase());
    }
    else if(t instanceof TupleType) {
      Type[] b = ((TupleType)t).getBase();
      for(int i=0; i<b.length; i++) type(b[i]);
    }
    else if(t instanceof RecordType) {
      TypedIdentifier[] f = ((RecordType)t).getBase();
      for(int i=0; i<f.length; i++) {
        field(f, i);
        type(f[i].getType());
      }
    }
    else if(t instanceof LetType) {
      // Remembers the size so the names pushed by this LET can be popped after its base.
      int n = localTypes.size();
      TypeDeclaration[] d = ((LetType)t).getDeclarations();
      for(int i=0; i<d.length; i++) {
        if(d[i].getType()!=null) type(d[i].getType());
        // The type is checked before the name is pushed, so a definition cannot refer to its own
        // name, but later definitions and the base see it with its type set.
        d[i].getTypeDeclIdentifier().getSymbol().setType(d[i].getType());
        localTypes.add(d[i].getTypeDeclIdentifier());
      }
      type(((LetType)t).getBase());
      // Pops this LET's names; on a TypeError this is skipped and reset() clears them instead.
      localTypes.setSize(n);
    }
  }

  /**
   * Rejects a record field named like an earlier one.
   */
  private static void
  field(TypedIdentifier[] f, int i) throws TypeError {

    // Compares only with earlier fields, so calling it for each index in order reports a duplicate
    // at its second appearance.
    String name = f[i].getIdentifier().getName();
    for(int j=0; j<i; j++)
      if(f[j].getIdentifier().getName().equals(name))
        throw new TypeError("field "+name+" appears twice");
  }

  /**
   * The type with the names of defined types replaced by their definitions, all the way down.
   */
  public static Type
  canonical(Type type) {

    // Follows a defined type name recursively: with U defined as T and T as INT, U gives INT. A
    // name with no definition, or not yet resolved, stays a reference.
    if(type instanceof Reference) {
      Symbol s = ((Reference)type).getSymbol();
      if(s instanceof TypeSymbol && ((TypeSymbol)s).getType()!=null)
        return(canonical(((TypeSymbol)s).getType()));
      return(type);
    }
    // The LET's names were resolved to symbols whose types type() set, so only the base is needed;
    // this presumes type() has run on the tree.
    if(type instanceof LetType) return(canonical(((LetType)type).getBase()));
    if(type instanceof FunctionType) {
      FunctionType f = (FunctionType)type;
      return(Construct.functionType(canonical(f.getDomain()), canonical(f.getRange())));
    }
    if(type instanceof ArrayType) {
      ArrayType a = (ArrayType)type;
      return(Construct.arrayType(canonical(a.getIndex()), canonical(a.getBase())));
    }
    if(type instanceof TupleType)
      return(Construct.tupleType(canonical(((TupleType)type).getBase())));
    if(type instanceof RecordType) {
      TypedIdentifier[] f = ((RecordType)type).getBase();
      TypedIdentifier[] f0 = new TypedIdentifier[f.length];
      for(int i=0; i<f.length; i++)
        f0[i] = Construct.typedIdentifier(f[i].getIdentifier(), canonical(f[i].getType()));
      return(Construct.recordType(f0));
    }
    // A new SubType is built with the same predicate, which is not made canonical; only the base
    // is.
    if(type instanceof SubType) {
      SubType s = (SubType)type;
      SubType s0 = Construct.subType(s.getPredicate());
      if(s.getBase()!=null) s0.setBase(canonical(s.getBase()));
      return(s0);
    }
    // Atomic and subrange types come back unchanged.
    return(type);
  }

  private static Type[]
  canonical(Type[] types) {

    Type[] result = new Type[types.length];
    for(int i=0; i<types.length; i++) result[i] = canonical(types[i]);
    return(result);
  }

  /**
   * The base type of a canonical type: NAT and subranges give INT, SUBTYPE(p) p's domain.
   */
  private static Type
  strip(Type t) {

    while(t instanceof SubType && ((SubType)t).getBase()!=null) t = ((SubType)t).getBase();
    // Subtype bases are followed first, so SUBTYPE(LAMBDA(x: NAT): ...) gives INT. A subtype whose
    // base is still null comes back as it is.
    if(t instanceof SubrangeType || isAtomic(t, "NAT")) return(INT);
    return(t);
  }

  /**
   * A canonical type with its subtypes cleared, inside tuples, records, arrays and function
   * ranges too.
   */
  private static Type
  clear(Type t) {

    // Function domains are kept as they are below; only ranges, array indices and bases, and
    // components are cleared.
    t = strip(t);
    if(t instanceof TupleType) {
      Type[] b = ((TupleType)t).getBase();
      Type[] b0 = new Type[b.length];
      for(int i=0; i<b.length; i++) b0[i] = clear(b[i]);
      return(Construct.tupleType(b0));
    }
    if(t instanceof RecordType) {
      TypedIdentifier[] f = ((RecordType)t).getBase();
      TypedIdentifier[] f0 = new TypedIdentifier[f.length];
      for(int i=0; i<f.length; i++)
        f0[i] = Construct.typedIdentifier(f[i].getIdentifier(), clear(f[i].getType()));
      return(Construct.recordType(f0));
    }
    if(t instanceof ArrayType)
      return(Construct.arrayType(clear(((ArrayType)t).getIndex()), clear(((ArrayType)t).getBase())));
    if(t instanceof FunctionType)
      return(Construct.functionType(((FunctionType)t).getDomain(), clear(((FunctionType)t).getRange())));
    return(t);
  }

  /**
   * The type with every subtype replaced by its base type, and the formula that ref satisfies
   * because of them.
   */
  public static TypeExpression
  clearSubtypes(Type type, Reference ref) {

    Type t = canonical(type);
    return(new TypeExpression(clear(t), constraint(t, ref)));
  }

  /**
   * The constraint that subtype type imposes on value; TRUE when none.
   */
  public static Expression
  constraint(Type type, Expression value) {

    // Variables made for arrays and functions start at depth 1.
    Vector v = new Vector();
    constraints(canonical(type), value, v, 1);
    return(ASTUtil.toConjunction(ASTUtil.toExpressionArray(v)));
  }

  private static void
  constraints(Type t, Expression value, Vector v, int depth) {

    // NAT on x gives x >= 0.
    if(isAtomic(t, "NAT"))
      v.add(Construct.greaterEqualFormula(value, Construct.number("0")));
    else if(t instanceof SubrangeType) {
      // A subrange from a to b gives a <= value and value <= b.
      v.add(Construct.lessEqualFormula(((SubrangeType)t).getFrom(), value));
      v.add(Construct.lessEqualFormula(value, ((SubrangeType)t).getTo()));
    }
    else if(t instanceof SubType) {
      SubType s = (SubType)t;
      // Base constraints come before the predicate: SUBTYPE(LAMBDA(x: NAT): x < 5) on v gives v >=
      // 0 and v < 5, the predicate reduced by apply().
      if(s.getBase()!=null) constraints(s.getBase(), value, v, depth);
      v.add(apply(s.getPredicate(), new Expression[]{value}, false));
    }
    else if(t instanceof TupleType) {
      Type[] b = ((TupleType)t).getBase();
      // Tuple components are selected by number starting at 0.
      for(int i=0; i<b.length; i++)
        constraints(b[i], Construct.selectionTerm(value, Construct.selectorNumber(
          Construct.number(String.valueOf(i)))), v, depth);
    }
    else if(t instanceof RecordType) {
      TypedIdentifier[] f = ((RecordType)t).getBase();
      for(int i=0; i<f.length; i++)
        constraints(f[i].getType(), Construct.selectionTerm(value, Construct.selectorIdentifier(
          Construct.reference(f[i].getIdentifier().getName()))), v, depth);
    }
    else if(t instanceof ArrayType) {
      // One fresh index variable per array; each element constraint is quantified over it, with no
      // condition on the index itself.
      TypedIdentifier i = variable("i", ((ArrayType)t).getIndex(), depth);
      Expression e = apply(value, new Expression[]{Construct.reference(i.getIdentifier())}, true);
      quantify(new TypedIdentifier[]{i}, ((ArrayType)t).getBase(), e, v, depth);
    }
    else if(t instanceof FunctionType) {
      Type[] d = ((FunctionType)t).getDomain();
      TypedIdentifier[] x = new TypedIdentifier[d.length];
      Expression[] args = new Expression[d.length];
      for(int i=0; i<d.length; i++) {
        // One argument is named x, three are x1, x2 and x3; the names may recur at nested levels
        // but each call makes a distinct identifier.
        x[i] = variable(d.length==1 ? "x" : "x"+(i+1), d[i], depth);
        args[i] = Construct.reference(x[i].getIdentifier());
      }
      quantify(x, ((FunctionType)t).getRange(), apply(value, args, false), v, depth);
    }
  }

  /**
   * f(args), or f[args[0]] for an array, reduced when f is a LAMBDA or ARRAY term.
   */
  private static Expression
  apply(Expression f, Expression[] args, boolean array) {

    // Reduces only when the arity matches: LAMBDA(x: INT): x > 0 applied to v gives v > 0. The
    // arguments are inserted without copying, while Substitute clones the rest of the body.
    if((f instanceof LambdaTerm || f instanceof ArrayTerm)
       && ((QuantifiedExpression)f).getVariables().length==args.length) {
      TypedIdentifier[] v = ((QuantifiedExpression)f).getVariables();
      ValueDeclIdentifier[] x = new ValueDeclIdentifier[v.length];
      for(int i=0; i<v.length; i++) x[i] = v[i].getIdentifier();
      return(Substitute.substitute(((QuantifiedExpression)f).getBase(), x, args, false));
    }
    // An array uses only the first argument.
    if(array) return(Construct.selectionTerm(f, Construct.selectorIndex(args[0])));
    return(Construct.applicationExpression(f, args));
  }

  /**
   * Adds FORALL(vars): the constraint of type on value, unless that is TRUE.
   */
  private static void
  quantify(TypedIdentifier[] vars, Type type, Expression value, Vector v, int depth) {

    // Constraints are gathered in their own vector so that an empty result adds no FORALL; the
    // nested level uses depth+1.
    Vector w = new Vector();
    constraints(type, value, w, depth+1);
    if(!w.isEmpty())
      v.add(Construct.forallFormula(vars, ASTUtil.toConjunction(ASTUtil.toExpressionArray(w))));
  }

  /**
   * A fresh bound variable of the given type at the given depth.
   */
  private static TypedIdentifier
  variable(String name, Type type, int depth) {

    ValueDeclIdentifier ident = Construct.valueDeclIdentifier(name);
    new ValueTable().put(ident, type, null, depth);
    return(Construct.typedIdentifier(ident, type));
  }

  /**
   * Whether the two types have the same cleared canonical base (INT matching REAL).
   */
  public static boolean
  matches(Type a, Type b) {

    // With sym set, INT and REAL fit each other both ways.
    return(fits(canonical(a), canonical(b), true));
  }

  /**
   * Whether a value of canonical type a may stand where canonical type b is expected, up to
   * subtypes; sym lets REAL stand for INT too. Record fields must come in the same order.
   */
  private static boolean
  fits(Type a, Type b, boolean sym) {

    // Both sides are stripped, so subtypes are compared by their bases and never fail here; their
    // conditions are expect()'s job.
    a = strip(a);
    b = strip(b);
    if(a instanceof AtomicType && b instanceof AtomicType) {
      String x = ((AtomicType)a).getName(), y = ((AtomicType)b).getName();
      // INT always fits REAL; REAL fits INT only with sym, so a REAL argument where INT is
      // expected is an error while INT = REAL is allowed.
      return(x.equals(y) || x.equals("INT") && y.equals("REAL") || sym && x.equals("REAL") && y.equals("INT"));
    }
    if(a instanceof Reference && b instanceof Reference) {
      Reference r = (Reference)a, s = (Reference)b;
      // Resolved references match only by the same symbol object; a resolved one never matches an
      // unresolved one, which match by name.
      if(r.getSymbol()!=null) return(r.getSymbol()==s.getSymbol());
      return(s.getSymbol()==null && r.getName().equals(s.getName()));
    }
    if(a instanceof FunctionType && b instanceof FunctionType) {
      Type[] d = ((FunctionType)a).getDomain(), e = ((FunctionType)b).getDomain();
      if(d.length!=e.length) return(false);
      // Domains are compared with sym set whatever the caller passed; only the range uses the
      // caller's sym.
      for(int i=0; i<d.length; i++) if(!fits(d[i], e[i], true)) return(false);
      return(fits(((FunctionType)a).getRange(), ((FunctionType)b).getRange(), sym));
    }
    if(a instanceof ArrayType && b instanceof ArrayType)
      return(fits(((ArrayType)a).getIndex(), ((ArrayType)b).getIndex(), true)
             && fits(((ArrayType)a).getBase(), ((ArrayType)b).getBase(), sym));
    if(a instanceof TupleType && b instanceof TupleType) {
      Type[] c = ((TupleType)a).getBase(), d = ((TupleType)b).getBase();
      if(c.length!=d.length) return(false);
      for(int i=0; i<c.length; i++) if(!fits(c[i], d[i], sym)) return(false);
      return(true);
    }
    // Same field names in the same order; the same fields in another order do not fit.
    if(a instanceof RecordType && b instanceof RecordType) {
      TypedIdentifier[] f = ((RecordType)a).getBase(), g = ((RecordType)b).getBase();
      if(f.length!=g.length) return(false);
      for(int i=0; i<g.length; i++)
        if(!f[i].getIdentifier().getName().equals(g[i].getIdentifier().getName())
           || !fits(f[i].getType(), g[i].getType(), sym)) return(false);
      return(true);
    }
    // Different kinds, and a subtype with a null base, do not fit.
    return(false);
  }

  private static Type
  fieldType(TypedIdentifier[] f, String name) {

    for(int i=0; i<f.length; i++)
      if(f[i].getIdentifier().getName().equals(name)) return(f[i].getType());
    return(null);
  }

  private static boolean
  isAtomic(Type t, String name) {

    return(t instanceof AtomicType && ((AtomicType)t).getName().equals(name));
  }

  // ---------------------------------------------------------------- expressions

  /**
   * Checks that e may stand where type is expected and records the TCC this asks for.
   */
  private void
  expect(Expression e, Type type) throws TypeError {

    Type actual = check(e);
    Type expected = canonical(type);
    if(!fits(actual, expected, false))
      throw new TypeError(e+" has type "+actual+" where "+expected+" is expected");
    // Types that print the same need no TCC.
    if(actual.toString().equals(expected.toString())) return;
    // Otherwise the expected type's constraint on e is the condition: n-1, of type INT, where NAT
    // is expected gives n-1 >= 0.
    Expression c = constraint(expected, e);
    if(c instanceof Logical && ((Logical)c).getValue()) return;
    // Inside FORALL(n: NAT): n > 0 => f(n-1) with f taking NAT, context holds n > 0 and bound
    // holds n, so the TCC is FORALL(n: NAT): n > 0 => n-1 >= 0.
    if(!context.isEmpty())
      c = Construct.impliesFormula(ASTUtil.toConjunction(ASTUtil.toExpressionArray(context)), c);
    if(!bound.isEmpty())
      c = Construct.forallFormula(ASTUtil.toTypedIdentifierArray(bound), c);
    conditions.add(c);
  }

  private void
  bool(Expression e) throws TypeError {

    // Stripping lets a subtype of BOOLEAN pass.
    Type t = check(e);
    if(!isAtomic(strip(t), "BOOLEAN"))
      throw new TypeError(e+" has type "+t+" where BOOLEAN is expected");
  }

  /**
   * The type (INT or REAL) of an operand of arithmetic or comparison op.
   */
  private Type
  number(Expression e, Expression op) throws TypeError {

    // A NAT or subrange operand counts as INT; the shared constants are returned so callers may
    // compare with ==.
    Type t = check(e);
    Type s = strip(t);
    if(isAtomic(s, "INT")) return(INT);
    if(isAtomic(s, "REAL")) return(REAL);
    throw new TypeError("operand "+e+" of "+op+" has type "+t+", not a number");
  }

  /**
   * Binds a variable at the current depth.
   */
  private void
  bind(ValueDeclIdentifier ident, Type type, Expression value) {

    // bound keeps the variable for reference lookup and for closing TCCs, innermost last.
    new ValueTable().put(ident, type, value, depth);
    bound.add(Construct.typedIdentifier(ident, type));
  }

  private Type
  check(Expression e) throws TypeError {

    // A numeral gets the narrowest type, NAT; arithmetic and expect() widen it as needed.
    if(e instanceof Number) return(NAT);
    if(e instanceof Logical) return(BOOLEAN);
    if(e instanceof Reference) return(reference((Reference)e));
    if(e instanceof NotFormula) {
      bool(((NotFormula)e).getBase());
      return(BOOLEAN);
    }
    // Negation keeps INT or REAL: -n with n of type NAT gives INT.
    if(e instanceof NegationTerm) return(number(((NegationTerm)e).getBase(), e));
    if(e instanceof BinaryExpression) return(binary((BinaryExpression)e));
    if(e instanceof IfThenElseExpression) return(ifThenElse((IfThenElseExpression)e));
    if(e instanceof LetExpression) return(let((LetExpression)e));
    if(e instanceof QuantifiedExpression) return(quantified((QuantifiedExpression)e));
    if(e instanceof ApplicationExpression) return(application((ApplicationExpression)e));
    if(e instanceof SelectionTerm) {
      SelectionTerm s = (SelectionTerm)e;
      return(select(check(s.getBase()), s.getSelector(), s.getBase()));
    }
    if(e instanceof UpdateTerm) {
      UpdateTerm u = (UpdateTerm)e;
      // c walks down the selectors to the type of the updated part, which the new value is checked
      // against; the result has the base's type.
      Type t = check(u.getBase()), c = t;
      Selector[] s = u.getSelectors();
      for(int i=0; i<s.length; i++) c = select(c, s[i], u.getBase());
      expect(u.getUpdate(), c);
      return(t);
    }
    if(e instanceof TupleTerm) {
      Expression[] b = ((TupleTerm)e).getBase();
      Type[] t = new Type[b.length];
      // Component types are kept as checked, subtypes included.
      for(int i=0; i<b.length; i++) t[i] = check(b[i]);
      return(Construct.tupleType(t));
    }
    if(e instanceof RecordTerm) {
      ValuedIdentifier[] b = ((RecordTerm)e).getBase();
      TypedIdentifier[] f = new TypedIdentifier[b.length];
      for(int i=0; i<b.length; i++) {
        f[i] = Construct.typedIdentifier(
          Construct.valueDeclIdentifier(b[i].getIdentifier().getName()), check(b[i].getValue()));
        // Each field is checked for a duplicate name right after it is built.
        field(f, i);
      }
      return(Construct.recordType(f));
    }
    throw new TypeError("unknown kind of expression "+e);
  }

  private Type
  reference(Reference r) throws TypeError {

    // A reference already bound to a value symbol with a type keeps that binding and is not looked
    // up again.
    if(r.getSymbol() instanceof ValueSymbol && ((ValueSymbol)r.getSymbol()).getType()!=null)
      return(canonical(((ValueSymbol)r.getSymbol()).getType()));
    String name = r.getName();
    Symbol s = null;
    // Searches from the end, so in FORALL(x: INT): FORALL(x: REAL): ... a use of x finds the REAL
    // one before the environment.
    for(int i=bound.size()-1; i>=0 && s==null; i--) {
      ValueDeclIdentifier id = ((TypedIdentifier)bound.get(i)).getIdentifier();
      if(id.getName().equals(name)) s = id.getSymbol();
    }
    if(s==null) s = env.lookup(name);
    if(s==null) throw new TypeError("undeclared name "+name);
    if(!(s instanceof ValueSymbol)) throw new TypeError(name+" is not a value");
    // The resolution is written into the tree.
    r.setSymbol(s);
    return(canonical(((ValueSymbol)s).getType()));
  }

  private Type
  binary(BinaryExpression e) throws TypeError {

    Expression a = e.getFirst(), b = e.getSecond();
    // The first operand of AND and => is assumed while checking the second, so TCCs of b are
    // guarded by a; OR and <=> get no such guard.
    if(e instanceof AndFormula || e instanceof ImpliesFormula) {
      bool(a);
      context.add(a);
      bool(b);
      // Pops the assumption; a TypeError skips this, and reset() clears it instead.
      context.remove(context.size()-1);
      return(BOOLEAN);
    }
    if(e instanceof EqualsFormula || e instanceof NotEqualsFormula) {
      Type ta = check(a), tb = check(b);
      // Types must fit both ways up to INT/REAL; equality records no TCC.
      if(!fits(ta, tb, true))
        throw new TypeError("operands of "+e+" have types "+ta+" and "+tb);
      return(BOOLEAN);
    }
    if(e instanceof OrFormula || e instanceof EquivalentFormula || e instanceof NotEquivalentFormula) {
      bool(a);
      bool(b);
      return(BOOLEAN);
    }
    // Every other binary operator is arithmetic or a comparison, so both operands must be numbers.
    Type ta = number(a, e), tb = number(b, e);
    if(e instanceof LessFormula || e instanceof LessEqualFormula
       || e instanceof GreaterFormula || e instanceof GreaterEqualFormula)
      return(BOOLEAN);
    // Division is REAL even for integers: 4/2 has type REAL.
    if(e instanceof DividesTerm) return(REAL);
    if(e instanceof PowerTerm) {
      // tb is one of the shared constants, so == is exact; an exponent of type REAL is rejected,
      // and 2^n keeps the base's type INT.
      if(tb!=INT) throw new TypeError("exponent "+b+" of "+e+" is not an integer");
      return(ta);
    }
    // n + 1 with n of type NAT gives INT, not NAT, so using it where NAT is expected asks for a
    // TCC.
    return(ta==INT && tb==INT ? INT : REAL);
  }

  private Type
  ifThenElse(IfThenElseExpression e) throws TypeError {

    // The condition itself is checked before it is assumed.
    Expression c = e.getCondition();
    bool(c);
    context.add(c);
    Type ta = check(e.getThenBranch());
    // The else branch is checked under NOT c, replacing c in the same slot.
    context.set(context.size()-1, Construct.notFormula(c));
    Type tb = check(e.getElseBranch());
    context.remove(context.size()-1);
    if(!fits(ta, tb, true))
      throw new TypeError("branches of "+e+" have types "+ta+" and "+tb);
    // Differing types widen: IF c THEN 1 ELSE -1 has NAT and INT, the else branch is not REAL, so
    // clear(NAT) gives INT; an else branch of type REAL gives REAL.
    if(ta.toString().equals(tb.toString())) return(ta);
    if(isAtomic(strip(tb), "REAL")) return(REAL);
    return(clear(ta));
  }

  private Type
  let(LetExpression e) throws TypeError {

    // Sizes saved so the LET's bindings and equations are popped after the base.
    int n = bound.size(), m = context.size();
    // All declarations of one LET share one depth.
    depth++;
    ValueDeclaration[] d = e.getDeclarations();
    for(int i=0; i<d.length; i++) {
      Type type = d[i].getType();
      if(type!=null) {
        type(type);
        // A declared type checks the value against it, maybe with a TCC; otherwise the value's own
        // type is used.
        expect(d[i].getValue(), type);
      }
      else type = check(d[i].getValue());
      // Binding after checking the value means a value cannot refer to its own name, while later
      // declarations and the base see earlier ones.
      bind(d[i].getValueDeclIdentifier(), type, d[i].getValue());
      // Later values and the base are checked assuming x = value, so their TCCs may rely on it.
      context.add(Construct.equalsFormula(Construct.reference(d[i].getValueDeclIdentifier()),
                                          d[i].getValue()));
    }
    Type t = check(e.getBase());
    bound.setSize(n);
    context.setSize(m);
    depth--;
    return(t);
  }

  /**
   * FORALL, EXISTS, LAMBDA and ARRAY terms.
   */
  private Type
  quantified(QuantifiedExpression e) throws TypeError {

    TypedIdentifier[] v = e.getVariables();
    if(e instanceof ArrayTerm && v.length!=1)
      throw new TypeError("ARRAY term "+e+" takes one index variable");
    int n = bound.size();
    depth++;
    Type[] domain = new Type[v.length];
    for(int i=0; i<v.length; i++) {
      // A type object shared with the previous variable, as in FORALL(x, y: INT), is resolved
      // once; each type is resolved before its variable is bound, so it may mention earlier
      // variables only.
      if(i==0 || v[i].getType()!=v[i-1].getType()) type(v[i].getType());
      bind(v[i].getIdentifier(), v[i].getType(), null);
      domain[i] = canonical(v[i].getType());
    }
    Type t;
    // LAMBDA gives a function from the variable types to the body's type, ARRAY an array indexed
    // by its one variable's type; FORALL and EXISTS need a BOOLEAN body.
    if(e instanceof LambdaTerm) t = Construct.functionType(domain, check(e.getBase()));
    else if(e instanceof ArrayTerm) t = Construct.arrayType(domain[0], check(e.getBase()));
    else {
      // Quantifier bodies add nothing to context.
      bool(e.getBase());
      t = BOOLEAN;
    }
    bound.setSize(n);
    depth--;
    return(t);
  }

  private Type
  application(ApplicationExpression e) throws TypeError {

    // Stripping allows a subtype of a function type to be applied.
    Type t = strip(check(e.getFunction()));
    if(!(t instanceof FunctionType))
      throw new TypeError(e.getFunction()+" has type "+t+", not a function");
    Type[] d = ((FunctionType)t).getDomain();
    Expression[] args = e.getArguments();
    if(d.length!=args.length)
      throw new TypeError(e.getFunction()+" takes "+d.length+" argument(s), not "+args.length);
    // Each argument may produce a TCC for a narrower domain type.
    for(int i=0; i<args.length; i++) expect(args[i], d[i]);
    // The range comes back unstripped, so a function to NAT yields NAT.
    return(((FunctionType)t).getRange());
  }

  /**
   * The type of a component of a value of type t (array element, tuple component, record field).
   */
  private Type
  select(Type t, Selector s, Expression base) throws TypeError {

    Type b = strip(t);
    if(s instanceof SelectorIndex) {
      if(!(b instanceof ArrayType)) throw new TypeError(base+" has type "+t+", not an array");
      // The index may produce a TCC, e.g. for a subrange index type.
      expect(((SelectorIndex)s).getIndex(), ((ArrayType)b).getIndex());
      return(((ArrayType)b).getBase());
    }
    if(s instanceof SelectorNumber) {
      if(!(b instanceof TupleType)) throw new TypeError(base+" has type "+t+", not a tuple");
      Type[] c = ((TupleType)b).getBase();
      String digits = ((SelectorNumber)s).getNumber().getDigits();
      // Digits of six or more count as out of range without parsing; components start at 0, so
      // selecting 3 from a three-component tuple is an error.
      int i = digits.length()<6 ? Integer.parseInt(digits) : c.length;
      if(i>=c.length) throw new TypeError(base+" of type "+t+" has no component "+digits);
      return(c[i]);
    }
    // A selector that is neither an index nor a number is taken to be a field name.
    String name = ((SelectorIdentifier)s).getIdentifier().getName();
    if(!(b instanceof RecordType)) throw new TypeError(base+" has type "+t+", not a record");
    Type f = fieldType(((RecordType)b).getBase(), name);
    if(f==null) throw new TypeError(base+" of type "+t+" has no field "+name);
    return(f);
  }
}
