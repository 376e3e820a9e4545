/*
 * Models a forall or exists as a Scope: its variable is the scope's declaration, its body the
 * inherited postconditions, and a list of guard conditions sits alongside. Each instance takes an
 * id from GenerationSupport when built, and nested quantifiers are found by filtering the
 * inherited nested scopes.
 */
package testing.aquisition.structure.quantifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import support.GenerationSupport;

import testing.aquisition.structure.Scope;
import testing.generation.Parameter;

import type.parse.SpecType;

/**
 * A {@code forall} or {@code exists}: its variable, its guard and its body (the postconditions).
 */
public class UniversalQuantifier extends Scope {

    /**
     * Fixed at construction; no setter changes it.
     */
    private QuantifierType quantifierType;
    private List<String> guard = new ArrayList<>();
    private int uniqueId = GenerationSupport.getQuantifierId();
    private boolean subExpression;

    public UniversalQuantifier(QuantifierType quantifierType) {
        this.quantifierType = quantifierType;
    }

    public List<String> getGuard() {
        return guard;
    }

    /**
     * @return the variable the quantifier declares, null if none
     */
    public Parameter getParameter() {
        // Only the first declaration counts; the map is a LinkedHashMap, so that is the earliest
        // one added.
        for (Map.Entry<String, SpecType> declaration : getVariableDeclarations().entrySet()) {
            return new Parameter(declaration.getKey(), declaration.getValue());
        }
        return null;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public boolean isSubExpression() {
        return subExpression;
    }

    public void setSubExpression(boolean subExpression) {
        this.subExpression = subExpression;
    }

    public QuantifierType getQuantifierType() {
        return quantifierType;
    }

    /**
     * @return the nested scopes that are quantifiers
     */
    public List<UniversalQuantifier> getNestedQuantifiers() {
        // Keeps the nested scopes' order, skipping plain scopes and if-statements.
        List<UniversalQuantifier> quantifiers = new ArrayList<>();
        for (Scope scope : getNestedScopes()) {
            if (scope instanceof UniversalQuantifier) {
                quantifiers.add((UniversalQuantifier) scope);
            }
        }
        return quantifiers;
    }
}
