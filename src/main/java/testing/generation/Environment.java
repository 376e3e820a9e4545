package testing.generation;

import java.util.Collection;

import testing.aquisition.structure.Scope;
import testing.generation.evaluation.ReflexiveContext;

// SKELETON: issue 6 replaces this file
public class Environment extends ReflexiveContext {
    public Environment(Object instance, Collection<String> imports, Collection<String> staticImports, Scope scope) {
        super(instance == null ? null : instance.getClass(), imports, staticImports, scope);
    }
}
