package testing.generation.object;

/**
 * Thrown when no instance of a class can be generated that satisfies the preconditions.
 */
public class ObjectGenerationException extends Exception {

    /**
     * @param message what could not be generated
     */
    public ObjectGenerationException(String message) {
        super(message);
    }
}
