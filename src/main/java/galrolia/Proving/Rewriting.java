/*
 * Normalizes formulas and arithmetic terms in one bottom-up pass: each visit rewrites the children
 * first and then applies a local rewrite to the rebuilt node. Nested conjunctions and disjunctions
 * are flattened, and disjunctions and implications are reshaped into "negated parts implies
 * positive parts". Relations are rearranged so every term appears with a positive sign, and
 * products, quotients and powers are merged into a single fraction, dropping operands of 0 and 1.
 * Lambda applications and let expressions are expanded through Substitute and then given another
 * pass. The static helpers do the pattern matching and build any new nodes through Construct.
 */
package galrolia.Proving;

import galrolia.Syntax.AST;
import galrolia.Syntax.ASTUtil;
import galrolia.Syntax.ASTVisitorBase;
import galrolia.Syntax.AndFormula;
import galrolia.Syntax.ApplicationExpression;
import galrolia.Syntax.BinaryExpression;
import galrolia.Syntax.Construct;
import galrolia.Syntax.DividesTerm;
import galrolia.Syntax.EqualsFormula;
import galrolia.Syntax.Expression;
import galrolia.Syntax.GreaterEqualFormula;
import galrolia.Syntax.GreaterFormula;
import galrolia.Syntax.Identifier;
import galrolia.Syntax.ImpliesFormula;
import galrolia.Syntax.LambdaTerm;
import galrolia.Syntax.LessEqualFormula;
import galrolia.Syntax.LessFormula;
import galrolia.Syntax.LetExpression;
import galrolia.Syntax.MinusTerm;
import galrolia.Syntax.NegationTerm;
import galrolia.Syntax.NotEqualsFormula;
import galrolia.Syntax.NotEquivalentFormula;
import galrolia.Syntax.NotFormula;
import galrolia.Syntax.Number;
import galrolia.Syntax.OrFormula;
import galrolia.Syntax.PlusTerm;
import galrolia.Syntax.PowerTerm;
import galrolia.Syntax.TimesTerm;
import galrolia.Syntax.TypedIdentifier;
import galrolia.Syntax.ValueDeclIdentifier;
import galrolia.Syntax.ValueDeclaration;

import java.util.Vector;

/**
 * Has no fields, so each rewrite call starts from a fresh instance; the only state touched during
 * a pass is the identifier substitution that visit(LetExpression) sets and later resets.
 */
public final class Rewriting extends ASTVisitorBase
{
    /**
     * Runs one full pass over exp; the result may be a different node, for instance when a let or
     * a lambda application is expanded.
     */
    public static Expression rewrite(Expression exp)
    {
        return (Expression) exp.accept(new Rewriting());
    }


    public boolean isCloned()
    {
        return true;
    }


    protected AST visit(NotFormula exp)
    {
        // The operand is rewritten first, then negated by ProofUtil.negate, and a negated equality
        // is turned into a not-equals formula.
        final Expression base0 = (Expression) exp.getBase().accept(this);
        Expression result = Rewriting.toNotEqualsFormula(ProofUtil.negate(base0));
        // A result with a new shape, such as A ~= B from ~(A = B), gets another pass; one that is
        // still a NotFormula is returned as it is, since visiting it again would re-enter this
        // method.
        if (!(result instanceof NotFormula))
        {
            result = (Expression) result.accept(this);
        }
        return result;
    }


    protected AST visit(AndFormula exp)
    {
        final Expression first = (Expression) exp.getFirst().accept(this);
        final Expression second = (Expression) exp.getSecond().accept(this);
        // Both sides are rewritten, then nested conjunctions are flattened and rebuilt; (A and B)
        // and C becomes the list [A, B, C], which ASTUtil.toConjunction rebuilds.
        return rearrangeAndFormula(Construct.andFormula(first, second));
    }


