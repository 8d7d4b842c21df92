/*
 * Formula declaration marked as an axiom, printed as name: AXIOM formula.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public final class
AxiomDeclaration extends FormulaDeclaration {

  public
  AxiomDeclaration(FormulaDeclIdentifier name, Expression formula) {

    super(name, formula);
  }

  public void
  printCore(PrintWriter out) {

    getIdentifier().print(out);
    out.print(": AXIOM ");
    getFormula().print(out);
  }

  /**
   * Visits the declared name before the formula. When cloning, the results are cast back to an
   * identifier and an expression to build a new axiom.
   */
  public AST
  accept(ASTVisitor visitor) {

    AST result = visitor.visit(this);
    if(result!=null) return(result);
    AST name0    = getFormulaDeclIdentifier().accept(visitor);
    AST formula0 = getFormula().accept(visitor);
    if(!visitor.isCloned()) return(null);
    return(Construct.axiomDeclaration((FormulaDeclIdentifier)name0,
                                      (Expression)formula0));
  }
}
