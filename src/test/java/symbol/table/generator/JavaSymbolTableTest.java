/*
 * Checks that the symbol table resolves the methods of a private ArrayList<String> field to Spec
 * types, size to SpecInteger and get to the element type.
 */
package symbol.table.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

import symbol.table.generator.sample.Inventory;

import type.parse.SpecType;
import type.parse.data.SpecInteger;

public class JavaSymbolTableTest {

    @Test
    public void findsMethodsOfAnArrayListField() {
        JavaSymbolTable symbolTable = new JavaSymbolTable();
        SpecType items = symbolTable.getFieldType(Inventory.class, "items");

        assertTrue(symbolTable.getFunctionType(items, "size", new ArrayList<>()) instanceof SpecInteger);
        // get(int) must resolve to String, so the field's declared type argument is used for the
        // element type.
        assertEquals(String.class, symbolTable.getFunctionType(items, "get",
                new ArrayList<>(Collections.singletonList(int.class))).getRepresentedClass());
    }
}
