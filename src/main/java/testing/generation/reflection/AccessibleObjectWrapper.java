/*
 * Wraps a reflective method or constructor and forwards its name, parameter types and modifiers to
 * it, so both kinds can be handled the same way.
 */
package testing.generation.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;

/**
 * One view of a method or a constructor.
 */
public class AccessibleObjectWrapper {

    private Executable executable;

    public AccessibleObjectWrapper(Executable executable) {
        this.executable = executable;
    }

    /**
     * For a constructor this is the declaring class's binary name.
     */
    public String getName() {
        return executable.getName();
    }

    public Class<?>[] getParameterTypes() {
        return executable.getParameterTypes();
    }

    public int getModifiers() {
        return executable.getModifiers();
    }
}
