/*
 * Converts the galrolia syntax tree (declarations, types, expressions and selectors) into MathML
 * presentation markup appended under a node the caller supplies. An instance keeps the DOM
 * Document that creates every element, and each public append method passes its argument to a
 * private core routine. That routine picks the case by an instanceof chain, recurses into the
 * children and appends mo, mi, mn, msub, mfrac and msup elements in reading order. Spacing and
 * colour come from small helpers layered on appendOperator, and parentheses are added by comparing
 * a child's getPriority against a bound set by its parent. A node kind the chains do not recognise
 * prints a message and ends the process with System.exit(-1) rather than throwing.
 */
package galrolia.Communication;

import galrolia.Syntax.AndFormula;
import galrolia.Syntax.ApplicationExpression;
import galrolia.Syntax.ArrayTerm;
import galrolia.Syntax.ArrayType;
import galrolia.Syntax.AtomicType;
import galrolia.Syntax.AxiomDeclaration;
import galrolia.Syntax.BinaryExpression;
import galrolia.Syntax.Declaration;
import galrolia.Syntax.DividesTerm;
import galrolia.Syntax.EqualsFormula;
import galrolia.Syntax.EquivalentFormula;
import galrolia.Syntax.ExistsFormula;
import galrolia.Syntax.Expression;
import galrolia.Syntax.ForallFormula;
import galrolia.Syntax.FormulaDeclaration;
import galrolia.Syntax.FunctionType;
import galrolia.Syntax.GreaterEqualFormula;
import galrolia.Syntax.GreaterFormula;
import galrolia.Syntax.Identifier;
import galrolia.Syntax.IfThenElseExpression;
import galrolia.Syntax.ImpliesFormula;
import galrolia.Syntax.LambdaTerm;
import galrolia.Syntax.LessEqualFormula;
import galrolia.Syntax.LessFormula;
import galrolia.Syntax.LetExpression;
import galrolia.Syntax.LetType;
import galrolia.Syntax.Logical;
import galrolia.Syntax.MinusTerm;
import galrolia.Syntax.NegationTerm;
import galrolia.Syntax.NotEqualsFormula;
import galrolia.Syntax.NotEquivalentFormula;
import galrolia.Syntax.NotFormula;
import galrolia.Syntax.Number;
import galrolia.Syntax.OrFormula;
import galrolia.Syntax.PlusTerm;
import galrolia.Syntax.PowerTerm;
import galrolia.Syntax.QuantifiedExpression;
import galrolia.Syntax.RecordTerm;
import galrolia.Syntax.RecordType;
import galrolia.Syntax.SelectionTerm;
import galrolia.Syntax.Selector;
import galrolia.Syntax.SelectorIdentifier;
import galrolia.Syntax.SelectorIndex;
import galrolia.Syntax.SelectorNumber;
import galrolia.Syntax.SubType;
import galrolia.Syntax.SubrangeType;
import galrolia.Syntax.TimesTerm;
import galrolia.Syntax.TupleTerm;
import galrolia.Syntax.TupleType;
import galrolia.Syntax.Type;
import galrolia.Syntax.TypeDeclaration;
import galrolia.Syntax.TypedIdentifier;
import galrolia.Syntax.UnaryExpression;
import galrolia.Syntax.UpdateTerm;
import galrolia.Syntax.ValueDeclaration;
import galrolia.Syntax.ValuedIdentifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Keeps only the target Document as state, so one instance can render any number of trees, as long
 * as every parent node passed in belongs to that same document.
 */
public final class MathML {
    /**
     * Builds the root math element with the MathML namespace written as a plain attribute, but
     * does not attach it; the caller must append it somewhere and then pass it as the parent to
     * the append methods.
     */
    public static Element createMathNode(Document document) {
	Element mnode = document.createElement("math");
	mnode.setAttribute("xmlns", "http://www.w3.org/1998/Math/MathML");
	return mnode;
    }

    /**
     * Factory for every element and text node made here; DOM appendChild rejects nodes from
     * another document, so parents passed to the append methods must come from this one.
     */
    private Document document;

