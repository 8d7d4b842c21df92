/*
 * Multiplication node printed with operator "*" at priority 11; construct lets the shared
 * binary-expression code rebuild it through Construct.timesTerm.
 */
package galrolia.Syntax;

/**
 * Multiplication.
 */
public final class TimesTerm extends BinaryExpression {
    
    public TimesTerm(Expression base1, Expression base2) {
        super("*", base1, base2);
    }
    
    public int getPriority() { return 11; }
    
    public BinaryExpression construct(Expression base1, Expression base2) {
        return Construct.timesTerm(base1, base2);
    }
}
