package type;

import java.util.ArrayList;
import java.util.List;

import testing.generation.Parameter;

/**
 * Helpers for Spec types.
 */
public class TypeUtiltiy {

    /**
     * @param parameters the parameters of a function
     * @return the represented classes of the parameters' types, in order
     */
    public static List<Class<?>> getParameterClasses(List<Parameter> parameters) {
        List<Class<?>> parameterClasses = new ArrayList<>();
        for (Parameter parameter : parameters) {
            parameterClasses.add(parameter.getType().getRepresentedClass());
        }
        return parameterClasses;
    }
}
