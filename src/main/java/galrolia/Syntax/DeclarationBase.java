/*
 * Base class for declarations: print writes exactly what printCore writes, adding nothing around
 * it.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

/**
 * 宣言を表すクラスの抽象クラスです。
 *
 * @see Declaration
 */
public abstract class DeclarationBase extends ASTBase implements Declaration
{

    public void print(PrintWriter out)
    {
        printCore(out);
    }
}
