package testing.aquisition.structure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import type.parse.SpecType;

/**
 * A scope of a specification: its variable declarations, postconditions and nested scopes.
 */
public class Scope {

    private Scope parent;
    private Map<String, SpecType> variableDeclarations = new LinkedHashMap<>();
    private List<Scope> nestedScopes = new ArrayList<>();
    private List<String> postconditions = new ArrayList<>();

    public void addVariableDeclaration(String id, SpecType type) {
        variableDeclarations.put(id, type);
    }

    protected Map<String, SpecType> getVariableDeclarations() {
        return variableDeclarations;
    }

    /**
     * @param id a variable's id
     * @return the declared type of the variable in this scope or, failing that, in its parents; null if none
     */
    public SpecType getParameterType(String id) {
        SpecType type = variableDeclarations.get(id);
        if (type == null && parent != null) {
            return parent.getParameterType(id);
        }
        return type;
    }

    public void addNestedScope(Scope scope) {
        nestedScopes.add(scope);
    }

    public List<Scope> getNestedScopes() {
        return nestedScopes;
    }

    public Scope getParent() {
        return parent;
    }

    public void setParent(Scope parent) {
        this.parent = parent;
    }

    public List<String> getPostconditions() {
        return postconditions;
    }

    public void setPostconditions(List<String> postconditions) {
        this.postconditions = postconditions;
    }
}
