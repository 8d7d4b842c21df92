/*
 * Dispatches a visited node to the most specific protected visit overload by running instanceof
 * checks from the node's category down to its concrete class. Every concrete handler here returns
 * null, which a node's accept takes as a cue to descend into its children. Subclasses override
 * only the handlers they need and return a non-null node to stop descent at that point. With
 * isCloned false, accept returns null after the walk, so the default is a read-only traversal. A
 * node that matches no check prints a message and ends the process with exit status -1.
 */
package galrolia.Syntax;

public class
ASTVisitorBase implements ASTVisitor {

  /**
   * Returning false makes accept discard the children's results. A subclass returns true to have
   * each node rebuilt from its visited children.
   */
  public boolean
  isCloned() {

    return(false);
  }

  /**
   * Each cast below selects an overload by its static type, so a subclass handler for either the
   * category or the concrete class is reached.
   */
  public AST
  visit(AST tree) {

    if(tree instanceof Identifier)
      return(visit((Identifier)tree));
    // Checked after Identifier; the order of these top-level checks decides the handler for any
    // node that belongs to more than one category.
    if(tree instanceof Declaration)
      return(visit((Declaration)tree));
    if(tree instanceof Expression)
      return(visit((Expression)tree));
    if(tree instanceof Selector)
      return(visit((Selector)tree));
    if(tree instanceof Type)
      return(visit((Type)tree));
    if(tree instanceof TypedIdentifier)
      return(visit((TypedIdentifier)tree));
    if(tree instanceof ValuedIdentifier)
      return(visit((ValuedIdentifier)tree));
    // No category matched: report the node and stop the whole process.
    System.out.println("Unknown syntax tree visited: "+tree.toString());
    System.exit(-1);
    // Unreachable after System.exit, but Java still requires a return here.
    return(null);
  }

  /**
   * Identifiers split into references and the three kinds of declared names.
   */
  protected AST
  visit(Identifier tree) {

    if(tree instanceof Reference)
      return(visit((Reference)tree));
    if(tree instanceof TypeDeclIdentifier)
      return(visit((TypeDeclIdentifier)tree));
    if(tree instanceof ValueDeclIdentifier)
      return(visit((ValueDeclIdentifier)tree));
    if(tree instanceof FormulaDeclIdentifier)
      return(visit((FormulaDeclIdentifier)tree));
    System.out.println("Unknown identifier visited: "+tree.toString());
    System.exit(-1);
    return(null);
  }

  /**
   * Default leaf handler: null means not handled, so accept walks the node's children next.
   */
  protected AST
  visit(Reference tree) {

    return(null);
  }

  protected AST
  visit(TypeDeclIdentifier tree) {

    return(null);
  }

  protected AST
  visit(ValueDeclIdentifier tree) {

    return(null);
  }

  protected AST
  visit(FormulaDeclIdentifier tree) {

    return(null);
  }

  /**
   * AxiomDeclaration extends FormulaDeclaration, so it must be tested first; swapping those two
   * checks would route axioms to the formula handler.
   */
  protected AST
  visit(Declaration tree) {

    if(tree instanceof AxiomDeclaration)
      return(visit((AxiomDeclaration)tree));
    if(tree instanceof FormulaDeclaration)
      return(visit((FormulaDeclaration)tree));
    if(tree instanceof TypeDeclaration)
      return(visit((TypeDeclaration)tree));
    if(tree instanceof ValueDeclaration)
      return(visit((ValueDeclaration)tree));
    System.out.println("Unknown declaration visited: "+tree.toString());
    System.exit(-1);
    return(null);
  }

  /**
   * Overriding this handler catches axioms. Overriding the FormulaDeclaration handler does not,
   * because dispatch never falls back to it for an axiom.
   */
  protected AST
  visit(AxiomDeclaration tree) {

    return(null);
  }

  protected AST
  visit(FormulaDeclaration tree) {

    return(null);
  }

  protected AST
  visit(TypeDeclaration tree) {

    return(null);
  }

  protected AST
  visit(ValueDeclaration tree) {

    return(null);
  }

  /**
   * Composite categories (application aside) fan out further: binary, quantified and unary
   * expressions get a second dispatch, and the rest go straight to their handler.
   */
  protected AST
  visit(Expression tree) {

    if(tree instanceof ApplicationExpression)
      return(visit((ApplicationExpression)tree));
    if(tree instanceof BinaryExpression)
      return(visit((BinaryExpression)tree));
    if(tree instanceof IfThenElseExpression)
      return(visit((IfThenElseExpression)tree));
    if(tree instanceof LetExpression)
      return(visit((LetExpression)tree));
    if(tree instanceof Logical)
      return(visit((Logical)tree));
    if(tree instanceof Number)
      return(visit((Number)tree));
    if(tree instanceof QuantifiedExpression)
      return(visit((QuantifiedExpression)tree));
    if(tree instanceof RecordTerm)
      return(visit((RecordTerm)tree));
    if(tree instanceof SelectionTerm)
      return(visit((SelectionTerm)tree));
    if(tree instanceof TupleTerm)
      return(visit((TupleTerm)tree));
    if(tree instanceof UnaryExpression)
      return(visit((UnaryExpression)tree));
    if(tree instanceof UpdateTerm)
      return(visit((UpdateTerm)tree));
    System.out.println("Unknown expression visited: "+tree.toString());
    System.exit(-1);
    return(null);
  }

  /**
   * Sixteen binary operators, each with its own handler; a node of any unlisted subclass ends the
   * process.
   */
  protected AST
  visit(BinaryExpression tree) {

    if(tree instanceof AndFormula)
      return(visit((AndFormula)tree));
    if(tree instanceof DividesTerm)
      return(visit((DividesTerm)tree));
    if(tree instanceof EqualsFormula)
      return(visit((EqualsFormula)tree));
    if(tree instanceof EquivalentFormula)
      return(visit((EquivalentFormula)tree));
    if(tree instanceof GreaterEqualFormula)
      return(visit((GreaterEqualFormula)tree));
    if(tree instanceof GreaterFormula)
      return(visit((GreaterFormula)tree));
    if(tree instanceof ImpliesFormula)
      return(visit((ImpliesFormula)tree));
    if(tree instanceof LessEqualFormula)
      return(visit((LessEqualFormula)tree));
    if(tree instanceof LessFormula)
      return(visit((LessFormula)tree));
    if(tree instanceof MinusTerm)
      return(visit((MinusTerm)tree));
    if(tree instanceof NotEqualsFormula)
      return(visit((NotEqualsFormula)tree));
    if(tree instanceof NotEquivalentFormula)
      return(visit((NotEquivalentFormula)tree));
    if(tree instanceof OrFormula)
      return(visit((OrFormula)tree));
    if(tree instanceof PlusTerm)
      return(visit((PlusTerm)tree));
    if(tree instanceof TimesTerm)
      return(visit((TimesTerm)tree));
    if(tree instanceof PowerTerm)
      return(visit((PowerTerm)tree));
    System.out.println("Unknown binary expression visited: "+tree.toString());
    System.exit(-1);
    return(null);
  }

  /**
   * Only NegationTerm and NotFormula are dispatched.
   */
  protected AST
  visit(UnaryExpression tree) {

    if(tree instanceof NegationTerm)
      return(visit((NegationTerm)tree));
    if(tree instanceof NotFormula)
      return(visit((NotFormula)tree));
    System.out.println("Unknown unary expression visited: "+tree.toString());
    System.exit(-1);
    return(null);
  }

  /**
   * ArrayTerm extends QuantifiedExpression, so it is routed here rather than matched among the
   * plain expressions.
   */
  protected AST
  visit(QuantifiedExpression tree) {

    if(tree instanceof ArrayTerm)
      return(visit((ArrayTerm)tree));
    if(tree instanceof ExistsFormula)
      return(visit((ExistsFormula)tree));
    if(tree instanceof ForallFormula)
      return(visit((ForallFormula)tree));
    if(tree instanceof LambdaTerm)
      return(visit((LambdaTerm)tree));
    System.out.println("Unknown quantified expression visited: "+tree.toString());
    System.exit(-1);
    return(null);
  }

  /**
   * Handlers for the concrete binary operators; returning null lets accept continue into the
   * node's children.
   */
  protected AST
  visit(AndFormula tree) {

    return(null);
  }

  protected AST
  visit(DividesTerm tree) {

    return(null);
  }

  protected AST
  visit(EqualsFormula tree) {

    return(null);
  }

  protected AST
  visit(EquivalentFormula tree) {

    return(null);
  }

  protected AST
  visit(GreaterEqualFormula tree) {

    return(null);
  }

  protected AST
  visit(GreaterFormula tree) {

    return(null);
  }

  protected AST
  visit(ImpliesFormula tree) {

    return(null);
  }

  protected AST
  visit(LessEqualFormula tree) {

    return(null);
  }

  protected AST
  visit(LessFormula tree) {

    return(null);
  }

  protected AST
  visit(MinusTerm tree) {

    return(null);
  }

  protected AST
  visit(NotEqualsFormula tree) {

    return(null);
  }

  protected AST
  visit(NotEquivalentFormula tree) {

    return(null);
  }

  protected AST
  visit(OrFormula tree) {

    return(null);
  }

  protected AST
  visit(PlusTerm tree) {

    return(null);
  }

  protected AST
  visit(PowerTerm tree) {

    return(null);
  }

  protected AST
  visit(TimesTerm tree) {

    return(null);
  }

  /**
   * Unary handlers follow the same null convention.
   */
  protected AST
  visit(NegationTerm tree) {

    return(null);
  }

  protected AST
  visit(NotFormula tree) {

    return(null);
  }

  protected AST
  visit(ArrayTerm tree) {

    return(null);
  }

  protected AST
  visit(ExistsFormula tree) {

    return(null);
  }

  protected AST
  visit(ForallFormula tree) {

    return(null);
  }

  protected AST
  visit(LambdaTerm tree) {

    return(null);
  }

  /**
   * ApplicationExpression.accept shows the protocol: a non-null result here is returned as is, and
   * neither the function nor its arguments are visited.
   */
  protected AST
  visit(ApplicationExpression tree) {

    return(null);
  }

  protected AST
  visit(IfThenElseExpression tree) {

    return(null);
  }

  protected AST
  visit(LetExpression tree) {

    return(null);
  }

  protected AST
  visit(Logical tree) {

    return(null);
  }

  /**
   * Number here is this package's Number node, not java.lang.Number, because types in the same
   * package take precedence over java.lang.
   */
  protected AST
  visit(Number tree) {

    return(null);
  }

  protected AST
  visit(RecordTerm tree) {

    return(null);
  }

  protected AST
  visit(SelectionTerm tree) {

    return(null);
  }

  protected AST
  visit(TupleTerm tree) {

    return(null);
  }

  protected AST
  visit(UpdateTerm tree) {

    return(null);
  }

  /**
   * Selectors dispatch to three handlers; any other subclass ends the process.
   */
  protected AST
  visit(Selector tree) {

    if(tree instanceof SelectorIdentifier)
      return(visit((SelectorIdentifier)tree));
    if(tree instanceof SelectorIndex)
      return(visit((SelectorIndex)tree));
    if(tree instanceof SelectorNumber)
      return(visit((SelectorNumber)tree));
    System.out.println("Unknown selector visited: "+tree.toString());
    System.exit(-1);
    return(null);
  }

  protected AST
  visit(SelectorIdentifier tree) {

    return(null);
  }

  protected AST
  visit(SelectorIndex tree) {

    return(null);
  }

  protected AST
  visit(SelectorNumber tree) {

    return(null);
  }

  /**
   * Type dispatch; the order of checks matters only where one listed type extends another, as with
   * the declaration checks above.
   */
  protected AST
  visit(Type tree) {

    if(tree instanceof ArrayType)
      return(visit((ArrayType)tree));
    if(tree instanceof AtomicType)
      return(visit((AtomicType)tree));
    if(tree instanceof FunctionType)
      return(visit((FunctionType)tree));
    if(tree instanceof LetType)
      return(visit((LetType)tree));
    if(tree instanceof RecordType)
      return(visit((RecordType)tree));
    if(tree instanceof SubrangeType)
      return(visit((SubrangeType)tree));
    if(tree instanceof SubType)
      return(visit((SubType)tree));
    if(tree instanceof TupleType)
      return(visit((TupleType)tree));
    System.out.println("Unknown type visited: "+tree.toString());
    System.exit(-1);
    return(null);
  }

  /**
   * ArrayType.accept visits its index and then its base only when this handler returns null.
   */
  protected AST
  visit(ArrayType tree) {

    return(null);
  }

  /**
   * An AtomicType has no children, so a null result here makes its accept return the node itself
   * when cloning, or null otherwise.
   */
  protected AST
  visit(AtomicType tree) {

    return(null);
  }

  protected AST
  visit(FunctionType tree) {

    return(null);
  }

  protected AST
  visit(LetType tree) {

    return(null);
  }

  protected AST
  visit(RecordType tree) {

    return(null);
  }

  protected AST
  visit(SubrangeType tree) {

    return(null);
  }

  protected AST
  visit(SubType tree) {

    return(null);
  }

  protected AST
  visit(TupleType tree) {

    return(null);
  }

  /**
   * Typed and valued identifiers are leaf categories at the top level, with no further subtype
   * dispatch.
   */
  protected AST
  visit(TypedIdentifier tree) {

    return(null);
  }

  protected AST
  visit(ValuedIdentifier tree) {

    return(null);
  }
}
