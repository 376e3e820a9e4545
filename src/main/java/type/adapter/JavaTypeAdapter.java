package type.adapter;

import org.apache.commons.lang3.ClassUtils;

import type.parse.SpecType;
import type.parse.data.SpecArray;
import type.parse.data.SpecBoolean;
import type.parse.data.SpecByte;
import type.parse.data.SpecCharacter;
import type.parse.data.SpecDouble;
import type.parse.data.SpecFloat;
import type.parse.data.SpecInteger;
import type.parse.data.SpecLong;
import type.parse.data.SpecObject;
import type.parse.data.SpecShort;
import type.parse.special.SpecVoid;

/**
 * Adapts Java classes to the types of the specification language.
 */
public class JavaTypeAdapter {

    /**
     * @param clazz a Java class
     * @return its Spec type: primitives to their Spec type, arrays to SpecArray, void to SpecVoid, a Spec type class
     * to an instance of itself, any other class to SpecObject; null for null
     */
    public static SpecType getAdaptedType(Class clazz) {
        if (clazz == null) {
            return null;
        } else if (clazz == void.class) {
            return new SpecVoid();
        } else if (clazz.isPrimitive()) {
            return getAdaptedPrimitiveType(clazz);
        } else if (clazz.isArray()) {
            return new SpecArray<>(clazz);
        } else if (SpecType.class.isAssignableFrom(clazz)) {
            try {
                return (SpecType) clazz.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // An abstract Spec type is an ordinary class to the specification
            }
        }
        return new SpecObject<>(clazz);
    }

    /**
     * @param clazz a primitive class, its wrapper, or an array of either
     * @return the Spec number or boolean type of the class (of its component for an array), null for other classes
     */
    public static SpecType getAdaptedPrimitiveType(Class clazz) {
        if (clazz == null) {
            return null;
        }
        while (clazz.isArray()) {
            clazz = clazz.getComponentType();
        }
        Class primitive = ClassUtils.wrapperToPrimitive(clazz);
        primitive = primitive == null ? clazz : primitive;

        if (primitive == int.class) {
            return new SpecInteger();
        } else if (primitive == long.class) {
            return new SpecLong();
        } else if (primitive == short.class) {
            return new SpecShort();
        } else if (primitive == byte.class) {
            return new SpecByte();
        } else if (primitive == double.class) {
            return new SpecDouble();
        } else if (primitive == float.class) {
            return new SpecFloat();
        } else if (primitive == char.class) {
            return new SpecCharacter();
        } else if (primitive == boolean.class) {
            return new SpecBoolean();
        }
        return null;
    }
}
