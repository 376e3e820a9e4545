/*
 * Builds readable and mangled string names for classes, spec types, methods and constructors. For
 * an array class, getName gives the element name plus one "[]" per dimension. For a SpecObject it
 * can also append its generic parameters in angle brackets, recursively. Mangled names join a
 * member name with each parameter class name using underscores, and a Method or Constructor is
 * first wrapped in AccessibleObjectWrapper. A public method that gets a null input logs a warning
 * and returns null.
 */
package format;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import testing.generation.Parameter;
import testing.generation.reflection.AccessibleObjectWrapper;

import type.parse.SpecType;
import type.parse.data.SpecObject;

public class ClassNameFormat {

    private static Logger logger = LoggerFactory.getLogger(ClassNameFormat.class);

    public static String getName(Class clazz){
        if(clazz == null){
            logger.warn("parameter was null ");
            return null;
        }
        // Class.getName on an array returns a JVM descriptor such as "[Ljava.lang.String;", so
        // arrays are rebuilt into source-style names instead.
        if(clazz.isArray()) {
            logger.info("Retrieving name for an array");
            return getArrayName(clazz);
        }
        return clazz.getName();
    }

    public static String getName(SpecType type){
        return getName(type,false);
    }
    public static String getName(SpecType type, boolean includeGenericInfo){
        if(type == null){
            logger.warn("parameter was null");
            return null;
        }
        if(type instanceof SpecObject) {
            Collection<SpecObject> genericParameters = ((SpecObject) type).getGenericParameters();

            // Generic info is added only when asked for and when at least one parameter exists;
            // otherwise the plain class name from the last line is returned.
            if (genericParameters != null && !genericParameters.isEmpty() && includeGenericInfo) {
                StringBuilder stringBuilder = new StringBuilder(getName(type.getRepresentedClass()));
                stringBuilder.append("<");
                for (SpecObject genericParameter : genericParameters) {
                    stringBuilder.append(getName(genericParameter,includeGenericInfo));
                    stringBuilder.append(",");
                }
                //Removes the last comma ',' and adds a '>'
                return stringBuilder.substring(0,stringBuilder.length() -1 ) + ">";
            }
        }
        return getName(type.getRepresentedClass());
    }

    public static String getMangledName(Method method){
        if(method == null){
            logger.warn("parameter was null");
            return null;
        }
        return getMangledName(new AccessibleObjectWrapper(method));
    }

    public static String getMangledName(Constructor constructor){
        if(constructor == null){
            logger.warn("the parameter was null");
            return null;
        }
        return getMangledName(new AccessibleObjectWrapper(constructor));
    }

    public static String getMangledName(String name, Collection<Parameter> parameters){
        if(name == null || parameters == null){
            logger.warn("a parameter was null");
            return null;
        }
        final StringBuilder stringBuilder = new StringBuilder(name);
        // This removes null entries from the caller's collection itself, not from a copy.
        parameters.removeAll(Collections.singleton(null));
        for(final Parameter parameter: parameters){
            stringBuilder.append("_");
            // A parameter with no resolvable class still adds its "_" separator, so "m" with one
            // such parameter yields "m_".
            if(parameter.getType() != null && parameter.getType().getRepresentedClass() != null) {
                stringBuilder.append(parameter.getType().getRepresentedClass().getName());
            }else{
                logger.warn("Bad parameter: " + parameter);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Also returns null when the wrapper's name or parameter types are missing.
     */
    public static String getMangledName(AccessibleObjectWrapper accessibleObjectWrapper){
        if(accessibleObjectWrapper == null || accessibleObjectWrapper.getName() == null ||
                accessibleObjectWrapper.getParameterTypes() == null){
            logger.warn("parameter or the parameter's field was null ");
            return null;
        }
        //Mangled names come in a specific format ie. Methodname_Paramtype_Paramtype
        final StringBuilder stringBuilder = new StringBuilder(accessibleObjectWrapper.getName());
        // For foo(int, String) this produces "foo_int_java.lang.String"; with no parameters only
        // the name is returned.
        for(Class clazz: accessibleObjectWrapper.getParameterTypes()){
            stringBuilder.append("_");
            stringBuilder.append(clazz.getName());
        }
        return stringBuilder.toString();
    }


    private static String getArrayName(Class<?> arrayType){
        final StringBuilder stringBuilder = new StringBuilder();
        //Drills down to the base object type
        Class<?> arrayTypeCopy = arrayType;
        // For int[][] this loop ends at int, and the name "[[I" holds two "[", so "int[][]" is
        // built.
        while(arrayTypeCopy != null && arrayTypeCopy.isArray())
            arrayTypeCopy = arrayTypeCopy.getComponentType();
        stringBuilder.append(arrayTypeCopy.getName());
        //The amount of brackets should equal the amount of brackets on the top most array object
        //Example: "[[[Ljava.lang.Object;" has 3 "[" leading brackets at the beginning of the string
        for(int bracketCount = 0; bracketCount < StringUtils.countMatches(arrayType.getName(),"["); bracketCount++)
            stringBuilder.append("[]");
        return stringBuilder.toString();
    }

}
