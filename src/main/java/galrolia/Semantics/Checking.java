package galrolia.Semantics;

import galrolia.Syntax.Construct;
import galrolia.Syntax.Reference;
import galrolia.Syntax.Type;

/**
 * The type checker. (Skeleton until the semantics issue.)
 */
public final class
Checking {

  /**
   * The type with the names of defined types replaced by their definitions, all the way down.
   */
  public static Type
  canonical(Type type) {

    return(type);
  }

  /**
   * The type with every subtype replaced by its base type, and the formula that ref satisfies
   * because of them.
   */
  public static TypeExpression
  clearSubtypes(Type type, Reference ref) {

    return(new TypeExpression(type, Construct.logical(true)));
  }
}