    public MathML(Document document) {
	this.document = document;
    }

    public void appendDecl(Node parent, Declaration object) {
	appendDeclCore(parent, object);
    }

    /**
     * Renders three declaration shapes into parent as flat siblings with no wrapping mrow: "T ∈
     * type [= body]", "x [∈ T] [= value]" and "[axiom] name ≡ formula".
     */
    private void appendDeclCore(Node parent, Declaration object) {
        if (object instanceof TypeDeclaration) {
            TypeDeclaration decl = (TypeDeclaration)object;
            Identifier ident = decl.getIdentifier();
            Type type = decl.getType();

            // Identifier
	    appendIdentifier(parent, ident);
	    
            // "∈" "type"
	    appendConnector(parent, "\u2208");
	    appendKeyword(parent, "type");
	    // A type declaration without a body stops after the keyword, so it shows as "T ∈ type";
	    // with a body it continues as "T ∈ type = …".
	    if (type == null) {
		return;
	    }
	    appendInfixPredicate(parent, "=");
	    
            // Type
	    appendType(parent, type);
        } else if (object instanceof ValueDeclaration) {
            ValueDeclaration decl = (ValueDeclaration)object;
            Identifier ident = decl.getIdentifier();
            Type type = decl.getType();
            Expression value = decl.getValue();

            // Identifier
	    appendIdentifier(parent, ident);

	    // Type and value are optional independently; with both missing only the bare identifier is
	    // emitted, and with both present the form is "x ∈ T = e".
	    if (type != null) {
		// "∈"
		appendConnector(parent, "\u2208");
		
		// Type
		appendType(parent, type);
	    }
	    if (value != null) {
		// "="
		appendInfixPredicate(parent, "=");
		
		// Expression
		appendExp(parent, value);
	    }
        } else if (object instanceof FormulaDeclaration){
            FormulaDeclaration decl = (FormulaDeclaration)object;
            Identifier ident = decl.getIdentifier();
            Expression formula = decl.getFormula();

	    // Axiom
	    if (decl instanceof AxiomDeclaration) {
		// Axioms are the only formula declarations that get a prefix; other FormulaDeclaration
		// subclasses render the same way without it.
		appendPrefixConnective(parent, "axiom");
	    }

            // Identifier
	    appendIdentifier(parent, ident);

            // "≡"
	    appendInfixConnective(parent, "\u2261");

            // Expression
	    appendExp(parent, formula);
	} else {
	    // An unrecognised declaration subclass ends the whole JVM after writing to standard
	    // output, so new declaration kinds must be added to this chain.
	    System.out.println("Unknown declaration: " + object.toString());
	    System.exit(-1);
	}
    }

    public void appendType(Node parent, Type object) {
        appendTypeCore(parent, object);
    }

