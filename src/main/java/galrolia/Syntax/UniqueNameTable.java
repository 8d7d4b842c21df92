package galrolia.Syntax;

import galrolia.Semantics.Environment;
import galrolia.Semantics.ValueSymbol;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The UniqueNameTable class provides the ability to make quantified
 * variables unique.  
 * 
 * The general strategy is to make sure quantified variables are
 * unique, and to make sure they have systematic names that can be used
 * in the generated specifications.
 *
 * The key is to create a systematic name with a number appended.
 * We can now create any identifier name, as long as we analyze
 * the identifier name to extract the base name.
 */
public final class UniqueNameTable {
    /**
     * A mutable counter, so a count can be raised in place without storing it again.
     */
    private static final class Int {
        int value;
        Int(int value) {
            this.value = value;
        }
    }
    
    /**
     * Maps a base name to the next suffix number to hand out for it.
     */
    private HashMap table;
    
    public UniqueNameTable() {
        table = new HashMap();
    }
    
    public UniqueNameTable(Environment env) {
        this();
        Iterator iterator = env.getValueSymbols().iterator();
        while (iterator.hasNext()) {
            ValueSymbol symbol = (ValueSymbol) iterator.next();
            String name = symbol.getIdentifier().getName();
            int ext = getExtension(name);
            // Names with no underscore, or with a non-numeric suffix, do not reserve any number.
            if (ext == -1) continue;
            String base = getBaseName(name);
            Int number = (Int) table.get(base);
            if (number == null) {
                table.put(base, new Int(ext+1));
            } else {
                // Keeps the largest suffix seen plus one: "x_2" and "x_5" leave 6 for base "x".
                number.value = Math.max(number.value, ext+1);
            }
        }
    }
    
    public String getUniqueName(String name) {
        // Any existing suffix is dropped first, so "x_3" and "x" share the counter for "x".
        name = getBaseName(name);
        Int number = (Int) table.get(name);
        if (number != null) {
            int v = number.value;
            // Advanced after reading, so repeated calls give x_0, x_1, x_2 and never repeat.
            number.value++; // increment for next time
            return name + "_" + Integer.toString(v);
        } else {
            number = new Int(1); // 1 = 0 + 1
            table.put(name, number);
            return name + "_0";
        }
    }
    
    /**
     * Cuts at the last underscore whatever follows it: "a_b" gives "a" and "a_1" gives "a".
     */
    public static String getBaseName(String name) {
        int pos = name.lastIndexOf('_');
        if (pos == -1) return name;
        return name.substring(0, pos);
    }
    
    /**
     * Returns -1 when there is no underscore or the suffix is not an integer, e.g. "x_y" gives -1
     * and "x_7" gives 7.
     */
    private static int getExtension(String name) {
        int pos = name.lastIndexOf('_');
        if (pos == -1) return -1;
        String s = name.substring(pos+1);
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
