package galrolia.Syntax;

import java.io.PrintWriter;

/**
 * A name in the syntax tree: a reference or the identifier that a declaration or binder declares.
 */
public abstract class
Identifier extends ASTBase {

  private String name;

  public
  Identifier(String name) {

    this.name = name;
  }

  public String
  getName() {

    return(name);
  }

  public void
  setName(String name) {

    // A symbol table keeps the name that was current when the identifier was put, so a rename does
    // not move an existing entry.
    this.name = name;
  }

  public void
  printCore(PrintWriter out) {

    out.print(name);
  }

  /**
   * A name never needs parentheses, so the threshold is ignored.
   */
  public void
  printPriority(int treshold, PrintWriter out) {

    printCore(out);
  }
}