    /**
     * Each type kind maps to a fixed token pattern; nested types recurse through appendType, which
     * gives no priority bounds, so only the function-domain case below adds parentheses of its
     * own.
     */
    private void appendTypeCore(Node parent, Type object) {
        if (object instanceof Identifier) {
            Identifier ident = (Identifier)object;
	    appendIdentifier(parent, ident);
        } else if (object instanceof ArrayType) {
            ArrayType type = (ArrayType)object;
            Type index = type.getIndex();
            Type base = type.getBase();

            // "array"
	    appendPrefixConnective(parent, "array");

            // index
	    appendType(parent, index);

            // "of"
	    appendInfixConnective(parent, "of");

            // base
	    appendType(parent, base);
        } else if (object instanceof AtomicType) {
            AtomicType type = (AtomicType)object;
            String name = type.getName();

	    // BOOLEAN becomes an mo holding a plain "B" with mathvariant double-struck, while NAT, INT
	    // and REAL use the ℕ, ℤ and ℝ characters directly; any other atomic name is shown as an mi
	    // identifier.
	    if (name.equals("BOOLEAN")) {
		Element node = document.createElement("mo");
		node.setAttribute("mathvariant", "double-struck");
		parent.appendChild(node);
		appendTextNode(node, "B");
	    } else if (name.equals("NAT")) {
		appendOperator(parent, "\u2115");
	    } else if (name.equals("INT")) {
		appendOperator(parent, "\u2124");
	    } else if (name.equals("REAL")) {
		appendOperator(parent, "\u211d");
	    } else {
		appendIdentifier(parent, name);
	    }
        } else if (object instanceof FunctionType) {
            FunctionType type = (FunctionType)object;
            Type[] domain = type.getDomain();
            int n = domain.length;
            Type range = type.getRange();

            // domain
            if (n != 1) {
		// Zero or several domain types are always wrapped and comma-separated, so two parameters
		// give "(A, B) → C" and an empty domain gives "() → C".
		appendOperator(parent, "(");
                for (int i = 0; i < n; ++i) {
		    appendType(parent, domain[i]);
		    if ((i + 1) < n) {
			appendOperator(parent, ",");
		    }
		}
		appendOperator(parent, ")");
            } else {
		// A single domain is wrapped only when it is a function or array type, so a function
		// taking a function shows as "(A → B) → C" and does not read as "A → (B → C)".
		if ((domain[0] instanceof FunctionType)
		    || (domain[0] instanceof ArrayType)) {
		    appendOperator(parent, "(");
		    appendType(parent, domain[0]);
		    appendOperator(parent, ")");
		} else {
		    appendType(parent, domain[0]);
		}
	    }

            // "→"
	    appendInfixFunction(parent, "\u2192");

            // range
	    appendType(parent, range);
        } else if (object instanceof RecordType) {
            RecordType type = (RecordType)object;
            TypedIdentifier[] base = type.getBase();

            // "[#"
	    appendOperator(parent, "[#");

            // base
            int n = base.length;
            for (int i = 0; i < n; ++i) {
		appendTypedIdentifier(parent, base[i]);
		if ((i + 1) < n) {
		    appendOperator(parent, ",");
		}
	    }

            // "#]"
	    appendOperator(parent, "#]");
        } else if (object instanceof SubrangeType) {
            SubrangeType type = (SubrangeType)object;
            Expression from = type.getFrom();
            Expression to = type.getTo();

            // "["
	    appendOperator(parent, "[");

            // from
	    appendExp(parent, from);

            // ","
	    appendOperator(parent, ",");
	    
            // to
	    appendExp(parent, to);

            // "]"
	    appendOperator(parent, "]");
        } else if(object instanceof SubType) {
            SubType type = (SubType)object;
            Expression pred = type.getPredicate();

            // "subtype"
	    appendOperator(parent, "subtype");

            // "("
	    appendOperator(parent, "(");

            // pred
	    appendExp(parent, pred);

            // ")"
	    appendOperator(parent, ")");
        } else if (object instanceof TupleType) {
            TupleType type = (TupleType)object;
            Type[] base = type.getBase();

            // "["
	    appendOperator(parent, "[");

            // base
            int n = base.length;
            for (int i = 0; i < n; ++i) {
		appendType(parent, base[i]);
		if ((i + 1) < n) {
		    appendOperator(parent, ",");
		}
	    }

            // "]"
	    appendOperator(parent, "]");
        } else if (object instanceof LetType) {
            LetType type = (LetType)object;
            TypeDeclaration[] decls = type.getDeclarations();
            Type body = type.getBase();

            // "let"
	    appendPrefixConnective(parent, "let");

            // Declarations
            int n = decls.length;
            for (int i = 0; i < n; ++i) {
		appendDecl(parent, decls[i]);
		if ((i + 1) < n) {
		    appendOperator(parent, ",");
		}
	    }

            // "in"
	    appendInfixConnective(parent, "in");

            // body
	    appendType(parent, body);
        } else {
	    System.out.println("Unknown type: " + object.toString());
	    System.exit(-1);
	}
    }

    /**
     * Wraps an expression in parentheses unconditionally, regardless of priority; used when a
     * grouping rule cannot be expressed by a priority bound.
     */
    private void appendParens(Node parent, Expression exp) {
        // "("
	appendOperator(parent, "(");

        // Expression
	appendExp(parent, exp);

        // ")"
	appendOperator(parent, ")");
    }

