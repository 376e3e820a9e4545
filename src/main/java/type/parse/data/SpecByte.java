package type.parse.data;

/**
 * The primitive type {@code byte}.
 */
public class SpecByte extends SpecNumber<Byte> {

    public SpecByte() {
        super(byte.class);
    }
}