    protected AST visit(OrFormula exp)
    {
        // The clause is reshaped from the operands before they are rewritten: A or ~B splits into
        // positive [A] and negative [B] and becomes B implies A, while A or B has no negated part
        // and stays a disjunction.
        Expression exp0 = Rewriting.toImpliesFormula(Construct.orFormula(exp.getFirst(), exp.getSecond()));
        if (!(exp0 instanceof BinaryExpression))
        {
            return exp0;
        }
        final BinaryExpression exp1 = (BinaryExpression) exp0;
        final Expression first0 = (Expression) exp1.getFirst().accept(this);
        final Expression second0 = (Expression) exp1.getSecond().accept(this);
        // construct rebuilds the same kind of node over the rewritten sides; only a disjunction is
        // flattened afterwards, so an implication keeps its two sides.
        Expression result = exp1.construct(first0, second0);
        if (result instanceof OrFormula)
        {
            result = rearrangeOrFormula((OrFormula) result);
        }
        return result;
    }


    protected AST visit(ImpliesFormula exp)
    {
        // An implication goes through the same clause split: (A and ~B) implies C puts A in the
        // negated part and B, C in the positive part, giving A implies (B or C).
        Expression exp0 = Rewriting.toImpliesFormula(Construct.impliesFormula(exp.getFirst(), exp.getSecond()));
        if (!(exp0 instanceof BinaryExpression))
        {
            return exp0;
        }
        final BinaryExpression exp1 = (BinaryExpression) exp0;
        final Expression first0 = (Expression) exp1.getFirst().accept(this);
        final Expression second0 = (Expression) exp1.getSecond().accept(this);
        Expression result = exp1.construct(first0, second0);
        if (result instanceof OrFormula)
        {
            result = rearrangeOrFormula((OrFormula) result);
        }
        return result;
    }


    /**
     * The arguments keep their order, so argument i still binds parameter i of a lambda in
     * processLambdaApplication.
     */
    protected AST visit(ApplicationExpression exp)
    {
        final Expression fun = exp.getFunction();
        final Expression fun0 = (Expression) fun.accept(this);
        final Expression[] args = exp.getArguments();
        final int n = args.length;
        final Expression[] args0 = new Expression[n];
        for (int i = 0; i < n; i++)
        {
            args0[i] = (Expression) args[i].accept(this);
        }
        // The function and the arguments are rewritten before a lambda application is reduced; a
        // reduced application gets another pass, as a let does, for the patterns it forms.
        final Expression exp0 = processLambdaApplication(Construct.applicationExpression(fun0, args0));
        return fun0 instanceof LambdaTerm ? exp0.accept(this) : exp0;
    }


    /**
     * Rewrites the declarations in order and then the base, substitutes the rewritten values into
     * the rewritten base, and gives that result another pass.
     */
    protected AST visit(LetExpression exp)
    {
        final ValueDeclaration[] decls = exp.getDeclarations();
        final int n = decls.length;
        final ValueDeclaration[] decls0 = new ValueDeclaration[n];
        for (int i = 0; i < n; i++)
        {
            decls0[i] = (ValueDeclaration) decls[i].accept(this);
            // setSubstitution is called on the original identifier with the rewritten one before
            // the later declarations and the base are visited, so the link is in place while they
            // are rewritten.
            decls[i].getValueDeclIdentifier().setSubstitution(decls0[i].getValueDeclIdentifier());
        }
        Expression base0 = (Expression) exp.getBase().accept(this);
        for (int i = 0; i < n; i++)
        {
            // The links are reset only after the base is done, so they last for this let's body
            // and no longer.
            decls[i].getValueDeclIdentifier().resetSubstitution();
        }
        // Substitution can form new patterns, so the result is visited again: let y = 0 in x + y
        // becomes x + 0, which the next pass turns into x.
        base0 = Rewriting.processLetExpression(Construct.letExpression(decls0, base0));
        return base0.accept(this);
    }


    protected AST visit(PlusTerm exp)
    {
        final Expression first0 = (Expression) exp.getFirst().accept(this);
        final Expression second0 = (Expression) exp.getSecond().accept(this);
        // Because the children are rewritten first, (0 * a) + b has its left side reduced to 0 by
        // visitFraction, and toSum then returns b.
        return Rewriting.toSum(Construct.plusTerm(first0, second0));
    }


    protected AST visit(TimesTerm exp)
    {
        return visitFraction(exp);
    }


    protected AST visit(DividesTerm exp)
    {
        return visitFraction(exp);
    }


    protected AST visit(PowerTerm exp)
    {
        return visitFraction(exp);
    }