    /**
     * A higher priority number means looser binding: a child whose priority is at most the bound
     * is rendered bare, otherwise it is wrapped. For example, a child with priority 5 under bound
     * 4 gets parentheses while one with 4 does not; passing bound minus one forces parentheses on
     * a child of equal priority.
     */
    private void
	appendExp(Node parent, Expression exp, int priority)
    {
        // Priority check
        int p = exp.getPriority();
        if (p <= priority) {
	    appendExp(parent, exp);
	} else {
	    appendParens(parent, exp);
	}
    }

    public void appendExp(Node parent, Expression exp) {
	appendExpCore(parent, exp);
    }

    /**
     * Central dispatcher for expressions; the order of the instanceof tests matters only where
     * classes share a parent type, as with the binary and quantified families handled inside their
     * own branches.
     */
    private void
	appendExpCore(Node parent, Expression exp)
    {
	if (exp instanceof Number) {
	    Number object = (Number)exp;
	    appendNumber(parent, object);
	} else if (exp instanceof Identifier) {
	    Identifier object = (Identifier)exp;
	    appendIdentifier(parent, object);
	} else if (exp instanceof ApplicationExpression) {
	    ApplicationExpression object = (ApplicationExpression)exp;
	    int priority = object.getPriority();
	    Expression fun = object.getFunction();

	    // Only the function part is checked against the application's priority; arguments are
	    // rendered without bounds because the following parentheses and commas already delimit
	    // them.
	    appendExp(parent, fun, priority);

            // "("
	    appendOperator(parent, "(");

            // Arguments
            Expression[] args = object.getArguments();

            int n = args.length;
            for (int i = 0; i < n; ++i) {
		appendExp(parent, args[i]);
		if ((i + 1) < n) {
		    appendOperator(parent, ",");
		}
	    }

            // ")"
	    appendOperator(parent, ")");
    
        // Binary
	} else if (exp instanceof BinaryExpression) {
	    BinaryExpression object = (BinaryExpression)exp;
	    int priority = object.getPriority();
	    
	    // Arguments
	    Expression arg1 = object.getFirst();
	    Expression arg2 = object.getSecond();
	    
	    if (object instanceof DividesTerm) {
		// Division becomes a stacked fraction, so neither operand needs parentheses; each side
		// sits in its own mrow so that multi-token operands form a single child of mfrac.
		Node node = appendNode(parent, "mfrac");
		
		Node num = appendNode(node, "mrow");
		appendExp(num, arg1);

		Node denom = appendNode(node, "mrow");
		appendExp(denom, arg2);
	    } else if (object instanceof PowerTerm) {
		// Both base and exponent are bounded by the power's priority, so an equal-priority operand
		// on either side is rendered bare inside its mrow.
		Node node = appendNode(parent, "msup");

		Node base = appendNode(node, "mrow");
		appendExp(base, arg1, priority);

		Node power = appendNode(node, "mrow");
		appendExp(power, arg2, priority);
	    } else {
		if ((object instanceof EquivalentFormula)
		    || (object instanceof NotEquivalentFormula)) {
		    // An operand of ⇔ or xor that is itself ⇔, xor or ⇒ is always parenthesized regardless
		    // of priority, so "(a ⇔ b) ⇔ c" keeps its grouping explicit on both sides.
		    if ((arg1 instanceof EquivalentFormula)
			|| (arg1 instanceof NotEquivalentFormula)
			|| (arg1 instanceof ImpliesFormula)) {
			appendParens(parent, arg1);
		    } else {
			appendExp(parent, arg1, priority);
		    }
	    
		    if (object instanceof EquivalentFormula) {
			appendInfixConnective(parent, "\u21d4");
		    } else {
			appendInfixConnective(parent, "xor");
		    }
	    
		    if ((arg2 instanceof EquivalentFormula)
			|| (arg2 instanceof NotEquivalentFormula)
			|| (arg2 instanceof ImpliesFormula)) {
			appendParens(parent, arg2);
		    } else {
			appendExp(parent, arg2, priority);
		    }
		} else if (object instanceof ImpliesFormula) {
		    // Implication wraps a ⇔, xor or ⇒ on the left but only ⇔ or xor on the right, so "a ⇒
		    // (b ⇒ c)" prints as "a ⇒ b ⇒ c" while "(a ⇒ b) ⇒ c" keeps its parentheses, making ⇒
		    // read as right-grouping.
		    if ((arg1 instanceof EquivalentFormula)
			|| (arg1 instanceof NotEquivalentFormula)
			|| (arg1 instanceof ImpliesFormula)) {
			appendParens(parent, arg1);
		    } else {
			appendExp(parent, arg1, priority);
		    }
	    
		    appendInfixConnective(parent, "\u21d2");
	    
		    if ((arg2 instanceof EquivalentFormula)
			|| (arg2 instanceof NotEquivalentFormula)) {
			appendParens(parent, arg2);
		    } else {
			appendExp(parent, arg2, priority);
		    }
		} else {
		    // "=" and "/=" group to the right, so an equality on their left is parenthesized.
		    appendExp(parent, arg1, (object instanceof EqualsFormula || object instanceof NotEqualsFormula)
			      ? priority - 1 : priority);
		    
		    // Connectives (∧, ∨) get the wider blue connective spacing, relations get predicate
		    // spacing, and arithmetic gets the narrow function spacing; multiplication is drawn as
		    // a middle dot.
		    if (object instanceof AndFormula) {
			appendInfixConnective(parent, "\u2227");
		    } else if (object instanceof EqualsFormula) {
			appendInfixPredicate(parent, "=");
		    } else if (object instanceof GreaterEqualFormula) {
			appendInfixPredicate(parent, "\u2265");
		    } else if (object instanceof GreaterFormula) {
			appendInfixPredicate(parent, ">");
		    } else if (object instanceof LessFormula) {
			appendInfixPredicate(parent, "<");
		    } else if (object instanceof MinusTerm) {
			appendInfixFunction(parent, "-");
		    } else if (object instanceof LessEqualFormula) {
			appendInfixPredicate(parent, "\u2264");
		    } else if (object instanceof NotEqualsFormula) {
			appendInfixPredicate(parent, "\u2260");
		    } else if (object instanceof NotEquivalentFormula) {
			appendInfixConnective(parent, "xor");
		    } else if (object instanceof OrFormula) {
			appendInfixConnective(parent, "\u2228");
		    } else if (object instanceof PlusTerm) {
			appendInfixFunction(parent, "+");
		    } else if (object instanceof TimesTerm) {
			appendInfixFunction(parent, "\u00b7");
		    } else {
			// Reached for a BinaryExpression subclass not listed above; like the other fallbacks
			// it prints and exits instead of throwing.
			System.out.println("Unknown binary expression: " + exp.toString());
			System.exit(-1);
		    }

		    // Subtraction lowers the bound for its right operand, so "a - (b - c)" keeps its
		    // parentheses while "a - b - c" parsed as "(a - b) - c" prints bare; for every other
		    // operator an equal-priority right operand is rendered bare.
		    appendExp(parent, arg2, (object instanceof MinusTerm) ? priority - 1 : priority);
		}	
	    }
    
        // If-then-else
        } else if (exp instanceof IfThenElseExpression) {
            IfThenElseExpression object = (IfThenElseExpression)exp;
            Expression exp1 = object.getCondition();
            Expression exp2 = object.getThenBranch();
            Expression exp3 = object.getElseBranch();

            // "if"
	    appendInfixConnective(parent, "if");

            // Condition
	    appendExp(parent, exp1);

            // "then"
	    appendInfixConnective(parent, "then");

            // Then branch
	    appendExp(parent, exp2);

            // "elsif" chain
            while (exp3 instanceof IfThenElseExpression) {
                // Each else branch that is itself an if-then-else is unrolled into an elsif
                // clause, so "if a then x else (if b then y else z)" renders as "if a then x elsif
                // b then y else z endif" with a single endif.
                object = (IfThenElseExpression)exp3;
                exp1 = object.getCondition();
                exp2 = object.getThenBranch();
                exp3 = object.getElseBranch();

                // "elsif"
		appendInfixConnective(parent, "elsif");

                // Condition
		appendExp(parent, exp1);

                // "then"
		appendInfixConnective(parent, "then");

                // Then branch
		appendExp(parent, exp2);
            }

            // "else"
	    appendInfixConnective(parent, "else");

            // Else branch
	    appendExp(parent, exp3);

            // "endif"
	    appendInfixConnective(parent, "endif");
	} else if (exp instanceof LetExpression) {
	    LetExpression object = (LetExpression)exp;
	    ValueDeclaration[] decls = object.getDeclarations();
	    Expression body = object.getBase();
    
	    // "let"
	    appendPrefixConnective(parent, "let");
    
	    // Declarations
	    int n = decls.length;	
	    for (int i = 0; i < n; ++i) {
		appendDecl(parent, decls[i]);
		if ((i + 1) < n) {
		    appendOperator(parent, ",");
		}
	    }
    
	    // "in"
	    appendInfixConnective(parent, "in");
    
	    // Body
	    appendExp(parent, body);
        } else if (exp instanceof Logical) {
            Logical object = (Logical)exp;
            // Boolean literals are emitted as operator tokens, not identifiers, so they take mo
            // spacing.
            if (object.getValue()) {
		appendOperator(parent, "true");
	    } else {
		appendOperator(parent, "false");
	    }
        } else if (exp instanceof QuantifiedExpression) {
            QuantifiedExpression object = (QuantifiedExpression)exp;
            int priority = object.getPriority();
            TypedIdentifier[] vars = object.getVariables();
            Expression body = object.getBase();
            String quantifier = null;

            // Quantifier
            if(exp instanceof ForallFormula) {
                quantifier = "\u2200";
	    } else if (exp instanceof ExistsFormula) {
                quantifier = "\u2203";
	    } else if (exp instanceof LambdaTerm) {
                quantifier = "\u03bb";
	    } else if (exp instanceof ArrayTerm) {
                quantifier = "array";
            } else {
                System.out.println("Unknown quantifier: " + exp.toString());
		System.exit(-1);
	    }
            appendQuantifier(parent, quantifier);

            // Variables
            int n = vars.length;
            for (int i = 0; i < n; ++i) {
		appendTypedIdentifier(parent, vars[i]);
		if ((i + 1) < n) {
		    appendOperator(parent, ",");
		}
	    }

            // ":"
	    appendPunctuation(parent, ":");

            // Body
	    appendExp(parent, body, priority);
	} else if (exp instanceof RecordTerm) {
	    RecordTerm object = (RecordTerm)exp;
    
	    // "(#"
	    appendOperator(parent, "(#");
    
	    // Base
	    ValuedIdentifier[] idents = object.getBase();
	    int n = idents.length;	
	    for (int i = 0; i < n; ++i) {
		appendValuedIdentifier(parent, idents[i]);
		if ((i + 1) < n) {
		    appendOperator(parent, ",");
		}
	    }
    
	    // "#)"
	    appendOperator(parent, "#)");
        } else if (exp instanceof SelectionTerm) {
            SelectionTerm object = (SelectionTerm)exp;
            int priority = object.getPriority();
            Expression base = object.getBase();
            Selector selector = object.getSelector();

            // Expression
	    appendExp(parent, base, priority);

            // Selector
	    appendSelector(parent, selector);
        } else if (exp instanceof TupleTerm) {
            TupleTerm object = (TupleTerm)exp;
    
            // "("
	    appendOperator(parent, "(");

            // Base
            Expression[] exps = object.getBase();
            int n = exps.length;
            for (int i = 0; i < n; ++i) {
		appendExp(parent, exps[i]);
		if ((i + 1) < n) {
		    appendOperator(parent, ",");
		}
	    }

            // ")"
	    appendOperator(parent, ")");
        } else if(exp instanceof UnaryExpression) {
            UnaryExpression object = (UnaryExpression)exp;
            // The operand is bounded by the unary operator's own priority, so an operand of looser
            // binding is wrapped after the "-" or "¬".
            int priority = object.getPriority();
            Expression base = object.getBase();    

            // Operator
            if(exp instanceof NegationTerm) {
                appendPrefixFunction(parent, "-");
	    } else if (exp instanceof NotFormula) {
                // Logical negation uses prefix connective spacing and blue colour, while
                // arithmetic negation uses the tighter prefix function spacing.
                appendPrefixConnective(parent, "\u00ac");
            } else {
                System.out.println("Unknown unary expression: " + exp.toString());
		System.exit(-1);
	    }

            // Expression
	    appendExp(parent, base, priority);
	} else if (exp instanceof UpdateTerm) {
	    UpdateTerm object = (UpdateTerm)exp;
	    // Renders "base with sel1 sel2 … := update"; selectors are concatenated with no separator,
	    // so a path such as ".a[i]" reads as one access chain, and both base and update are
	    // bounded by the update's priority.
	    int priority = object.getPriority();
	    Expression base = object.getBase();
	    Expression update = object.getUpdate();
	    Selector[] selectors = object.getSelectors();

	    // Base
	    appendExp(parent, base, priority);

	    // "with"
	    appendInfixConnective(parent, "with");

	    // Updates
	    int n = selectors.length;
	    for (int i = 0; i < n; ++i) {
		appendSelector(parent, selectors[i]);
	    }

	    // ":="
	    appendInfixFunction(parent, ":=");

	    // Update
	    appendExp(parent, update, priority);
	} else {
	    System.out.println("Unknown expression: " + exp.toString());
	    System.exit(-1);
	}
    }

