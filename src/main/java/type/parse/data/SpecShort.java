package type.parse.data;

/**
 * The primitive type {@code short}.
 */
public class SpecShort extends SpecNumber<Short> {

    public SpecShort() {
        super(short.class);
    }
}
