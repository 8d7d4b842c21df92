package galrolia.Syntax;

import java.io.PrintWriter;

/**
 * The abstract base class for AST nodes representing types.
 */
public abstract class TypeBase extends ASTBase implements Type {
    
    /**
     * Types print without a priority wrapper, so print is just printCore.
     */
    public void print(PrintWriter out) {
        printCore(out);
    }
}