    /**
     * Base of every token helper: creates an mo with the given text; the styled variants below
     * call it and then override lspace and rspace, which is how spacing is graded from tight
     * functions to wide connectives.
     */
    private Element appendOperator(Node parent, String text) {
	Element node = appendNode(parent, "mo");
	appendTextNode(node, text);

	return node;
    }

    /**
     * Leaves no space on the right so the operand sits directly against the sign, as in "-x".
     */
    private Element appendPrefixFunction(Node parent, String text) {
	Element node = appendOperator(parent, text);

	node.setAttribute("lspace", "1px");
	node.setAttribute("rspace", "0px");

	return node;
    }

    private Element appendInfixFunction(Node parent, String text) {
	Element node = appendOperator(parent, text);

	node.setAttribute("lspace", "1px");
	node.setAttribute("rspace", "1px");

	return node;
    }

    /**
     * Relations get 3px on each side, wider than arithmetic (1px) but narrower than logical
     * connectives (4px), so the visual grouping follows how loosely each kind binds.
     */
    private void appendInfixPredicate(Node parent, String text) {
	Element node = appendOperator(parent, text);

	node.setAttribute("lspace", "3px");
	node.setAttribute("rspace", "3px");
    }

    /**
     * Keywords get no extra spacing and only a colour change; used after "∈" in type declarations.
     */
    private void appendKeyword(Node parent, String text) {
	Element node = appendOperator(parent, text);

	node.setAttribute("lspace", "0px");
	node.setAttribute("rspace", "0px");
	node.setAttribute("mathcolor", "blue");
    }