    /**
     * Shared by *, / and ^: rewrites both operands, rebuilds the same operator with construct and
     * merges the result into one fraction with toFraction.
     */
    private AST visitFraction(BinaryExpression exp)
    {
        final Expression first0 = (Expression) exp.getFirst().accept(this);
        final Expression second0 = (Expression) exp.getSecond().accept(this);
        return toFraction(exp.construct(first0, second0));
    }


    protected AST visit(EqualsFormula exp)
    {
        return visitEquation(exp);
    }


    protected AST visit(NotEqualsFormula exp)
    {
        return visitEquation(exp);
    }


    protected AST visit(LessFormula exp)
    {
        return visitEquation(exp);
    }


    protected AST visit(LessEqualFormula exp)
    {
        return visitEquation(exp);
    }


    protected AST visit(GreaterFormula exp)
    {
        return visitEquation(exp);
    }


    protected AST visit(GreaterEqualFormula exp)
    {
        return visitEquation(exp);
    }


    /**
     * Shared by the six relations: rewrites both sides, rebuilds the same relation and normalizes
     * it with toEquation.
     */
    private AST visitEquation(BinaryExpression exp)
    {
        final Expression first0 = (Expression) exp.getFirst().accept(this);
        final Expression second0 = (Expression) exp.getSecond().accept(this);
        return Rewriting.toEquation(exp.construct(first0, second0));
    }


    private static Expression toNotEqualsFormula(Expression exp)
    {
        // ~(A = B) -> (A ~= B)
        //
        if (!(exp instanceof NotFormula))
        {
            // Only a NotFormula whose operand is an EqualsFormula changes; any other input,
            // including a negated relation such as ~(A < B), comes back as the same object.
            return exp;
        }
        final NotFormula exp0 = (NotFormula) exp;
        final Expression base = exp0.getBase();
        if (!(base instanceof EqualsFormula))
        {
            return exp;
        }
        final EqualsFormula base0 = (EqualsFormula) base;
        return Construct.notEqualsFormula(base0.getFirst(), base0.getSecond());
    }


    private static Expression toImpliesFormula(Expression exp)
    {
        // Split into positive parts P1 ... Pm and negated parts N1 ... Nk:
        // (N1 and ... and Nk) implies (P1 or ... or Pm)
        //
        final Vector pos = new Vector();
        final Vector neg = new Vector();
        separatePolarity(exp, pos, neg);
        // When one part is empty no implication is built: with no negated part the result is P1 or
        // ... or Pm, and with no positive part it is ~N1 or ... or ~Nk.
        if (neg.isEmpty())
        {
            return combine(pos, true, false);
        }
        else if (pos.isEmpty())
        {
            return combine(neg, true, true);
        }
        // Example: (~A or B) or (C ~= D) gives N = [A, C = D] and P = [B], and so (A and C = D)
        // implies B.
        return Construct.impliesFormula(combine(neg, false, false), combine(pos, true, false));
    }


    /**
     * Builds a right-nested chain from the last element backwards, so [A, B, C] with or gives A or
     * (B or C); with negate set, each element is wrapped in a NotFormula first. The vector must
     * not be empty, because elementAt(n - 1) would throw, and separatePolarity puts at least one
     * element into one of its two vectors, so toImpliesFormula never passes an empty one.
     */
    private static Expression combine(Vector v, boolean or, boolean negate)
    {
        final int n = v.size();
        Expression result = (Expression) v.elementAt(n - 1);
        if (negate)
        {
            result = Construct.notFormula(result);
        }
        for (int i = n - 2; i >= 0; i--)
        {
            Expression elem = (Expression) v.elementAt(i);
            if (negate)
            {
                elem = Construct.notFormula(elem);
            }
            if (or)
            {
                result = Construct.orFormula(elem, result);
            }
            else
            {
                result = Construct.andFormula(elem, result);
            }
        }
        return result;
    }


