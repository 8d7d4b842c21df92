package galrolia.Syntax;

/**
 * An interface for Types - e.g., SubrangeType, TupleType...
 */
public interface Type extends AST {
    /**
     * Returns a type built from instantiated parts, not this node.
     */
    Type instantiateType();
}
