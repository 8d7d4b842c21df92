package galrolia.Syntax;

import galrolia.Semantics.Symbol;

/**
 * 構文木を構築する util です。
 *
 */
public final class Construct
{
//========== Identifier ==========

    /**
     * 識別子を構築する。
     * @param name 識別子の名前
     */
    public static Reference reference(String name)
    {
        // The reference holds only the name; no symbol is attached, unlike the other overloads.
        return new Reference(name);
    }

    /**
     * 参照を構築する。
     *
     * @param sym シンボル
     */
    public static Reference reference(Symbol sym)
    {
        // The name is taken from the symbol's own identifier, so the printed name always matches
        // the bound symbol; sym must not be null.
        return new Reference(sym.getIdentifier().getName(), sym);
    }

    /**
     * 参照を構築する。
     *
     * @param ident 識別子
     */
    public static Reference reference(ValueDeclIdentifier ident)
    {
        // Reuses the symbol already held by the declaring identifier, linking this use to that
        // declaration.
        return new Reference(ident.getName(), ident.getSymbol());
    }

    public static Reference reference(TypeDeclIdentifier ident)
    {
        // Same as the value overload, but for type declarations; both the name and the symbol come
        // from the identifier.
        return new Reference(ident.getName(), ident.getSymbol());
    }

    /**
     * 値宣言部分の識別子を構築する。
     *
     * @param name 識別子の名前
     */
    public static ValueDeclIdentifier valueDeclIdentifier(String name)
    {
        return new ValueDeclIdentifier(name);
    }

    /**
     * 型宣言部分の識別子を構築する。
     *
     * @param name 識別子の名前
     */
    public static TypeDeclIdentifier typeDeclIdentifier(String name)
    {
        return new TypeDeclIdentifier(name);
    }

    public static FormulaDeclIdentifier formulaDeclIdentifier(String name)
    {
        // Each call builds a new identifier, and its constructor creates a new FormulaSymbol, so
        // two calls with the same name yield distinct symbols.
        return new FormulaDeclIdentifier(name);
    }


    /**
     * 値付き識別子を構築する。
     *
     * @param identifier 識別子
     * @param value      値
     */
    public static ValuedIdentifier valuedIdentifier(Reference identifier,
                                                    Expression value)
    {
        // Pairs a field name with its value; RecordTerm takes an array of these.
        return new ValuedIdentifier(identifier, value);
    }

    /**
     * 型付き識別子を構築する。
     *
     * @param identifier 型宣言部の識別子
     * @param type       型
     */
    public static TypedIdentifier typedIdentifier(ValueDeclIdentifier identifier,
                                                  Type type)
    {
        // The identifier is a declaring one, so the typed variable binds a new symbol rather than
        // referring to an existing one.
        return new TypedIdentifier(identifier, type);
    }

//========== Elementary ==========
    /**
     * 数値を構築する。
     *
     * @param value 値
     */
    public static Number number(String value)
    {
        // The numeral is passed on as text; no parsing or range check happens here.
        return new Number(value);
    }

    /**
     * 論理値を構築する。
     *
     * @param value 値(true / false)
     */
    public static Logical logical(boolean value)
    {
        return new Logical(value);
    }

//========== Declaration ==========
    /**
     * 型宣言を構築する。
     *
     * @param name 宣言しようとしている型の名前
     * @param type 識別子の内容
     */
    public static TypeDeclaration typeDeclaration(TypeDeclIdentifier name, Type type)
    {
        return new TypeDeclaration(name, type);
    }

    public static FormulaDeclaration formulaDeclaration(FormulaDeclIdentifier name, Expression formula)
    {
        // Takes the same arguments as axiomDeclaration; only the node class differs.
        return new FormulaDeclaration(name, formula);
    }

    public static AxiomDeclaration axiomDeclaration(FormulaDeclIdentifier name, Expression formula)
    {
        // Same arguments as formulaDeclaration, with the name likewise built by
        // formulaDeclIdentifier.
        return new AxiomDeclaration(name, formula);
    }

    /**
     * 値宣言を構築する。
     *
     * @param name  宣言しようとしている値の名前
     * @param type  型
     * @param value 値
     */
    public static ValueDeclaration valueDeclaration(ValueDeclIdentifier name,
                                                    Type type,
                                                    Expression value)
    {
        return new ValueDeclaration(name, type, value);
    }

//========== Type ==========

    /**
     * 関数型を構築する。
     *
     * @param domain 定義域の型
     * @param range  値域の型
     */
    public static FunctionType functionType(Type[] domain, Type range)
    {
        // A domain of length 1 prints bare, as in A->B. Lengths 0 or 2 and more print in
        // parentheses, as in ()->C or (A, B)->C.
        return new FunctionType(domain, range);
    }

