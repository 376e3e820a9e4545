/*
 * Pairs an id with a SpecType, both fixed at construction; its class and text form come from the
 * type.
 */
package testing.generation;

import type.parse.SpecType;

/**
 * A named, typed variable: a method parameter or a quantifier's variable.
 */
public class Parameter<T> {

    private String id;
    private SpecType<T> type;

    public Parameter(String id, SpecType<T> type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public SpecType<T> getType() {
        return type;
    }

    /**
     * Delegates to the type, so it needs a non-null type.
     */
    public Class<?> getObjectClass() {
        return type.getObjectClass();
    }

    @Override
    public String toString() {
        return type + " " + id;
    }
}