    /**
     * Sorts the literals of a disjunction or implication: plain literals go to pos, and negated
     * ones go to neg with the negation removed. A ~= B is stored in neg as A = B, and a
     * NotEquivalentFormula as the matching equivalence. The antecedent of an implication and the
     * operand of a NotFormula go to separatePolarityNeg with the two vectors swapped.
     */
    private static void separatePolarity(Expression exp, Vector pos, Vector neg)
    {
        if (exp instanceof OrFormula)
        {
            final OrFormula exp0 = (OrFormula) exp;
            separatePolarity(exp0.getFirst(), pos, neg);
            separatePolarity(exp0.getSecond(), pos, neg);
        }
        else if (exp instanceof ImpliesFormula)
        {
            final ImpliesFormula exp0 = (ImpliesFormula) exp;
            separatePolarityNeg(exp0.getFirst(), neg, pos);
            separatePolarity(exp0.getSecond(), pos, neg);
        }
        else if (exp instanceof NotFormula)
        {
            separatePolarityNeg(((NotFormula) exp).getBase(), neg, pos);
        }
        else if (exp instanceof NotEqualsFormula)
        {
            final NotEqualsFormula exp0 = (NotEqualsFormula) exp;
            neg.add(Construct.equalsFormula(exp0.getFirst(), exp0.getSecond()));
        }
        else if (exp instanceof NotEquivalentFormula)
        {
            final NotEquivalentFormula exp0 = (NotEquivalentFormula) exp;
            neg.add(Construct.equivalentFormula(exp0.getFirst(), exp0.getSecond()));
        }
        else
        {
            pos.add(exp);
        }
    }


    /**
     * Handles a subformula under a negation; its parameters arrive swapped, so pos here is the
     * caller's neg. A conjunction splits into both parts, since ~(A and B) is ~A or ~B. A nested
     * NotFormula returns to separatePolarity with the vectors swapped again, so ~~A lands among
     * the positives.
     */
    private static void separatePolarityNeg(Expression exp, Vector pos, Vector neg)
    {
        if (exp instanceof AndFormula)
        {
            final AndFormula exp0 = (AndFormula) exp;
            separatePolarityNeg(exp0.getFirst(), pos, neg);
            separatePolarityNeg(exp0.getSecond(), pos, neg);
        }
        else if (exp instanceof NotFormula)
        {
            separatePolarity(((NotFormula) exp).getBase(), neg, pos);
        }
        else if (exp instanceof NotEqualsFormula)
        {
            final NotEqualsFormula exp0 = (NotEqualsFormula) exp;
            // A not-equals under a negation is a positive equality, and neg here is the caller's
            // positive vector.
            neg.add(Construct.equalsFormula(exp0.getFirst(), exp0.getSecond()));
        }
        else if (exp instanceof NotEquivalentFormula)
        {
            final NotEquivalentFormula exp0 = (NotEquivalentFormula) exp;
            neg.add(Construct.equivalentFormula(exp0.getFirst(), exp0.getSecond()));
        }
        else
        {
            pos.add(exp);
        }
    }


    private static Expression toSum(PlusTerm exp)
    {
        // E + 0 -> E
        // 0 + E -> E
        //
        final Expression first = exp.getFirst();
        final Expression second = exp.getSecond();
        // Only the exact digit string "0" counts, and the first operand is checked first, so 0 + 0
        // returns the second zero.
        if (first instanceof Number && ((Number) first).getDigits().equals("0"))
        {
            return second;
        }
        else if (second instanceof Number && ((Number) second).getDigits().equals("0"))
        {
            return first;
        }
        // Otherwise - keep expression
        //
        return exp;
    }


    /**
     * Normalizes one relation. An equation with an identifier on either side is returned with the
     * identifier on the left; otherwise every term is moved so that it appears with a positive
     * sign, so a - b < c becomes a < b + c.
     */
    private static Expression toEquation(Expression exp)
    {
        // Check for definition
        //
        final Expression exp0 = toDefinition(exp);
        if (exp0 != null)
        {
            return exp0;
        }
        // Decompose equation
        //
        final ExpressionPair pair = decomposeEquation(exp);
        if (pair == null)
        {
            return exp;
        }
        // Collect the terms of each side; negative terms move to the other side
        //
        final Vector left = new Vector();
        final Vector right = new Vector();
        // The right side is split with the vectors swapped, so its negative terms join left: a - d
        // = c - b gives left [a, b] and right [c, d].
        separateSigns(pair.first, left, right);
        separateSigns(pair.second, right, left);
        // Search for simplified equation (using ids and numbers only)
        //
        if (right.isEmpty())
        {
            // x + 3 = 0 becomes x = -3, because left holds [x, 3] and right is empty; the pair
            // must be exactly one Identifier and one Number, so x + y = 0 falls through to the
            // general form.
            if (left.size() == 2)
            {
                final Expression e0 = (Expression) left.elementAt(0);
                final Expression e1 = (Expression) left.elementAt(1);
                if (e0 instanceof Identifier && e1 instanceof Number)
                {
                    return toEquation(exp, e0, Construct.negationTerm(e1));
                }
                if (e1 instanceof Identifier && e0 instanceof Number)
                {
                    return toEquation(exp, e1, Construct.negationTerm(e0));
                }
            }
        }
        else if (left.isEmpty())
        {
            // Mirror case: 0 < x + 3 yields -3 < x, keeping the relation in its original
            // direction.
            if (right.size() == 2)
            {
                final Expression e0 = (Expression) right.elementAt(0);
                final Expression e1 = (Expression) right.elementAt(1);
                if (e0 instanceof Identifier && e1 instanceof Number)
                {
                    return toEquation(exp, Construct.negationTerm(e1), e0);
                }
                if (e1 instanceof Identifier && e0 instanceof Number)
                {
                    return toEquation(exp, Construct.negationTerm(e0), e1);
                }
            }
        }
        // Otherwise - normalize equation
        //
        return toEquation(exp, Rewriting.makeSum(left), Rewriting.makeSum(right));
    }


