/*
 * Selectors print their core directly, with no surrounding wrapper.
 */
package galrolia.Syntax;

import java.io.PrintWriter;

public abstract
class SelectorBase extends ASTBase implements Selector {

    public void
    print(PrintWriter out) {
	printCore(out);
    }
}
