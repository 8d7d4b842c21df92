/*
 * Conditional expression with condition, then branch and else branch; it prints as IF ... THEN ...
 * ELSE ... ENDIF, and instantiation and visiting rebuild all three parts.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

/**
 * IFの式を表すクラスです。
 *
 * @see Construct#ifThenElseExpression(Expression, Expression, Expression)
 */
public final class IfThenElseExpression extends ExpressionBase
{
    private Expression condition;
    private Expression thenbranch;
    private Expression elsebranch;

    public IfThenElseExpression(Expression condition, Expression thenbranch, Expression elsebranch)
    {
        this.condition  = condition;
        this.thenbranch = thenbranch;
        this.elsebranch = elsebranch;
    }

    /**
     * With priority 0, printPriority adds parentheses only when the threshold is negative, since
     * IF ... ENDIF already marks its own bounds.
     */
    public int getPriority()
    {
        return 0; // Atomic
    }
    
    public Expression getCondition()
    {
        return condition;
    }

    public Expression getThenBranch()
    {
        return thenbranch;
    }

    public Expression getElseBranch()
    {
        return elsebranch;
    }

    /**
     * Condition and branches print through print rather than printPriority, so no threshold from
     * outside applies to them.
     */
    public void printCore(PrintWriter out)
    {
        out.print("IF ");
        condition.print(out);
        out.print(" THEN ");
        thenbranch.print(out);

        // Calling printCore directly on the nested node turns " ELS" + "IF " into " ELSIF ": IF a
        // THEN b ELSE (IF c THEN d ELSE e) prints IF a THEN b ELSIF c THEN d ELSE e ENDIF.
        if (elsebranch instanceof IfThenElseExpression) {
            // ELSIF: the nested expression prints the closing ENDIF
            out.print(" ELS");
            ((IfThenElseExpression)elsebranch).printCore(out);
        } else {
            out.print(" ELSE ");
            elsebranch.print(out);
            out.print(" ENDIF");
        }
    }

    /**
     * All three parts are instantiated and combined into a new node.
     */
    public Expression instantiate()
    {
        return Construct.ifThenElseExpression(getCondition().instantiate(),
                                              getThenBranch().instantiate(),
                                              getElseBranch().instantiate());
    }

    public AST accept(ASTVisitor visitor)
    {
        {
            AST r = visitor.visit(this);
            if (r != null) {
                return r;
            }
        }

        // Condition, then branch and else branch are visited in that order before the clone check,
        // so a non-cloning visitor still walks all of them.
        AST condition0  = condition.accept(visitor);
        AST thenbranch0 = thenbranch.accept(visitor);
        AST elsebranch0 = elsebranch.accept(visitor);
        if (!visitor.isCloned()) {
            return null;   // nothing clone
        }

        return Construct.ifThenElseExpression((Expression)condition0,
                                              (Expression)thenbranch0,
                                              (Expression)elsebranch0);
    }
}