    private void appendInfixConnective(Node parent, String text) {
	Element node = appendOperator(parent, text);

	node.setAttribute("lspace", "4px");
	node.setAttribute("rspace", "4px");
	node.setAttribute("mathcolor", "blue");
    }

    private void appendPrefixConnective(Node parent, String text) {
	Element node = appendOperator(parent, text);

	node.setAttribute("lspace", "0px");
	node.setAttribute("rspace", "3px");
	node.setAttribute("mathcolor", "blue");
    }

    /**
     * Only the right space is set, so the quantifier hugs its first variable while its left side
     * keeps the renderer's default.
     */
    private void appendQuantifier(Node parent, String text) {
	Element node = appendOperator(parent, text);

	node.setAttribute("rspace", "0px");
	node.setAttribute("mathcolor", "red");
    }

    /**
     * Public so callers can add the same styled punctuation outside an expression; here it
     * separates binder variables from the body.
     */
    public void appendPunctuation(Node parent, String text) {
	Element node = appendOperator(parent, text);

	node.setAttribute("lspace", "0px");
	node.setAttribute("rspace", "2px");
    }

    /**
     * Used for "∈" in declarations and typed identifiers, with the same 1px spacing as the
     * arithmetic operators.
     */
    private void appendConnector(Node parent, String text) {
	Element node = appendOperator(parent, text);

	node.setAttribute("lspace", "1px");
	node.setAttribute("rspace", "1px");
    }

