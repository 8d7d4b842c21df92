/*
 * Shared static state and helpers for the syntax tree: printing switches read by node printers, a
 * global variable counter, a unique-name table, typed conversions from raw Vectors to arrays, and
 * builders that fold formula arrays into nested conjunctions or disjunctions. All of this state is
 * static, so every setting affects all printing in the process.
 */
package galrolia.Syntax;

import java.util.Vector;

public final class
ASTUtil {

  private static boolean printParens = false;
  private static boolean printUnique = false;

  private static boolean printVarNumber = false;
  /**
   * Global counter handed out by incVarNumber; setVarNumber resets or moves it.
   */
  private static int varNumber = 0;

  private static UniqueNameTable
    uniqueNameTable = new UniqueNameTable();

  public static void
  setPrintParens(boolean flag) {

    printParens = flag;
  }

  public static boolean
  getPrintParens() {

    return(printParens);
  }

  public static void
  setPrintUnique(boolean flag) {

    printUnique = flag;
  }

  public static boolean
  getPrintUnique() {

    return(printUnique);
  }

  public static void
  setPrintVarNumber(boolean flag) {

    printVarNumber = flag;
  }

  public static boolean
  getPrintVarNumber() {

    return(printVarNumber);
  }

  public static void
  setVarNumber(int varNumber) {

    ASTUtil.varNumber = varNumber;
  }

  /**
   * Post-increment: with the counter at 0 this returns 0 and leaves the counter at 1.
   */
  public static int
  incVarNumber() {

    return(varNumber++);
  }

  public static int
  getVarNumber() {

    return(varNumber);
  }

  /**
   * Each of these conversions throws ArrayStoreException if an element is not of the target type.
   */
  public static String[]
  toStringArray(Vector v) {

    return((String[])v.toArray(new String[v.size()]));
  }

  public static Reference[]
  toReferenceArray(Vector v) {

    return((Reference[])v.toArray(new Reference[v.size()]));
  }

  public static Declaration[]
  toDeclarationArray(Vector v) {

    return((Declaration[])v.toArray(new Declaration[v.size()]));
  }

  public static ValueDeclaration[]
  toValueDeclarationArray(Vector v) {

    return((ValueDeclaration[])v.toArray(new ValueDeclaration[v.size()]));
  }

  public static TypeDeclaration[]
  toTypeDeclarationArray(Vector v) {

    return((TypeDeclaration[])v.toArray(new TypeDeclaration[v.size()]));
  }

  public static Type[]
  toTypeArray(Vector v) {

    return((Type[])v.toArray(new Type[v.size()]));
  }

  public static Expression[]
  toExpressionArray(Vector v) {

    return((Expression[])v.toArray(new Expression[v.size()]));
  }

  public static Selector[]
  toSelectorArray(Vector v) {

    return((Selector[])v.toArray(new Selector[v.size()]));
  }

  public static TypedIdentifier[]
  toTypedIdentifierArray(Vector v) {

    return((TypedIdentifier[])v.toArray(new TypedIdentifier[v.size()]));
  }

  public static ValuedIdentifier[]
  toValuedIdentifierArray(Vector v) {

    return((ValuedIdentifier[])v.toArray(new ValuedIdentifier[v.size()]));
  }

  public static String
  getUniqueName(String name) {

    return(uniqueNameTable.getUniqueName(name));
  }

  public static String
  getBaseName(String name) {

    return(UniqueNameTable.getBaseName(name));
  }

  /**
   * Turns variable-number printing on only for this one rendering, then sets the flag to false,
   * whatever its value was before.
   */
  public static String
  canonicalText(AST exp) {

    setPrintVarNumber(true);
    String rep = exp.toString();
    setPrintVarNumber(false);
    return(rep);
  }

  /**
   * Folds to the right: [a, b, c] becomes AND(a, AND(b, c)). A single formula is returned as is,
   * and an empty array gives the constant true.
   */
  public static Expression
  toConjunction(Expression[] formulas) {

    int n = formulas.length;
    if(n==0) return(Construct.logical(true));
    Expression c = formulas[n-1];
    for(int i=n-2; i>=0; i--) c = Construct.andFormula(formulas[i], c);
    return(c);
  }

  /**
   * Same right fold using OR; an empty array gives the constant false.
   */
  public static Expression
  toDisjunction(Expression[] formulas) {

    int n = formulas.length;
    if(n==0) return(Construct.logical(false));
    Expression c = formulas[n-1];
    for(int i=n-2; i>=0; i--) c = Construct.orFormula(formulas[i], c);
    return(c);
  }
}
