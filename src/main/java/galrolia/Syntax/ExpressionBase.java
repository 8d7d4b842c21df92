/*
 * Base for expressions: a node is wrapped in parentheses only when its priority exceeds the
 * threshold, so lower numbers bind tighter; e.g. a quotient (10) inside an equality (threshold 42)
 * prints bare.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

/**
 * 数式の抽象クラスです。
 *
 * @see Expression
 */
public abstract class ExpressionBase extends ASTBase implements Expression
{
    public abstract int getPriority();
    
    public void printPriority(int treshold, PrintWriter out)
    {
        int p = getPriority();
        if (p > treshold) {
            out.print("(");
        }
        print(out);
        if (p > treshold) {
            out.print(")");
        }
    }
}
