package type.parse.data;

/**
 * The primitive type {@code double}.
 */
public class SpecDouble extends SpecNumber<Double> {

    public SpecDouble() {
        super(double.class);
    }
}
