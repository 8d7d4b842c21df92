package galrolia.Proving;

import galrolia.Semantics.Checking;
import galrolia.Semantics.ValueSymbol;
import galrolia.Syntax.AST;
import galrolia.Syntax.ASTUtil;
import galrolia.Syntax.ASTVisitorBase;
import galrolia.Syntax.Construct;
import galrolia.Syntax.Expression;
import galrolia.Syntax.ForallFormula;
import galrolia.Syntax.Logical;
import galrolia.Syntax.QuantifiedExpression;
import galrolia.Syntax.Reference;
import galrolia.Syntax.Type;
import galrolia.Syntax.TypedIdentifier;
import galrolia.Syntax.ValueDeclIdentifier;

import java.util.HashSet;
import java.util.Vector;

/**
 * Instantiating quantified formulas with terms (instantiate, auto, typeaxiom).
 */
public final class
Instantiation {

  /**
   * The type of a bound variable: its symbol's type once checked, else the type written.
   */
  public static Type
  type(TypedIdentifier var) {

    // The symbol has no type until the variable is checked, so the written type is used until
    // then.
    Type type = var.getIdentifier().getSymbol().getType();
    return(type==null ? var.getType() : type);
  }

  /**
   * The conjunction of the formulas that are not TRUE, or null when none is left.
   */
  public static Expression
  conjunction(Vector formulas) {

    Vector rest = new Vector();
    for(int i=0; i<formulas.size(); i++) {
      Expression e = (Expression)formulas.get(i);
      // Only the constant TRUE is dropped; FALSE and every other formula stay.
      if(!(e instanceof Logical && ((Logical)e).getValue())) rest.add(e);
    }
    // Example: [TRUE, x>0] gives x>0, while [] or [TRUE] gives null.
    return(rest.isEmpty() ? null : ASTUtil.toConjunction(ASTUtil.toExpressionArray(rest)));
  }

  /**
   * The FORALL or EXISTS formula q with its variables replaced by the (checked) terms, a null
   * term keeping its variable quantified. With C the conjunction of the subtype constraints of
   * the variables' types on the terms, FORALL gives C => P[t/x], EXISTS gives C AND P[t/x]; just
   * P[t/x] when C is TRUE.
   */
  public static Expression
  instantiate(QuantifiedExpression q, Expression[] terms) {

    TypedIdentifier[] vars = q.getVariables();
    Vector idents = new Vector();
    Vector values = new Vector();
    Vector kept = new Vector();
    Vector constraints = new Vector();
    for(int i=0; i<vars.length; i++) {
      // terms needs an entry for each variable. A null entry leaves that variable bound and adds
      // no constraint for it.
      if(terms[i]==null) {
        kept.add(vars[i]);
        continue;
      }
      idents.add(vars[i].getIdentifier());
      values.add(terms[i]);
      constraints.add(Checking.constraint(type(vars[i]), terms[i]));
    }
    Expression base = Substitute.substitute(q.getBase(),
      (ValueDeclIdentifier[])idents.toArray(new ValueDeclIdentifier[idents.size()]),
      ASTUtil.toExpressionArray(values), true);
    // Example: FORALL x,y: P with terms [t, null] gives FORALL y: P[t/x]. The kept variables are
    // quantified again with q's own quantifier, in their original order.
    if(!kept.isEmpty())
      base = q.construct(ASTUtil.toTypedIdentifierArray(kept), base).instantiate();
    Expression c = conjunction(constraints);
    if(c==null) return(base);
    // For FORALL the constraints are a premise; for EXISTS they must hold alongside the body.
    if(q instanceof ForallFormula) return(Construct.impliesFormula(c, base));
    return(Construct.andFormula(c, base));
  }

  /**
   * The closed subterms of the formulas (those without bound variables, type names left out),
   * each text once, in the order they occur.
   */
  public static Vector
  closedTerms(Expression[] formulas) {

    Vector result = new Vector();
    HashSet texts = new HashSet();
    for(int i=0; i<formulas.length; i++) {
      Collector all = new Collector();
      formulas[i].accept(all);
      for(int j=0; j<all.nodes.size(); j++) {
        Expression e = (Expression)all.nodes.get(j);
        Collector c = new Collector();
        e.accept(c);
        // Each subtree is walked again to see whether it is closed. A term whose canonical text
        // was seen before, in any formula, is skipped.
        if(c.closed && texts.add(ASTUtil.canonicalText(e))) result.add(e);
      }
    }
    return(result);
  }

  /**
   * Collects the expressions of a tree (type names left out) and notes whether a bound variable
   * occurs in it.
   */
  private static final class
  Collector extends ASTVisitorBase {

    private Vector nodes = new Vector();
    private boolean closed = true;

    public AST
    visit(AST tree) {

      if(tree instanceof Reference) {
        if(!(((Reference)tree).getSymbol() instanceof ValueSymbol)) return(null);
        // A value symbol of nonzero depth is a bound variable, so the tree containing it is not
        // closed.
        if(((ValueSymbol)((Reference)tree).getSymbol()).getDepth()!=0) closed = false;
      }
      if(tree instanceof Expression) nodes.add(tree);
      return(null);
    }
  }
}
