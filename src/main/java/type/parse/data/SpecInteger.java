package type.parse.data;

/**
 * The primitive type {@code int}.
 */
public class SpecInteger extends SpecNumber<Integer> {

    public SpecInteger() {
        super(int.class);
    }
}