    private static Expression toDefinition(Expression exp)
    {
        // Transform equation to a definition:
        //
        // <Identifier> = <Expression> -> <Identifier> = <Expression>
        // <Expression> = <Identifier> -> <Identifier> = <Expression>
        //
        if (!(exp instanceof EqualsFormula))
        {
            return null;
        }
        final EqualsFormula exp0 = (EqualsFormula) exp;
        final Expression exp1 = exp0.getFirst();
        if (exp1 instanceof Identifier)
        {
            // x = E is returned as the same object and skips the sign normalization in toEquation;
            // when both sides are identifiers, their order is kept.
            return exp;
        }
        final Expression exp2 = exp0.getSecond();
        if (exp2 instanceof Identifier)
        {
            return Construct.equalsFormula(exp2, exp1);
        }
        // Not a definition
        //
        return null;
    }


    /**
     * Holds the two sides of a relation as decomposeEquation read them.
     */
    private static final class ExpressionPair
    {
        Expression first;
        Expression second;


        public ExpressionPair(Expression first, Expression second)
        {
            this.first = first;
            this.second = second;
        }
    }


    /**
     * Reads the two operands of any of the six relations; for any other node it returns null, and
     * toEquation then returns its input unchanged.
     */
    private static ExpressionPair decomposeEquation(Expression exp)
    {
        Expression exp1 = null;
        Expression exp2 = null;
        if (exp instanceof EqualsFormula)
        {
            final EqualsFormula exp0 = (EqualsFormula) exp;
            exp1 = exp0.getFirst();
            exp2 = exp0.getSecond();
        }
        else if (exp instanceof NotEqualsFormula)
        {
            final NotEqualsFormula exp0 = (NotEqualsFormula) exp;
            exp1 = exp0.getFirst();
            exp2 = exp0.getSecond();
        }
        else if (exp instanceof LessFormula)
        {
            final LessFormula exp0 = (LessFormula) exp;
            exp1 = exp0.getFirst();
            exp2 = exp0.getSecond();
        }
        else if (exp instanceof LessEqualFormula)
        {
            final LessEqualFormula exp0 = (LessEqualFormula) exp;
            exp1 = exp0.getFirst();
            exp2 = exp0.getSecond();
        }
        else if (exp instanceof GreaterFormula)
        {
            final GreaterFormula exp0 = (GreaterFormula) exp;
            exp1 = exp0.getFirst();
            exp2 = exp0.getSecond();
        }
        else if (exp instanceof GreaterEqualFormula)
        {
            final GreaterEqualFormula exp0 = (GreaterEqualFormula) exp;
            exp1 = exp0.getFirst();
            exp2 = exp0.getSecond();
        }
        else
        {
            // Don't know how to decompose
            //
            return null;
        }
        return new ExpressionPair(exp1, exp2);
    }


