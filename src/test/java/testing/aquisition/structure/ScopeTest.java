/*
 * Checks that a Scope resolves a name in its own declarations first and then up its parent chain.
 * The quantifier's boolean x therefore hides the function's integer x, and a name declared nowhere
 * gives null.
 */
package testing.aquisition.structure;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testing.aquisition.structure.quantifier.QuantifierType;
import testing.aquisition.structure.quantifier.UniversalQuantifier;

import type.parse.data.SpecBoolean;
import type.parse.data.SpecInteger;

public class ScopeTest {

    @Test
    public void findsDeclarationsInItselfThenItsParents() {
        Scope function = new Scope();
        function.addVariableDeclaration("x", new SpecInteger());
        UniversalQuantifier forall = new UniversalQuantifier(QuantifierType.FORALL);
        forall.addVariableDeclaration("x", new SpecBoolean());
        forall.setParent(function);
        Scope then = new Scope();
        then.setParent(forall);

        // then declares nothing, so x comes from forall, its nearest parent.
        assertTrue(then.getParameterType("x") instanceof SpecBoolean);
        assertTrue(function.getParameterType("x") instanceof SpecInteger);
        assertNull(then.getParameterType("y"));
    }
}