    /**
     * 原子型を構築する。
     *
     * @param name 型の名前
     */
    public static AtomicType atomicType(String name)
    {
        return new AtomicType(name);
    }

    /**
     * 組の型を構築する。
     *
     * @param base 各型の配列
     */
    public static TupleType tupleType(Type[] base)
    {
        return new TupleType(base);
    }

    /**
     * レコードの型を構築する。
     *
     * @param base 各型付き識別子の配列
     */
    public static RecordType recordType(TypedIdentifier[] base)
    {
        return new RecordType(base);
    }

    /**
     * 配列型を構築する。
     *
     * @param index 次元
     * @param base  値域
     */
    public static ArrayType arrayType(Type index, Type base)
    {
        // index is the type used to index the array, and base is the element type.
        return new ArrayType(index, base);
    }

    /**
     * 部分型を構築する。
     *
     * @param predicate  部分型を定義する式
     */
    public static SubType subType(Expression predicate)
    {
        return new SubType(predicate);
    }

    /**
     * 部分範囲型を構築する。
     *
     * @param from 始めの値
     * @param to   終わりの値
     */
    public static SubrangeType subrangeType(Expression from, Expression to)
    {
        // from and to are kept as expressions and are not evaluated here.
        return new SubrangeType(from, to);
    }

//========== Expression ==========
    /**
     * LET指定式を構築する。
     *
     * @param declarations 値宣言の配列
     * @param base         LET指定される式
     */
    public static LetExpression letExpression(ValueDeclaration[] declarations,
                                              Expression base)
    {
        // Value declarations go with expressions; letType takes type declarations instead.
        return new LetExpression(declarations, base);
    }

    /**
     * LET指定型を構築する。
     *
     * @param declarations 型宣言の配列
     * @param base         LET指定される型
     */
    public static LetType letType(TypeDeclaration[] declarations,
                                  Type base)
    {
        return new LetType(declarations, base);
    }

    /**
     * IF指定式を構築する。
     * @param condition 条件
     * @param thenbranch THENの枝
     * @param elsebranch ELSEの枝
     */
    public static IfThenElseExpression ifThenElseExpression(Expression condition,
                                                            Expression thenbranch,
                                                            Expression elsebranch)
    {
        // Passing another IfThenElseExpression as elsebranch makes it print as an ELSIF chain
        // closed by a single ENDIF.
        return new IfThenElseExpression(condition, thenbranch, elsebranch);
    }

//========== Term ==========
//===== Unary =====
    public static NotFormula notFormula(Expression base)
    {
        // Unary negation of a formula; negationTerm is the numeric minus.
        return new NotFormula(base);
    }

    /**
     * マイナス項を構築する。
     *
     * @param base 基底
     */
    public static NegationTerm negationTerm(Expression base)
    {
        return new NegationTerm(base);
    }

//===== Complex ===
    /**
     * 組項を構築する。
     */
    public static TupleTerm tupleTerm(Expression[] base)
    {
        return new TupleTerm(base);
    }

    public static RecordTerm recordTerm(ValuedIdentifier[] base)
    {
        return new RecordTerm(base);
    }

    /**
     * 関数項を構築する。
     *
     * @param variables 束縛変数の配列
     * @param base      基底
     */
    public static LambdaTerm lambdaTerm(TypedIdentifier[] variables,
                                         Expression base)
    {
        // Shares its argument shape with arrayTerm and the quantifiers, since all of them bind
        // typed variables over a body.
        return new LambdaTerm(variables, base);
    }

    /**
     * 配列のリテラルを構築する。
     *
     * @param variables 束縛変数
     * @param base      基底
     */
    public static ArrayTerm arrayTerm(TypedIdentifier[] variables,
                                       Expression base)
    {
        return new ArrayTerm(variables, base);
    }

//===== Quantifier ===
    /**
     * 全称を構築する。
     *
     * @param variables 束縛変数
     * @param base      基底
     */
    public static ForallFormula forallFormula(TypedIdentifier[] variables,
                                              Expression base)
    {
        // When printed, the variables' constraint becomes the premise of an implication.
        return new ForallFormula(variables, base);
    }

    /**
     * 存在を構築する。
     *
     * @param variables 束縛変数
     * @param base      基底
     */
    public static ExistsFormula existsFormula(TypedIdentifier[] variables,
                                              Expression base)
    {
        // When printed, the variables' constraint is joined to the body with AND.
        return new ExistsFormula(variables, base);
    }

//===== Logistic =====
    /**
     * 論理積を構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     */
    public static AndFormula andFormula(Expression base1,
                                        Expression base2)
    {
        // ExistsFormula calls this while printing, to join its head constraint to the body.
        return  new AndFormula(base1, base2);
    }

