/*
 * Sample class whose single private generic field the symbol table test looks up.
 */
package symbol.table.generator.sample;

import java.util.ArrayList;

public class Inventory {
    private ArrayList<String> items = new ArrayList<>();
}
