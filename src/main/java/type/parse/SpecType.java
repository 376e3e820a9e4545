package type.parse;

import org.apache.commons.lang3.ClassUtils;

/**
 * A type as the specification language sees it, backed by the Java class it represents.
 *
 * @param <T> the represented type
 */
public abstract class SpecType<T> {

    private Class<T> representedClass;

    protected SpecType(Class<T> representedClass) {
        this.representedClass = representedClass;
    }

    /**
     * @return the Java class this type stands for (e.g. {@code int.class})
     */
    public Class<T> getRepresentedClass() {
        return representedClass;
    }

    protected void setRepresentedClass(Class<T> representedClass) {
        this.representedClass = representedClass;
    }

    /**
     * @return the boxed class of the represented class (e.g. {@code Integer.class})
     */
    public Class<?> getObjectClass() {
        return ClassUtils.primitiveToWrapper(representedClass);
    }

    /**
     * @return the Java source name of the represented type ({@code int}, {@code java.util.List}, {@code int[][]})
     */
    @Override
    public String toString() {
        if (representedClass == null) {
            return "null";
        }
        Class<?> component = representedClass;
        String brackets = "";
        while (component.isArray()) {
            component = component.getComponentType();
            brackets += "[]";
        }
        String name = component.getCanonicalName() == null ? component.getName() : component.getCanonicalName();
        return name + brackets;
    }
}
