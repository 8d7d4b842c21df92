package galrolia.Semantics;

import galrolia.Syntax.Expression;
import galrolia.Syntax.Type;

/**
 * A type with its subtypes cleared, and the constraint that the cleared subtypes impose on a value.
 */
public final class
TypeExpression {

  private Type type;
  private Expression constraint;

  public
  TypeExpression(Type type, Expression constraint) {

    this.type = type;
    this.constraint = constraint;
  }

  public Type
  getType() {

    return(type);
  }

  public Expression
  getConstraint() {

    return(constraint);
  }

  /**
   * A copy whose references follow the substitutions in force.
   */
  public TypeExpression
  instantiate() {

    // Both parts are instantiated, so a TypeExpression with a null constraint throws
    // NullPointerException here.
    return(new TypeExpression(type.instantiateType(), constraint.instantiate()));
  }
}