    /**
     * Flattens a sum into its terms: pos and neg swap for the right operand of a minus and under a
     * negation, so a - (b - c) puts a and c in pos and b in neg. Zero terms are dropped, and
     * products and quotients have their signs pulled out first.
     */
    private static void separateSigns(Expression exp, Vector pos, Vector neg)
    {
        // Positive terms end up in pos ...
        //
        if (exp instanceof PlusTerm)
        {
            final PlusTerm exp0 = (PlusTerm) exp;
            separateSigns(exp0.getFirst(), pos, neg);
            separateSigns(exp0.getSecond(), pos, neg);
            return;
        }
        else if (exp instanceof MinusTerm)
        {
            final MinusTerm exp0 = (MinusTerm) exp;
            separateSigns(exp0.getFirst(), pos, neg);
            separateSigns(exp0.getSecond(), neg, pos);
            return;
        }
        else if (exp instanceof NegationTerm)
        {
            final NegationTerm exp0 = (NegationTerm) exp;
            separateSigns(exp0.getBase(), neg, pos);
            return;
        }
        else if (exp instanceof Number)
        {
            final Number exp0 = (Number) exp;
            if (exp0.getDigits().equals("0"))
            {
                return;
            }
        }
        // A product such as the negation of 1 times x comes back from extractSign as the negation
        // of x, so x is stored in neg.
        final Expression e = extractSign(exp);
        if (e instanceof NegationTerm)
        {
            // A negative term is stored with the base expression
            //
            neg.add(((NegationTerm) e).getBase());
        }
        else
        {
            // A positive term is stored as is
            //
            pos.add(e);
        }
    }


    /**
     * Pulls negations out of a product or quotient tree: two negative factors cancel, and one
     * makes the whole result a NegationTerm, so (-a) * (-b) gives a * b and (-a) / b gives -(a /
     * b). Only factors that are directly a NegationTerm count; the product is rebuilt through
     * toProduct, which drops factors of 1.
     */
    private static Expression extractSign(Expression exp)
    {
        Expression exp1 = null;
        Expression exp2 = null;
        if (exp instanceof TimesTerm)
        {
            final TimesTerm exp0 = (TimesTerm) exp;
            exp1 = exp0.getFirst();
            exp2 = exp0.getSecond();
        }
        else if (exp instanceof DividesTerm)
        {
            final DividesTerm exp0 = (DividesTerm) exp;
            exp1 = exp0.getFirst();
            exp2 = exp0.getSecond();
        }
        else
        {
            return exp;
        }
        final Expression e1 = extractSign(exp1);
        final Expression e2 = extractSign(exp2);
        if (e1 instanceof NegationTerm && e2 instanceof NegationTerm)
        {
            return toProduct(exp, ((NegationTerm) e1).getBase(), ((NegationTerm) e2).getBase());
        }
        else if (e1 instanceof NegationTerm)
        {
            return Construct.negationTerm(toProduct(exp, ((NegationTerm) e1).getBase(), e2));
        }
        else if (e2 instanceof NegationTerm)
        {
            return Construct.negationTerm(toProduct(exp, e1, ((NegationTerm) e2).getBase()));
        }
        return toProduct(exp, e1, e2);
    }


    /**
     * Matches only a Number whose digit string equals digits exactly; the value is not parsed.
     */
    private static boolean isNumber(Expression exp, String digits)
    {
        if (!(exp instanceof Number))
        {
            return false;
        }
        final Number n = (Number) exp;
        return n.getDigits().equals(digits);
    }


    /**
     * Rebuilds exp's operator over new operands; only TimesTerm and DividesTerm are handled, and
     * extractSign, its only caller, passes only those. 1 / E is kept, since only a divisor of 1 is
     * dropped.
     */
    private static Expression toProduct(Expression exp, Expression exp1, Expression exp2)
    {
        if (exp instanceof TimesTerm)
        {
            // Number(1) * E -> E
            // E * Number(1) -> E
            //
            if (isNumber(exp1, "1"))
            {
                return exp2;
            }
            else if (isNumber(exp2, "1"))
            {
                return exp1;
            }
            return Construct.timesTerm(exp1, exp2);
        }
        else if (exp instanceof DividesTerm)
        {
            // E / Number(1) -> E
            //
            if (isNumber(exp2, "1"))
            {
                return exp1;
            }
            return Construct.dividesTerm(exp1, exp2);
        }
        return null;
    }


