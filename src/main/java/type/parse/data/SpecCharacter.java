package type.parse.data;

/**
 * The primitive type {@code char}.
 */
public class SpecCharacter extends SpecNumber<Character> {

    public SpecCharacter() {
        super(char.class);
    }
}
