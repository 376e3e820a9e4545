package testing.generation.object;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import manager.DataManagerFactory;
import manager.DatabankManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import support.GenerationSupport;

import testing.CombinationSupport;
import testing.generation.Environment;
import testing.generation.Parameter;
import testing.generation.primitive.JavaPrimitiveGenerator;

import type.adapter.JavaTypeAdapter;
import type.parse.SpecType;
import type.parse.data.SpecBoolean;
import type.parse.data.SpecNumber;
import type.parse.data.SpecObject;

/**
 * Generates objects of a parameter's class that satisfy the preconditions naming the parameter: boxed primitives
 * and characters through {@link JavaPrimitiveGenerator}, strings from the data bank and at random, enum constants,
 * arrays, collections and maps of generated elements, abstract types through their instantiable subclasses and
 * other classes through their constructors, with arguments generated the same way to a bounded depth.
 */
public class JavaObjectGenerator {

    /** How deep arguments of arguments are generated. */
    private static final int MAX_DEPTH = 3;

    /** How many candidates are made at most for one sample. */
    private static final int ATTEMPTS = 200;

    /** The most elements a generated collection, map or object array holds. */
    private static final int MAX_ELEMENTS = GenerationSupport.PREFERRED_OBJECT_COUNT;

    /** The longest random string. */
    private static final int MAX_STRING_LENGTH = 20;

    private static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static final long SEED = 0x5BE57L;

    private static Logger logger = LoggerFactory.getLogger(JavaObjectGenerator.class);

    /**
     * @param environment the values the preconditions are evaluated over, null for none
     * @param parameter the id and type of the objects
     * @param preconditions the preconditions
     * @param count how many objects are wanted
     * @return up to count objects of the parameter's class that satisfy every precondition naming the parameter's
     * id that can be evaluated
     * @throws ObjectGenerationException when no such object can be made
     */
    public static <T> List<T> getSampleObjects(Environment environment, Parameter<T> parameter,
                                               Collection<String> preconditions, int count)
            throws ObjectGenerationException {
        Environment env = environment == null ?
                new Environment(null, new ArrayList<>(), new ArrayList<>(), null) : environment;
        List<T> objects = (List<T>) getObjects(env, parameter.getId(), parameter.getType(),
                preconditions == null ? new ArrayList<>() : preconditions, count, 0);
        if (objects.isEmpty() && count > 0) {
            throw new ObjectGenerationException("Unable to generate an instance of " + parameter.getType() +
                    (parameter.getId() == null ? "" : " for " + parameter.getId()));
        }
        return objects;
    }

    private static List<Object> getObjects(Environment environment, String id, SpecType<?> type,
                                           Collection<String> preconditions, int count, int depth) {
        Class<?> clazz = type.getRepresentedClass();
        List<String> conditions = environment.getConditions(id, preconditions);
        List<Object> objects = new ArrayList<>();
        if (clazz == null || count <= 0) {
            return objects;
        }

        SpecType<?> primitiveType = JavaTypeAdapter.getAdaptedPrimitiveType(clazz);
        if (!clazz.isArray() && primitiveType instanceof SpecNumber) {
            objects.addAll(JavaPrimitiveGenerator.getSamplePrimitiveNumbers(
                    environment, id, (SpecNumber<?>) primitiveType, conditions, count));
            return objects;
        } else if (!clazz.isArray() && primitiveType instanceof SpecBoolean) {
            objects.addAll(JavaPrimitiveGenerator.getSamplePrimitiveBooleans(environment, id, conditions));
            return objects;
        }

        Collection<?> candidates;
        if (clazz.isEnum()) {
            candidates = Arrays.asList(clazz.getEnumConstants());
        } else if (clazz == String.class) {
            candidates = getStrings(environment, id, conditions);
        } else if (depth > MAX_DEPTH) {
            candidates = new ArrayList<>();
        } else if (clazz.isArray()) {
            candidates = getArrays(environment, id, clazz, conditions, depth);
        } else if (getContainerClass(clazz) != null) {
            candidates = getContainers(environment, getContainerClass(clazz), type, depth);
        } else {
            candidates = getConstructed(environment, id, conditions, clazz, count, depth);
        }

        for (Object candidate : candidates) {
            if (objects.size() < count && !objects.contains(candidate) &&
                    environment.satisfies(id, candidate, conditions)) {
                objects.add(candidate);
            }
        }
        return objects;
    }

