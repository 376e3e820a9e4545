package type.parse.data;

/**
 * The primitive type {@code float}.
 */
public class SpecFloat extends SpecNumber<Float> {

    public SpecFloat() {
        super(float.class);
    }
}