    /**
     * The digit string is copied as is into an mn element, so any sign or formatting already in
     * the string appears literally.
     */
    private void appendNumber(Node parent, Number object) {
	Element node = appendNode(parent, "mn");

	appendTextNode(node, object.getDigits());
    }

    /**
     * Splits at the first underscore into an msub: "x_1" becomes base "x" with subscript "1", and
     * "a_b_c" becomes base "a" with subscript "b_c" shown literally. A leading or trailing
     * underscore yields an empty base or subscript mi.
     */
    public void appendIdentifier(Node parent, Identifier object) {
        String name = object.toString();

	int underscore = name.indexOf('_');
	if (underscore == -1) {
	    appendIdentifier(parent, name);
	} else {
	    String base = name.substring(0, underscore);
	    String index = name.substring(underscore + 1);

	    Node node = appendNode(parent, "msub");
	    appendIdentifier(node, base);
	    appendIdentifier(node, index);
	}
    }

    /**
     * Plain mi without subscript handling; the selector code calls this directly, so field names
     * containing underscores are not split there.
     */
    private void appendIdentifier(Node parent, String name) {
	Element node = appendNode(parent, "mi");
	appendTextNode(node, name);
    }

    private void appendValuedIdentifier(Node parent, ValuedIdentifier object) {
	Identifier ident = object.getIdentifier();
	appendIdentifier(parent, ident);

	// Uses a plain mo for "=" with default spacing, unlike the spaced predicate "=" in value
	// declarations.
	appendOperator(parent, "=");

	Expression value = object.getValue();
	appendExp(parent, value);
    }