    /**
     * @return the data bank's strings, then random strings of the lengths the conditions name, then of random
     * lengths
     */
    private static List<Object> getStrings(Environment environment, String id, List<String> conditions) {
        List<Object> strings = new ArrayList<>(new DatabankManager<>(String.class).call());
        List<Integer> lengths = JavaPrimitiveGenerator.getLengths(environment, id, conditions);
        Random random = new Random(SEED);
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            int length = attempt < lengths.size() ? lengths.get(attempt) : random.nextInt(MAX_STRING_LENGTH + 1);
            StringBuilder string = new StringBuilder();
            for (int index = 0; index < length; index++) {
                string.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
            }
            strings.add(string.toString());
        }
        return strings;
    }

    /**
     * @return arrays of primitives from {@link JavaPrimitiveGenerator}, arrays of objects of generated elements
     */
    private static List<Object> getArrays(Environment environment, String id, Class<?> clazz,
                                          List<String> conditions, int depth) {
        List<Object> arrays = new ArrayList<>();
        Class<?> component = clazz;
        int dimensions = 0;
        while (component.isArray()) {
            component = component.getComponentType();
            dimensions++;
        }
        SpecType<?> primitiveType = JavaTypeAdapter.getAdaptedPrimitiveType(component);
        if (component.isPrimitive()) {
            for (int attempt = 0; attempt < MAX_ELEMENTS; attempt++) {
                Object array = primitiveType instanceof SpecBoolean ?
                        JavaPrimitiveGenerator.getSampleBooleanArray(environment, id, conditions,
                                new int[dimensions]) :
                        JavaPrimitiveGenerator.getSampleNumberArray(environment, id, (SpecNumber<?>) primitiveType,
                                conditions, new int[dimensions]);
                if (array != null) {
                    arrays.add(array);
                }
            }
            return arrays;
        }

        List<Object> elements = getObjects(environment, null, JavaTypeAdapter.getAdaptedType(clazz.getComponentType()),
                new ArrayList<>(), MAX_ELEMENTS, depth + 1);
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            int size = elements.isEmpty() ? 0 : attempt % (MAX_ELEMENTS + 1);
            Object array = Array.newInstance(clazz.getComponentType(), size);
            for (int index = 0; index < size; index++) {
                Array.set(array, index, elements.get((attempt + index) % elements.size()));
            }
            arrays.add(array);
        }
        return arrays;
    }

    /**
     * @return the class a collection or map of the given class is made of: the class itself when it can be made
     * with no arguments, else the first of ArrayList, HashSet and HashMap that is one; null when it is neither
     */
    private static Class<?> getContainerClass(Class<?> clazz) {
        if (!Collection.class.isAssignableFrom(clazz) && !Map.class.isAssignableFrom(clazz)) {
            return null;
        }
        if (!clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers())) {
            try {
                clazz.getConstructor();
                return clazz;
            } catch (NoSuchMethodException exception) {
                // A standard container stands in for it
            }
        }
        for (Class<?> container : Arrays.asList(ArrayList.class, HashSet.class, HashMap.class)) {
            if (clazz.isAssignableFrom(container)) {
                return container;
            }
        }
        return null;
    }

    /**
     * @return collections (or maps) of 0 to {@link #MAX_ELEMENTS} elements generated for the type's generic
     * parameters; only the empty one when the type has none
     */
    private static List<Object> getContainers(Environment environment, Class<?> container, SpecType<?> type,
                                              int depth) {
        List<SpecObject> generics = type instanceof SpecObject ?
                ((SpecObject<?>) type).getGenericParameters() : new ArrayList<>();
        boolean map = Map.class.isAssignableFrom(container);
        List<Object> keys = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        if (generics.size() >= (map ? 2 : 1)) {
            keys = getObjects(environment, null, generics.get(0), new ArrayList<>(), MAX_ELEMENTS, depth + 1);
            values = map ? getObjects(environment, null, generics.get(1), new ArrayList<>(), MAX_ELEMENTS,
                    depth + 1) : keys;
        }

        List<Object> containers = new ArrayList<>();
        int variants = keys.isEmpty() || values.isEmpty() ? 1 : ATTEMPTS;
        for (int attempt = 0; attempt < variants; attempt++) {
            int size = variants == 1 ? 0 : attempt % (MAX_ELEMENTS + 1);
            try {
                Object instance = container.getConstructor().newInstance();
                for (int index = 0; index < size; index++) {
                    Object key = keys.get((attempt + index) % keys.size());
                    Object value = values.get((attempt / (MAX_ELEMENTS + 1) + index) % values.size());
                    if (map) {
                        ((Map<Object, Object>) instance).put(key, value);
                    } else {
                        ((Collection<Object>) instance).add(key);
                    }
                }
                containers.add(instance);
            } catch (ReflectiveOperationException | RuntimeException exception) {
                logger.debug("Unable to fill a " + container.getName(), exception);
            }
        }
        return containers;
    }

    /**
     * @return up to count instances that satisfy the conditions, made by the constructors of the class (of its
     * instantiable subclasses when it is abstract), public constructors first, each called with the pairwise
     * combinations of generated arguments
     */
    private static List<Object> getConstructed(Environment environment, String id, List<String> conditions,
                                               Class<?> clazz, int count, int depth) {
        List<Class<?>> classes = new ArrayList<>();
        if (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())) {
            List<? extends Class<?>> subClasses = DataManagerFactory.getServiceManager().getReflexiveSupportService()
                    .getInstantiableSubClasses(clazz);
            if (subClasses != null) {
                classes.addAll(subClasses);
            }
        } else {
            classes.add(clazz);
        }

        List<Object> instances = new ArrayList<>();
        for (Class<?> instantiable : classes) {
            List<Constructor<?>> constructors = new ArrayList<>(Arrays.asList(instantiable.getDeclaredConstructors()));
            constructors.removeIf(Constructor::isSynthetic);
            constructors.sort(Comparator.comparing(constructor -> !Modifier.isPublic(constructor.getModifiers())));
            for (Constructor<?> constructor : constructors) {
                for (Object instance : construct(constructor, depth)) {
                    if (instances.size() < count && environment.satisfies(id, instance, conditions)) {
                        instances.add(instance);
                    }
                }
                if (instances.size() == count) {
                    return instances;
                }
            }
        }
        return instances;
    }

    private static List<Object> construct(Constructor<?> constructor, int depth) {
        List<Object> instances = new ArrayList<>();
        if (!constructor.trySetAccessible()) {
            return instances;
        }
        Type[] argumentTypes = constructor.getGenericParameterTypes();
        Class<?>[] argumentClasses = constructor.getParameterTypes();
        if (argumentTypes.length != argumentClasses.length) {
            argumentTypes = argumentClasses;
        }

        List<List<Object>> arguments = new ArrayList<>();
        int[] sizes = new int[argumentTypes.length];
        for (int index = 0; index < argumentTypes.length; index++) {
            List<Object> pool = getObjects(new Environment(null, new ArrayList<>(), new ArrayList<>(), null), null,
                    getSpecType(argumentTypes[index], argumentClasses[index]), new ArrayList<>(),
                    GenerationSupport.PREFERRED_OBJECT_COUNT, depth + 1);
            if (pool.isEmpty() && !argumentClasses[index].isPrimitive()) {
                pool = Collections.singletonList(null);
            } else if (pool.isEmpty()) {
                return instances;
            }
            arguments.add(pool);
            sizes[index] = pool.size();
        }

        int[][] combinations = sizes.length == 0 ? new int[1][0] : CombinationSupport.getCombinations(sizes);
        for (int[] combination : combinations) {
            Object[] values = new Object[combination.length];
            for (int index = 0; index < combination.length; index++) {
                values[index] = arguments.get(index).get(combination[index]);
            }
            try {
                instances.add(constructor.newInstance(values));
            } catch (ReflectiveOperationException | RuntimeException exception) {
                logger.debug("The constructor " + constructor + " refused its arguments", exception);
            }
        }
        return instances;
    }

    /**
     * @return the Spec type of a constructor's parameter, with the generic parameters it is given
     */
    private static SpecType<?> getSpecType(Type type, Class<?> clazz) {
        SpecType<?> specType = JavaTypeAdapter.getAdaptedType(clazz);
        if (type instanceof ParameterizedType && specType instanceof SpecObject) {
            ((SpecObject<?>) specType).addGenericParameters(
                    DataManagerFactory.getServiceManager().getReflexiveSupportService().getGenericComponents(type));
        }
        return specType;
    }
}
