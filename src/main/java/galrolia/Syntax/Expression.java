/*
 * Expression nodes: a print priority, priority-aware printing and instantiation.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public interface Expression extends AST
{
    public int getPriority();

    public void printPriority(int treshold, PrintWriter out);

    public Expression instantiate();
}