    /**
     * Builds a left-nested sum, so [a, 0, b, c] gives (a + b) + c; zeros are skipped, and an empty
     * or all-zero list yields the number 0.
     */
    private static Expression makeSum(Vector v)
    {
        Expression exp = null;
        final int n = v.size();
        for (int i = 0; i < n; i++)
        {
            final Expression e = (Expression) v.elementAt(i);
            // Skip 0 as operand
            //
            if (isNumber(e, "0"))
            {
                continue;
            }
            if (exp == null)
            {
                exp = e;
            }
            else
            {
                exp = Construct.plusTerm(exp, e);
            }
        }
        // Empty or all-zero sum
        //
        if (exp == null)
        {
            exp = Construct.number("0");
        }
        return exp;
    }


    /**
     * Rebuilds a relation of the same kind as exp over the new sides; for any other node it
     * returns null.
     */
    private static Expression toEquation(Expression exp, Expression exp1, Expression exp2)
    {
        if (exp instanceof EqualsFormula)
        {
            return Construct.equalsFormula(exp1, exp2);
        }
        else if (exp instanceof NotEqualsFormula)
        {
            return Construct.notEqualsFormula(exp1, exp2);
        }
        else if (exp instanceof LessFormula)
        {
            return Construct.lessFormula(exp1, exp2);
        }
        else if (exp instanceof LessEqualFormula)
        {
            return Construct.lessEqualFormula(exp1, exp2);
        }
        else if (exp instanceof GreaterFormula)
        {
            return Construct.greaterFormula(exp1, exp2);
        }
        else if (exp instanceof GreaterEqualFormula)
        {
            return Construct.greaterEqualFormula(exp1, exp2);
        }
        return null;
    }


    private static Expression processLambdaApplication(Expression exp)
    {
        // Terms of the form:
        //
        // (\<Ident1> . <Exp1>) (<Exp2>)
        // (\<Ident1>, <Ident2>, ... <IdentN> . <Exp1>) (<Exp2>, <Exp3>, ... <ExpN+1>)
        //
        // Will be replaced with <Exp1> [<IdentI> / <ExpI>]
        //
        if (!(exp instanceof ApplicationExpression))
        {
            return exp;
        }
        final ApplicationExpression exp0 = (ApplicationExpression) exp;
        final Expression fun = exp0.getFunction();
        if (!(fun instanceof LambdaTerm))
        {
            return exp;
        }
        final LambdaTerm fun0 = (LambdaTerm) fun;
        final TypedIdentifier[] vars = fun0.getVariables();
        final Expression[] args = exp0.getArguments();
        int n = vars.length;
        // An arity mismatch prints a message and ends the whole JVM through System.exit.
        if (n != args.length)
        {
            System.out.println("processLambdaApplication: number of arguments differs from number of parameters");
            System.exit(-1);
        }
        // The parameters become ValueDeclIdentifiers in order, so parameter i pairs with argument
        // i in the single Substitute.substitute call over the lambda body.
        final ValueDeclIdentifier[] idents = new ValueDeclIdentifier[n];
        for (int i = 0; i < n; i++)
        {
            idents[i] = vars[i].getIdentifier();
        }
        final Expression base = fun0.getBase();
        return Substitute.substitute(base, idents, args, false);
    }


    private static Expression processLetExpression(Expression exp)
    {
        // Terms of the form:
        //
        // (let <Ident> = <Exp1>; in <Exp2>)
        // (let <Ident1> = <Exp1>; <Ident2> = <Exp2>; ... in <Exp>)
        //
        // Will be replaced with <Exp> [<IdentN> / <ExpN>] ... [<Ident1> / <Exp1>]
        //
        if (!(exp instanceof LetExpression))
        {
            return exp;
        }
        final LetExpression exp0 = (LetExpression) exp;
        Expression base = exp0.getBase();
        final ValueDeclaration[] decls = exp0.getDeclarations();
        final int n = decls.length;
        // Going from the last declaration back to the first lets an earlier name used in a later
        // value be replaced too: let x = 1; y = x + 1 in y * 2 becomes (x + 1) * 2 and then (1 +
        // 1) * 2.
        for (int i = n - 1; i >= 0; i--)
        {
            final ValueDeclIdentifier ident = decls[i].getValueDeclIdentifier();
            final Expression value = decls[i].getValue();
            base = Substitute.substitute(base, new ValueDeclIdentifier[]{ident}, new Expression[]{value}, false);
        }
        return base;
    }


