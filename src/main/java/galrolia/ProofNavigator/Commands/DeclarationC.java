package galrolia.ProofNavigator.Commands;

import galrolia.ProofNavigator.State;
import galrolia.Proving.CVCL.CVCL;
import galrolia.Semantics.Checking;
import galrolia.Semantics.Environment;
import galrolia.Syntax.Construct;
import galrolia.Syntax.Declaration;
import galrolia.Syntax.Expression;
import galrolia.Syntax.ForallFormula;
import galrolia.Syntax.TypedIdentifier;
import galrolia.Syntax.UniqueNameTable;
import galrolia.Syntax.ValueDeclIdentifier;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * A declaration: type-checked, added to the environment and printed; its TCCs are tried with the
 * decision procedure and those left open are reported.
 */
public final class
DeclarationC extends Command {

  private Declaration decl;

  public
  DeclarationC(Declaration decl) {

    this.decl = decl;
  }

  public void
  execute() {

    Environment env = State.getEnvironment();
    Checking checking = new Checking(env);
    try {
      // A type error stops the command before any TCC is tried or the environment is changed.
      checking.declaration(decl);
    }
    catch(Checking.TypeError e) {
      State.setError(e.getMessage());
      return;
    }
    // The TCCs are tried before the declaration joins the environment, so that it cannot serve
    // to prove its own conditions.
    Vector tccs = checking.getConditions();
    int[] results = new int[tccs.size()];
    for(int i=0; i<results.length; i++)
      results[i] = query(env, (Expression)tccs.get(i));
    env.add(decl);
    PrintWriter out = State.getOut();
    out.println(decl);
    // Only TCCs not proved are printed, and they come after the declaration.
    for(int i=0; i<results.length; i++)
      if(results[i]!=CVCL.PROVED) out.println("TCC open: "+tccs.get(i));
    // Only declarations that produced TCCs are remembered, together with the result for each.
    if(results.length>0) TCC.remember(env, decl, tccs, results);
  }

  /**
   * Tries a TCC with the decision procedure. The variables of a TCC closed by FORALL become fresh
   * constants first, since quantified formulas are not sent.
   */
  private static int
  query(Environment env, Expression tcc) {

    if(tcc instanceof ForallFormula) {
      TypedIdentifier[] v = ((ForallFormula)tcc).getVariables();
      // Names are made unique against the outer environment, so a fresh constant cannot clash with
      // a declared name.
      UniqueNameTable names = new UniqueNameTable(env);
      // The constants are added to a new Environment made from env, not to env itself.
      env = new Environment(env);
      for(int i=0; i<v.length; i++) {
        ValueDeclIdentifier k = Construct.valueDeclIdentifier(v[i].getIdentifier().getName());
        k.makeNameUnique(names);
        env.add(Construct.valueDeclaration(k, v[i].getType().instantiateType(), null));
        // Each bound variable is mapped to its constant, so instantiate on the base puts the
        // constant in place of the variable.
        v[i].getIdentifier().setSubstitution(k);
      }
      tcc = ((ForallFormula)tcc).getBase().instantiate();
      for(int i=0; i<v.length; i++) v[i].resetSubstitution();
    }
    // The query has no assumptions and the TCC as its single goal; execute compares the result
    // with CVCL.PROVED.
    return(new CVCL().query(env, new Expression[0], new Expression[]{tcc}));
  }

  public String
  toString() {

    return(decl+";");
  }
}
