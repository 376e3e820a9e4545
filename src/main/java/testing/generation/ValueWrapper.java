package testing.generation;

import type.parse.SpecType;

/**
 * A piece of transformed Java text and the type of its value.
 */
public class ValueWrapper {

    private String message;
    private SpecType value;

    public ValueWrapper(String message, SpecType value) {
        this.message = message;
        this.value = value;
    }

    public String getMessage() {
        return message;
    }

    public SpecType getValue() {
        return value;
    }

    @Override
    public String toString() {
        return message;
    }
}
