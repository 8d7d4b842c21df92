/*
 * Postfix accessor node whose instantiate returns a Selector.
 */
package galrolia.Syntax;

public
interface Selector extends AST {
    Selector instantiate();
}