    private Expression rearrangeAndFormula(AndFormula exp)
    {
        // Separate conjunction elements
        //
        final Vector result = new Vector();
        collect(exp, true, result);
        // Return simplified conjunction
        //
        return ASTUtil.toConjunction(ASTUtil.toExpressionArray(result));
    }


    private Expression rearrangeOrFormula(OrFormula exp)
    {
        // Separate disjunction elements
        //
        final Vector result = new Vector();
        collect(exp, false, result);
        // Return simplified disjunction
        //
        return ASTUtil.toDisjunction(ASTUtil.toExpressionArray(result));
    }


    /**
     * Collects the leaves of a chain of one connective, left to right: with and set, (A and (B and
     * C)) and D gives [A, B, C, D], while an or inside stays one element.
     */
    private void collect(Expression exp, boolean and, Vector result)
    {
        if (and && !(exp instanceof AndFormula) || !and && !(exp instanceof OrFormula))
        {
            result.add(exp);
            return;
        }
        collect(((BinaryExpression) exp).getFirst(), and, result);
        collect(((BinaryExpression) exp).getSecond(), and, result);
    }


    /**
     * Splits a product or quotient tree into numerator and denominator factors and rebuilds it as
     * one product, or one quotient when there are denominators: a / (b / c) gives numerators [a,
     * c] and denominators [b], hence (a * c) / b.
     */
    private Expression toFraction(Expression exp)
    {
        final Vector numerators = new Vector();
        final Vector denominators = new Vector();
        separateFactors(exp, numerators, denominators);
        if (denominators.isEmpty())
        {
            return makeProduct(numerators);
        }
        return Construct.dividesTerm(makeProduct(numerators), makeProduct(denominators));
    }


    /**
     * Builds a left-nested product, skipping factors of 1; a 0 factor returns that 0 at once, and
     * an empty or all-one list yields 1. So [2, 1, x] gives 2 * x and [x, 0] gives 0, and in
     * toFraction a zero numerator produces 0 / D.
     */
    private static Expression makeProduct(Vector v)
    {
        Expression exp = null;
        final int n = v.size();
        for (int i = 0; i < n; i++)
        {
            final Expression e = (Expression) v.elementAt(i);
            // Return 0 if at least one element is 0
            //
            if (isNumber(e, "0"))
            {
                return e;
            }
            // Skip 1 as operand
            //
            if (isNumber(e, "1"))
            {
                continue;
            }
            if (exp == null)
            {
                exp = e;
            }
            else
            {
                exp = Construct.timesTerm(exp, e);
            }
        }
        // Empty or all-one product
        //
        if (exp == null)
        {
            exp = Construct.number("1");
        }
        return exp;
    }


    /**
     * Mirrors separateSigns for factors: the divisor's factors swap vectors, and a power with a
     * negative exponent moves to the denominators, x ^ -2 as x ^ 2 and x ^ -1 as x alone. Any
     * other node, including a power whose exponent is not negative, becomes one numerator factor.
     */
    private static void separateFactors(Expression exp, Vector numerators, Vector denominators)
    {
        if (exp instanceof TimesTerm)
        {
            final TimesTerm exp0 = (TimesTerm) exp;
            separateFactors(exp0.getFirst(), numerators, denominators);
            separateFactors(exp0.getSecond(), numerators, denominators);
            return;
        }
        else if (exp instanceof DividesTerm)
        {
            final DividesTerm exp0 = (DividesTerm) exp;
            separateFactors(exp0.getFirst(), numerators, denominators);
            separateFactors(exp0.getSecond(), denominators, numerators);
            return;
        }
        else if (exp instanceof PowerTerm)
        {
            final PowerTerm exp0 = (PowerTerm) exp;
            final Expression base = exp0.getFirst();
            // The exponent's sign is found with extractSign, so x ^ (-2 * n) also counts as
            // negative and moves to the denominators as x ^ (2 * n).
            final Expression power = extractSign(exp0.getSecond());
            if (power instanceof NegationTerm)
            {
                final Expression pbase = ((NegationTerm) power).getBase();
                if (isNumber(pbase, "1"))
                {
                    denominators.add(base);
                }
                else
                {
                    denominators.add(Construct.powerTerm(base, pbase));
                }
                return;
            }
        }
        numerators.add(exp);
    }
}