    /**
     * 論理和を構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     */
    public static OrFormula orFormula(Expression base1,
                                      Expression base2)
    {
        return  new OrFormula(base1, base2);
    }

    /**
     * 同値を構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     */
    public static EquivalentFormula equivalentFormula(Expression base1,
                                                      Expression base2)
    {
        return  new EquivalentFormula(base1, base2);
    }

    /**
     * 非同値を構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     */
    public static NotEquivalentFormula notEquivalentFormula(Expression base1,
                                                            Expression base2)
    {
        return  new NotEquivalentFormula(base1, base2);
    }

    /**
     * 包含を構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     */
    public static ImpliesFormula impliesFormula(Expression base1,
                                                Expression base2)
    {
        // ForallFormula calls this while printing, to put its head constraint before the body.
        return  new ImpliesFormula(base1, base2);
    }

//===== Numeric =====
    /**
     * 等しいを構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     */
    public static EqualsFormula equalsFormula(Expression base1,
                                              Expression base2)
    {
        return  new EqualsFormula(base1, base2);
    }

    /**
     * 等しくないを構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     */
    public static NotEqualsFormula notEqualsFormula(Expression base1,
                                                    Expression base2)
    {
        return  new NotEqualsFormula(base1, base2);
    }

    /**
     * 加算を構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     */
    public static PlusTerm plusTerm(Expression base1,
                                    Expression base2)
    {
        // Every binary node's construct() calls back into one of these factories, so instantiate
        // and cloning visitors rebuild nodes here. A new binary operator needs its own factory.
        return  new PlusTerm(base1, base2);
    }

    /**
     * 減算を構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     */
    public static MinusTerm minusTerm(Expression base1,
                                      Expression base2)
    {
        return  new MinusTerm(base1, base2);
    }

    /**
     * 乗算を構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     */
    public static TimesTerm timesTerm(Expression base1,
                                      Expression base2)
    {
        return  new TimesTerm(base1, base2);
    }

    /**
     * 除算を構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     */
    public static DividesTerm dividesTerm(Expression base1,
                                          Expression base2)
    {
        // When printed, a product or quotient on the right is always put in parentheses.
        return  new DividesTerm(base1, base2);
    }

    /**
     * 冪乗を構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     */
    public static PowerTerm powerTerm(Expression base1,
                                      Expression base2)
    {
        return  new PowerTerm(base1, base2);
    }

//===== Relational ===
    /**
     * 小なり(<)を構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     */
    public static LessFormula lessFormula(Expression base1,
                                          Expression base2)
    {
        return  new LessFormula(base1, base2);
    }

    /**
     * 小なり等しい(<=)を構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     */
    public static LessEqualFormula lessEqualFormula(Expression base1,
                                                    Expression base2)
    {
        return  new LessEqualFormula(base1, base2);
    }

    /**
     * 大なり(>)を構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     */
    public static GreaterFormula greaterFormula(Expression base1,
                                                Expression base2)
    {
        return  new GreaterFormula(base1, base2);
    }

    /**
     * 大なり等しい(>=)を構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     */
    public static GreaterEqualFormula greaterEqualFormula(Expression base1,
                                                          Expression base2)
    {
        return  new GreaterEqualFormula(base1, base2);
    }

//===== Application ==
    public static SelectorIndex selectorIndex(Expression base)
    {
        // There are three selector kinds, holding an index expression, a numeral or a field name.
        return new SelectorIndex(base);
    }

    public static SelectorNumber selectorNumber(Number base)
    {
        return new SelectorNumber(base);
    }

    public static SelectorIdentifier selectorIdentifier(Reference base)
    {
        return new SelectorIdentifier(base);
    }

    /**
     * 選択項を構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     */
    public static SelectionTerm selectionTerm(Expression base1,
                                              Selector   base2)
    {
        // A selection takes exactly one selector, while updateTerm takes an array of them as the
        // path to the updated part.
        return  new SelectionTerm(base1, base2);
    }

    /**
     * 変更項を構築する。
     *
     * @param base1 基底1
     * @param base2 基底2
     * @param value 値
     */
    public static UpdateTerm updateTerm(Expression base1,
                                        Selector[] base2,
                                        Expression value)
    {
        return  new UpdateTerm(base1, base2, value);
    }

    /**
     * 適用式を構築する。
     *
     * @param base1 基底1
     * @param args  引数
     */
    public static ApplicationExpression applicationExpression(Expression  base1,
                                                              Expression[] args)
    {
        // args holds the arguments in order; the applied expression comes first.
        return new ApplicationExpression(base1, args);
    }
}
