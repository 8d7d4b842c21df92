package galrolia.Syntax;

import java.io.PrintWriter;

/**
 * 二項演算子の式の抽象クラスです。
 *
 * @see Expression
 */
public abstract class BinaryExpression extends ExpressionBase
{
    /**
     * The operator text is printed exactly as given, so subclasses pass their own spacing, such as
     * " = " or "/".
     */
    private String op;
    private Expression    first;
    private Expression    second;

    public BinaryExpression(String op, Expression first, Expression second)
    {
        this.op = op;
        this.first  = first;
        this.second = second;
    }

    public Expression getFirst()
    {
        return first;
    }

    public Expression getSecond()
    {
        return second;
    }

    public void printCore(PrintWriter out)
    {
        // Both operands are measured against this node's own priority. An operand of equal
        // priority prints without parentheses, except on the side where the parser would group
        // it otherwise: the left of "=>", "=" and "/=", the right of "-", "/" and "^".
        boolean left = this instanceof ImpliesFormula || this instanceof EqualsFormula || this instanceof NotEqualsFormula;
        boolean right = this instanceof MinusTerm || this instanceof DividesTerm || this instanceof PowerTerm;
        first.printPriority(getPriority() - (left ? 1 : 0), out);
        out.print(op);
        second.printPriority(getPriority() - (right ? 1 : 0), out);
    }


    public Expression instantiate()
    {
        return construct(getFirst().instantiate(),
                         getSecond().instantiate());
    }

    /**
     * 自身と同クラスの二項演算子を構築する。
     *
     * @param x 左辺
     * @param y 右辺
     */
    abstract public BinaryExpression construct(Expression x, Expression y);

    /**
     * If the visitor returns a node, it replaces this whole subtree. Otherwise both operands are
     * visited before the clone check, so children are always traversed even when no copy is built.
     */
    public AST accept(ASTVisitor visitor)
    {
        {
            AST r = visitor.visit(this);
            if (r != null) {
                return r;
            }
        }

        AST first0  = first.accept(visitor);
        AST second0 = second.accept(visitor);
        if (!visitor.isCloned()) {
            return null;   // nothing clone
        }
        return construct((Expression)first0,
                         (Expression)second0);
    }

}
