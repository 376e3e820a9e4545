package testing.generation.evaluation;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.jexl2.JexlContext;

import testing.aquisition.structure.Scope;
import testing.generation.FuncTest;
import testing.generation.Parameter;

import type.adapter.JavaTypeAdapter;
import type.parse.SpecType;

/**
 * The context a condition is read in: the class under test, the file's imports and the scope of the condition.
 */
public class ReflexiveContext implements JexlContext {

    private Class<?> clazz;
    private Collection<String> imports;
    private Collection<String> staticImports;
    private Scope scope;
    private Map<String, Object> values = new HashMap<>();

    public ReflexiveContext(Class<?> clazz, Collection<String> imports, Collection<String> staticImports, Scope scope) {
        this.clazz = clazz;
        this.imports = imports;
        this.staticImports = staticImports;
        this.scope = scope;
    }

    /**
     * @return the class under test as a Spec type
     */
    public SpecType getSpecType() {
        return JavaTypeAdapter.getAdaptedType(clazz);
    }

    /**
     * @param id a quantifier variable or a method parameter
     * @return its declared type as seen from the scope, null if it is not declared there
     */
    public SpecType getParameterType(String id) {
        return scope == null ? null : scope.getParameterType(id);
    }

    public boolean isMethodParameter(String id) {
        return getMethodParameterIndex(id) > -1;
    }

    /**
     * @param id a name
     * @return the position of the parameter of that name in the enclosing FuncTest, -1 if there is none
     */
    public int getMethodParameterIndex(String id) {
        Scope current = scope;
        while (current != null && !(current instanceof FuncTest)) {
            current = current.getParent();
        }
        if (current != null) {
            List<Parameter> parameters = ((FuncTest) current).getParameters();
            for (int index = 0; index < parameters.size(); index++) {
                if (parameters.get(index).getId().equals(id)) {
                    return index;
                }
            }
        }
        return -1;
    }

    public Collection<String> getImports() {
        return imports;
    }

    public Collection<String> getStaticImports() {
        return staticImports;
    }

    @Override
    public Object get(String name) {
        return values.get(name);
    }

    @Override
    public void set(String name, Object value) {
        values.put(name, value);
    }

    @Override
    public boolean has(String name) {
        return values.containsKey(name);
    }
}