    /**
     * Renders "x ∈ T"; shared by record type fields and binder variables, with the identifier
     * going through the subscript-splitting path.
     */
    public void appendTypedIdentifier(Node parent, TypedIdentifier object) {
        Identifier ident = object.getIdentifier();
	appendIdentifier(parent, ident);

	appendConnector(parent, "\u2208");
	    
	Type type = object.getType();
	appendType(parent, type);
    }

    /**
     * Produces ".field", "[index]" or ".n"; the index expression is rendered without a bound
     * because the brackets delimit it, and unknown selector kinds print and exit.
     */
    private void appendSelector(Node parent, Selector object) {
        if (object instanceof SelectorIdentifier) {
            SelectorIdentifier sel = (SelectorIdentifier)object;
	    Identifier ident = sel.getIdentifier();

	    appendOperator(parent, ".");
	    appendIdentifier(parent, ident.getName());
	} else if (object instanceof SelectorIndex) {
	    SelectorIndex sel = (SelectorIndex)object;
	    Expression index = sel.getIndex();

	    appendOperator(parent, "[");
	    appendExp(parent, index);
	    appendOperator(parent, "]");
	} else if (object instanceof SelectorNumber) {
            SelectorNumber sel = (SelectorNumber)object;
            Number number = sel.getNumber();

	    appendOperator(parent, ".");
	    appendNumber(parent, number);
        } else {
	    System.out.println("Unknown selector: " + object.toString());
	    System.exit(-1);
	}
    }

    /**
     * Creates the element in this instance's document and attaches it before returning, so callers
     * can keep filling the returned node with children.
     */
    private Element appendNode(Node parent, String name) {
	Element node = document.createElement(name);
	parent.appendChild(node);

	return node;
    }

    /**
     * Text is stored as a DOM text node, so characters such as "<" are escaped by the serializer,
     * not by this code.
     */
    private void appendTextNode(Node parent, String text) {
	Node node = document.createTextNode(text);
	parent.appendChild(node);
    }
}
