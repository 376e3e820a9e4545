package validation.sample;

/**
 * A class with documentation but no specification.
 */
public class Plain {
    /* pre: is not read in a block comment */
    // nor post: in a line comment

    /**
     * Returns braces, to show that a body is read past by matching its braces.
     */
    public String braces() {
        // Braces inside string and char literals must not end the body.
        return "}" + '{';
    }
}
