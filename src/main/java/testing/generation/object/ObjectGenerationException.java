package testing.generation.object;

// SKELETON: issue 6 replaces this file
public class ObjectGenerationException extends Exception {
}
