package type.parse.data;

/**
 * The primitive type {@code long}.
 */
public class SpecLong extends SpecNumber<Long> {

    public SpecLong() {
        super(long.class);
    }
}
