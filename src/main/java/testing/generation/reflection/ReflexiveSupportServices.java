/*
 * Gives reflective access to classes for test generation. It looks up fields, methods and
 * constructors across a class's superclass chain, reads field values and invokes methods on live
 * objects, turns generic type arguments into SpecObject trees, and resolves a source file path
 * plus its import statements to a loaded Class. Static lookups share one wrapper-to-primitive map.
 * Instance work shares a daemon thread pool, the URLs of directories and jars under the root
 * directory (used as a class loading fallback), and a Reflections scan of the Java class path that
 * the constructor starts in the background. Class resolution runs as two pool tasks: candidate
 * names are first gathered from the imports, then the name derived from the path's directories is
 * tried before each candidate, while getInstantiableSubClasses blocks until the scan finishes.
 */
package testing.generation.reflection;

import com.google.common.reflect.TypeToken;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.ClassUtils;
import org.clapper.util.io.FileUtil;
import org.reflections.Reflections;
import org.reflections.util.ClasspathHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbol.table.generator.Accessor;

import type.parse.data.SpecObject;
import type.parse.special.SpecNull;

/**
 * Various services to provide reflective information on classes by force.
 */
public class ReflexiveSupportServices {

    private static Logger logger = LoggerFactory.getLogger(ReflexiveSupportServices.class);
    /**
     * Built once when the class loads and read by getMethodWithLooseTypes, so that a wrapper
     * argument class can match a primitive parameter.
     */
    private static Map<Class<?>, Class<?>> primitiveClassMap = getPrimitiveClassMap();

    /**
     * Pending result of the class path scan started in the constructor; getInstantiableSubClasses
     * waits on it with get().
     */
    private ListenableFuture<Reflections> reflections;
    /**
     * Stays null when the constructor receives a null or missing path, in which case getClassNames
     * finds nothing for wildcard imports.
     */
    private File rootDirectory;
    /**
     * Every directory and jar found under the root, used by the URLClassLoader fallback in
     * getClassFromString; left null when the root is invalid, and any failure in that fallback
     * yields null.
     */
    private URL[] urls;
    /**
     * One worker per available processor; daemon threads do not keep the JVM alive while scans or
     * class loading are still pending.
     */
    private ListeningExecutorService listeningExecutorService = MoreExecutors.listeningDecorator(Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(),
            new ThreadFactoryBuilder().setDaemon(true).build()));

    public ReflexiveSupportServices(File rootDirectory){
        // An existing plain file is also accepted here, because getURLs turns a lone .jar file
        // into a single jar URL.
        if(rootDirectory != null && rootDirectory.exists()) {
            this.urls = getURLs(rootDirectory);
            this.rootDirectory = rootDirectory;
        } else {
            logger.warn("Unable to provide full services: invalid root directory");
        }
        // Started even without a valid root, because the scan covers the Java class path rather
        // than the root directory; the constructor returns without waiting.
        reflections = getReflections();
    }

    /**
     * Returns the first field with the given name in getFields order, so a subclass field that
     * hides a superclass field of the same name wins. A null class or name gives an empty
     * Optional.
     */
    public static Optional<Field> getField(Class<?> clazz, String fieldIdentifier){
        if(clazz == null || fieldIdentifier == null){
            return Optional.empty();
        }
        for(Field field : getFields(clazz)) {
            if(field != null && field.getName().equals(fieldIdentifier)) {
                return Optional.of(field);
            }
        }
        return Optional.empty();
    }

    /**
     * Walks from clazz up to Object, adding each level's declared fields and then its public
     * fields (these include inherited and interface fields). The LinkedHashSet drops fields
     * already seen and keeps first-seen order, so subclass fields come first. trySetAccessible
     * returns false instead of throwing when access cannot be granted, so such fields are still
     * returned. A null class gives null, not an empty collection.
     */
    public static Collection<Field> getFields(Class<?> clazz){
        if(clazz == null){
            return null;
        }
        Collection<Field> fields = new LinkedHashSet<>();
        while (clazz != null) {
            Field[] declaredFields = clazz.getDeclaredFields();
            Field[] inheritedPublicFields = clazz.getFields();
            for (Field field : declaredFields) {
                field.trySetAccessible();
                fields.add(field);
            }
            for (Field field : inheritedPublicFields) {
                field.trySetAccessible();
                fields.add(field);
            }
            clazz = clazz.getSuperclass();
        }

        return fields;
    }

    /**
     * Null inputs return null rather than an empty Optional. The source is a HashSet, so when
     * several overloads pass the assignability checks in doParametersMatch, the one returned does
     * not follow declaration order.
     */
    public static Optional<Method> getMethod(Class clazz, String methodIdentifier, List<Class<?>> parameters){
        if(clazz == null || methodIdentifier == null || parameters == null){
            return null;
        }
        return getMethods(clazz).
                parallelStream().
                filter(toFilter -> doAccesibleObjectsMatch(new AccessibleObjectWrapper(toFilter), methodIdentifier, parameters)).
                findFirst();
    }


    /**
     * Matches on name and arity, then requires every argument class to be non-null and assignable
     * to its parameter, either directly or after unwrapping to its primitive. For example, an
     * Integer argument against an int parameter fails int.isAssignableFrom(Integer), but the map
     * turns it into int.class, which matches. The first match in hash set order is returned.
     */
    public static Optional<Method> getMethodWithLooseTypes(Class<?> container, String methodName, List<Class<?>> arguments){
        Collection<Method> allMethods = getMethods(container);
        allMethods.removeAll(Collections.singleton(null));
        for(Method method : allMethods){
            Class[] parameterTypes = method.getParameterTypes();
            if(parameterTypes.length == arguments.size() && method.getName().equals(methodName)){
                boolean match = true;
                // Try to find a match. If there is no match, this is not the right method.
                int index = 0;
                Class<?> prospectiveClass = null, actualClass = null;
                // Stops at the first position that fails, so later arguments are not inspected
                // once match is false.
                while (index < parameterTypes.length && match) {
                    // Check if the paramater is available and the assignable from comparison would mean equality to the original primitive
                    prospectiveClass = arguments.get(index);
                    actualClass = parameterTypes[index];
                    // A null argument class never matches, so a method cannot be chosen for an
                    // untyped argument.
                    match = prospectiveClass != null &&
                            // Used to check equality between primitive and wrapper class replation
                            (actualClass.isAssignableFrom(prospectiveClass) ||
                                    actualClass.isAssignableFrom(primitiveClassMap.getOrDefault(prospectiveClass, prospectiveClass)));
                    index++;
                }
                if(match){
                    return Optional.of(method);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Same walk as getFields but collected into a HashSet, so order is unspecified. It includes
     * private methods declared anywhere in the chain and public interface methods. An override and
     * the method it overrides have different declaring classes and are therefore both kept. A null
     * class gives an empty set.
     */
    public static Collection<Method> getMethods(Class clazz){
        Set<Method> methods = new HashSet<>();
        if(clazz == null){
            return methods;
        }
        while (clazz != null){
            Method[] declaredMethods = clazz.getDeclaredMethods();
            Method[] inheritedPublicMethods = clazz.getMethods();
            for(Method method : declaredMethods){
                method.trySetAccessible();
                methods.add(method);
            }
            for(Method method : inheritedPublicMethods){
                method.trySetAccessible();
                methods.add(method);
            }
            clazz = clazz.getSuperclass();
        }
        return methods;
    }

    /**
     * Delegates to the same name, arity and type test as getMethod. A null class or parameter list
     * logs a warning and returns null instead of an empty Optional.
     */
    public static Optional<Constructor> getConstructor(Class<?> clazz, String identifer, List<Class<?>> parameters){
        if(clazz == null || parameters == null){
            logger.warn("Unable to find constructor: null parameter");
            return null;
        }
        Collection<Constructor> constructors = getConstructors(clazz);
        return constructors.
                parallelStream().
                filter(
                        toFilter -> doAccesibleObjectsMatch(new AccessibleObjectWrapper(toFilter), identifer, parameters)
                ).findFirst();
    }

    /**
     * Both arrays come from Class.getConstructors, so only public constructors are collected. The
     * loop stops at the first class in the chain that has any, so a class whose constructors are
     * all non-public yields its nearest superclass's public constructors instead. Interfaces and
     * null give an empty list.
     */
    public static List<Constructor> getConstructors(Class clazz){
        Set<Constructor> constructors = new HashSet<>();
        while (clazz != null && constructors.isEmpty()) {
            Constructor[] publicConstructors = clazz.getConstructors();
            Constructor[] inheritedPublicConstructors = clazz.getConstructors();
            for(Constructor constructor : publicConstructors){
                constructor.trySetAccessible();
                constructors.add(constructor);
            }
            for(Constructor constructor : inheritedPublicConstructors){
                constructor.trySetAccessible();
                constructors.add(constructor);
            }
            clazz = clazz.getSuperclass();
        }
        return new ArrayList<>(constructors);
    }

    /**
     * identifier must be non-null because equals is called on it. The requested types are passed
     * as the actual types and the declared parameter types as the expected ones.
     */
    private static boolean doAccesibleObjectsMatch(AccessibleObjectWrapper accessibleObject, String identifier, List<Class<?>> parameters){
        if(identifier.equals(accessibleObject.getName())) {
            List<Class<?>> paramTypes = Arrays.asList(accessibleObject.getParameterTypes());
            return parameters != null && paramTypes.size() == parameters.size() && doParametersMatch(parameters, paramTypes);
        }
        return false;
    }

    /**
     * Compares position by position. Two nulls agree and one null fails. A SpecNull argument type
     * is accepted for any parameter. Otherwise the parameter must be assignable from the argument
     * or have the same name, which lets a same-named class from another loader match. If neither
     * holds, both are promoted and checked again. For example, Integer against int fails the first
     * test, but after promotion Integer is compared with Integer and matches.
     */
    private static boolean doParametersMatch(List<Class<?>> actualTypes, List<Class<?>> expectedTypes) {
        if(actualTypes == null && expectedTypes == null){
            return true;
        }
        if(actualTypes == null || expectedTypes == null || actualTypes.size() != expectedTypes.size()){
            return false;
        }
        for(int parameterIndex = 0; parameterIndex < actualTypes.size(); parameterIndex++){

            Class<?> expected = expectedTypes.get(parameterIndex);
            Class<?> actual = actualTypes.get(parameterIndex);
            if(expected == null && actual == null){
                continue;
            }
            if(expected == null || actual == null){
                return false;
            }
            if(!SpecNull.class.isAssignableFrom(actual) && !expected.isAssignableFrom(actual) && !expected.getName().equals(actual.getName())){
                actual = promotePrimitive(actual);
                expected = promotePrimitive(expected);
                if(!expected.isAssignableFrom(actual) && !expected.getName().equals(actual.getName())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A primitive class is assignable only from itself, so each test is true only for that exact
     * primitive. The eight non-void primitives map to their wrappers, and every other class,
     * including wrappers, is returned unchanged.
     */
    private static Class promotePrimitive(Class<?> potentialPrimitive) {

        if(potentialPrimitive.isAssignableFrom(int.class)){
            return Integer.class;
        } else if(potentialPrimitive.isAssignableFrom(double.class)){
            return Double.class;
        } else if(potentialPrimitive.isAssignableFrom(char.class)){
            return Character.class;
        } else if(potentialPrimitive.isAssignableFrom(long.class)){
            return Long.class;
        } else if(potentialPrimitive.isAssignableFrom(byte.class)){
            return Byte.class;
        } else if(potentialPrimitive.isAssignableFrom(short.class)){
            return Short.class;
        } else if(potentialPrimitive.isAssignableFrom(float.class)){
            return Float.class;
        } else if(potentialPrimitive.isAssignableFrom(boolean.class)){
            return Boolean.class;
        }
        return potentialPrimitive;
    }
    /**
     * A null field is reported as not public.
     */
    public static boolean isPublic(Field field){
        return field != null && getAccessor(field.getModifiers()) == Accessor.PUBLIC;
    }

    public static boolean isPublic(Method method){
        return method != null && getAccessor(method.getModifiers()) == Accessor.PUBLIC;
    }

    /**
     * Checks private, then protected, then public. When none of these flags is set the member is
     * package-private; for example, the modifiers of a plain static final field give
     * PACKAGE_PROTECTED.
     */
    public static Accessor getAccessor(int modifierFlag){
        if(Modifier.isPrivate(modifierFlag)){
            return Accessor.PRIVATE;
        } else if(Modifier.isProtected(modifierFlag)) {
            return Accessor.PROTECTED;
        } else if(Modifier.isPublic(modifierFlag)){
            return Accessor.PUBLIC;
        } else { // Base case is package protected
            return  Accessor.PACKAGE_PROTECTED;
        }
    }

    /**
     * Hash map which maps each wrapper class to its primitive type.
     * @return the wrapper to primitive map
     */
    public static Map<Class<?>, Class<?>> getPrimitiveClassMap(){
        // A new map is built on every call, so changes made by a caller do not affect the shared
        // static copy. void is not included.
        Map<Class<?>, Class<?>> primitiveClassMap = new HashMap<>();
        primitiveClassMap.put(Byte.class, byte.class);
        primitiveClassMap.put(Short.class, short.class);
        primitiveClassMap.put(Integer.class, int.class);
        primitiveClassMap.put(Long.class, long.class);
        primitiveClassMap.put(Float.class, float.class);
        primitiveClassMap.put(Double.class, double.class);
        primitiveClassMap.put(Boolean.class, boolean.class);
        primitiveClassMap.put(Character.class, char.class);
        return primitiveClassMap;
    }

    /**
     * Chains two asynchronous steps: the candidate-name task, then a transformation that submits
     * the actual loading to the pool. The resulting future may complete with null when no class
     * could be loaded.
     */
    public ListenableFuture<Class<?>> getClassLoaderClass(String filePath, Collection<String> imports){

        ListenableFuture<Set<String>> potentialNamesFuture = getClassNameFromImport(filePath, imports);

        return Futures.transform(potentialNamesFuture, getClassNameTransformation(filePath));
    }

    /**
     * A null from the untyped lookup (a field holding null) is passed straight through. Otherwise
     * the value must be an instance of the wrapper of returnType; for example, int.class becomes
     * Integer.class, so a stored 5 passes. A missing field and a type mismatch both log a warning
     * and return null.
     */
    public <T> Optional<T> getFieldValue(Object instance, String id, Class<T> returnType){
        Optional<Object> value = getFieldValue(instance, id);
        if(value == null){
            return null;
        }
        if(value.isPresent() && ClassUtils.primitiveToWrapper(returnType).isAssignableFrom(value.get().getClass())) {
            return (Optional<T>) value;
        }
        logger.warn("Invalid return type found");
        return null;
    }
    /**
     * Has three outcomes: an empty Optional when an input is null, no field has that name, or the
     * read throws; null when the field exists but holds null; otherwise the value. Arrays have no
     * declared length field, so "length" is answered through Array.getLength; for example, an
     * int[3] gives Optional.of(3).
     */
    public Optional<Object> getFieldValue(Object instance, String id) {
        if(instance == null || id == null){
            return Optional.empty();
        }
        Class<?> clazz = instance.getClass();

        try {
            if(instance.getClass().isArray()){
                if(id.equals("length")) {
                    return Optional.of(Array.getLength(instance));
                } else {
                    logger.warn("Unknown array operation: " + id);
                    return Optional.empty();
                }
            }
            Optional<Field> fieldOptional = getField(clazz, id);
            if(fieldOptional.isPresent()){
                Object value = fieldOptional.get().get(instance);
                return value == null ? null : Optional.of(value);
            }
        } catch (Exception e) {
            logger.warn("Unable to access the value of the field", e);
        }
        return Optional.empty();
    }

    /**
     * A null or empty result is returned as null without a type check. A non-null value must be an
     * instance of returnType's wrapper; for example, boolean.class accepts Boolean.TRUE. Anything
     * else logs a warning and gives null.
     */
    public <T> T getMethodValue(Object instance, String id, List<?> parameterValues, Class<T> returnType){
        Optional<?> value = getMethodValue(instance, id, parameterValues);
        Object returnValue = value == null ? null : value.orElse(null);
        if(returnValue == null || ClassUtils.primitiveToWrapper(returnType).isAssignableFrom(returnValue.getClass())) {
            return (T) returnValue;
        }
        logger.warn("Invalid return type found");
        return null;
    }

    /**
     * Parameter types are the runtime classes of the arguments, so a null argument has no class
     * and yields an empty result. Primitive parameters still match through promotion in
     * doParametersMatch; for example, an Integer argument finds an int parameter, and invoke
     * unboxes it.
     */
    public Optional<?> getMethodValue(Object instance, String id, List<?> parameters){
        if(instance == null || id == null || parameters == null){
            return Optional.empty();
        }
        List<Class<?>> paramClasses = new ArrayList<>();
        for(Object parameter : parameters){
            if(parameter == null){
                return Optional.empty();
            }
            paramClasses.add(parameter.getClass());
        }
        Class clazz = instance.getClass();

        Optional<Method> methodOptional = getMethod(clazz, id, paramClasses);
        if(methodOptional.isPresent()){
            Method method = methodOptional.get();
            // Unlike the trySetAccessible call in getMethods, setAccessible throws when access
            // cannot be granted.
            method.setAccessible(true);
            try {
                // A null return value (which includes void methods) gives null rather than an
                // empty Optional. An exception thrown by the target arrives wrapped in
                // InvocationTargetException and yields an empty result.
                Object value = method.invoke(instance, parameters.toArray());
                return value == null ? null : Optional.of(value);
            } catch (IllegalAccessException e) {
                logger.warn("Illegal access while invoking method");
            } catch (InvocationTargetException e) {
                logger.warn("Illegal target while invoking method");
            }
            return Optional.empty();
        } else {
            logger.warn("No method could be found to retrieve the value of.");
            return Optional.empty();
        }
    }
    /**
     * A field declared without type arguments has its generic type equal to its raw type and gives
     * null. A parameterized field gives one SpecObject per type argument; for example,
     * List<String> gives [String]. A field typed by a type variable or generic array gives an
     * empty list.
     */
    public List<SpecObject> getGenericComponents(Field field){
        if(field == null) {
            return null;
        }
        if(field.getType().equals(field.getGenericType())) {
            // This is the base case where the field is not listed as being generic.
            return null;
        } else if(field.getGenericType() instanceof ParameterizedType) {
            return getGenericComponents(field.getGenericType());
        } else if (field.getGenericType()instanceof Class){
            List<SpecObject> components = new ArrayList<>();
            Class clazz = (Class)field.getGenericType();
            SpecObject obj = new SpecObject(clazz);
            components.add(obj);
            return components;
        } else {
            return new ArrayList<>();
        }
    }
    /**
     * Class arguments become plain SpecObjects. Parameterized arguments recurse, and their results
     * become generic parameters of a SpecObject for the raw class; for example, Map<String,
     * List<Integer>> gives [String, List with parameter Integer]. Wildcards and type variables are
     * skipped, and a non-parameterized input gives an empty list.
     */
    public List<SpecObject> getGenericComponents(Type genericType){
        if(genericType instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) genericType;
            Type[] types = parameterizedType.getActualTypeArguments();
            List<SpecObject> components = new ArrayList<>();
            for(Type typeArgument : types){
                if(typeArgument instanceof Class){
                    SpecObject obj = new SpecObject((Class)typeArgument);
                    components.add(obj);
                } else if(typeArgument instanceof ParameterizedType){
                    Type rawType = ((ParameterizedType)typeArgument).getRawType();
                    if(rawType instanceof Class) {
                        Collection<SpecObject> nestedTypes = getGenericComponents(typeArgument);
                        SpecObject complexObj = new SpecObject((Class)rawType);
                        for (SpecObject obj : nestedTypes){
                            complexObj.addGenericParameter(obj);
                        }
                        components.add(complexObj);
                    }
                }
            }
            return components;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * For a parameterized return type, Math.max turns a -1 index into 0, so the first type
     * argument is used whenever the return type is not one of the declaring class's type
     * parameters. TypeToken then reduces that argument to its raw class; for example, List<String>
     * gives String.class and Map<List<Integer>, V> gives List.class. Otherwise the erased return
     * type is returned.
     */
    public Class<?> getGenericComponents(Method method){
        if(method == null){
            return null;
        }

        if(method.getGenericReturnType() instanceof ParameterizedType){

            ParameterizedType pType = (ParameterizedType) method.getGenericReturnType();
            int index = getGenericParameterIndex(method);
            Type typeArgument = pType.getActualTypeArguments()[Math.max(index, 0)];
            return TypeToken.of(typeArgument).getRawType();
        }
        return method.getReturnType();
    }

    /**
     * Gives the position of the method's generic return type among its declaring class's type
     * parameters, or -1 if it is not one of them. For example, V get() declared in Box<K, V> gives
     * 1.
     */
    public int getGenericParameterIndex(Method method){
        Type type = method.getGenericReturnType();
        Class<?> clazz = method.getDeclaringClass();
        for(int typeIndex = 0; typeIndex < clazz.getTypeParameters().length; typeIndex++){
            if(type.equals(clazz.getTypeParameters()[typeIndex])){
                return typeIndex;
            }
        }
        return -1;
    }

    public boolean isGeneric(Method method){
        // The string forms differ only when the generic return type holds more than the erased
        // class. For example, List<String> prints as java.util.List<java.lang.String> but erases
        // to interface java.util.List, and T prints as T but erases to class java.lang.Object.
        return method != null && !method.getGenericReturnType().toString().equals(method.getReturnType().toString());
    }


    public boolean isInstantiable(Class clazz){
        // Array and primitive classes report the abstract modifier, so they also count as not
        // instantiable.
        return !clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers());
    }

    /**
     * Creates a function for asynchronous transformation. The global answers synchronously the result of the
     * future. Therefore creating an asynchronous transformation allows the total generation to run asynchronously.
     * @param filePath the file path to load to class from
     * @return a function for asynchronous transformation of class file names to a loaded class.
     */
    private AsyncFunction<Set<String>, Class<?>> getClassNameTransformation(String filePath) {
        // Runs when the candidate-name future completes, and hands the loading itself to the pool
        // rather than doing it in the completing thread.
        return potentialNames -> {
         if(filePath == null){
             logger.warn("Unable to find class: null file path");
             return null;
         }

        // Tries the name built from the path's directories first, then each import candidate in
        // hash set order, and completes with null if none loads.
        return listeningExecutorService.submit(() -> {

            File source = new File(filePath);
            Class clazz = getClassFromPath(filePath, source);
            if(clazz != null){
                return clazz;
            }
            for(String fullClassName : potentialNames) {
                clazz = getClassFromString(fullClassName);
                if(clazz != null) {
                    return clazz;
                }
            }
            return null;
        });
    };
    }

    /**
     * Attempts to determine the class name from the file path and its parent directories.
     * @param filePath the path of the source file
     * @param parent the file whose parent directories are prepended as packages
     * @return the loaded class, or null if none could be found
     */
    private Class getClassFromPath(String filePath, File parent){
        // Remove the path and trailing .java extension.
        String fullClassName = new File(filePath).getName().replace(".java", "");

        // Starts with the bare class name and adds one parent directory name per round. For
        // example, a/b/Foo.java tries Foo, then b.Foo, then a.b.Foo. A prefixed name is only tried
        // while that parent exists as a directory, so paths that are not on disk stop after the
        // bare name.
        do {
            Class clazz = getClassFromString(fullClassName);
            if(clazz != null){
                return clazz;
            }
            parent = parent.getParentFile();
            if(parent != null){
                fullClassName = parent.getName() + "." + fullClassName;
            }
        } while (parent != null && parent.isDirectory());
        return null;
    }


    /**
     * Attempts to find the given class name within the imports.
     * @param imports the list of potential imports to narrow down the search.
     * @return a set of strings that loosely match imports.
     */
    private ListenableFuture<Set<String>> getClassNameFromImport(String filePath, Collection<String> imports){
        // Removes the keyword and semicolon, turning import java.util.List; into java.util.List.
        // The set is synchronized because the parallel forEach adds to it from several threads.
        Set<String> simplifiedImports = Collections.synchronizedSet(new HashSet<>());
        if(imports != null) {
            imports.parallelStream().filter(
                    importString -> importString != null
            ).
                    forEach(
                            importString -> simplifiedImports.add(importString.replace("import ", "").replace(";", ""))
                    );
        }
        // A null file path completes with an empty set, which leaves only the path-derived name to
        // try.
        return listeningExecutorService.submit(() -> {
            if(filePath == null) {
                return new HashSet<>();
            }
            Set<String> candidates = Collections.synchronizedSet(new HashSet<>());
            // Generate a list of the imports (including the implicit one)
            Collection<String> localImports = getExpandedImports(simplifiedImports, filePath);
            // The class name is the file name without its extension, so src/x/Foo.java gives Foo.
            String localFilePath = filePath.replace(";","");
            File file = new File(localFilePath);
            String className = file.getName();
            if(className.contains(".java")) {
                className = className.substring(0, className.lastIndexOf('.'));
            }
            // Effectively final copy so the lambda below can capture it.
            String finalClassName = className;
            // Find all of the imports which correspond to the class
            localImports.parallelStream().filter(
                    imprt -> imprt != null
            ).forEach(importString -> {
                // An import is kept when any dot-separated segment equals the class name exactly.
                // For class List, java.util.List is kept but java.util.ArrayList is not, because
                // the segment must match the whole of List.
                importString = importString.replace(";","");
                String[] splitImports = importString.split("\\.");
                for(String splitImport : splitImports){
                    if(splitImport.equals(finalClassName)){
                        candidates.add(importString.replace("import", "").replace(" ", ""));
                    }
                }
            });
            return candidates;
        });
    }

    /**
     * Expands the implicit imports within files based on packages.
     * @param imports the imports within the file
     * @return all possible expansions of the implicit imports.
     */
    private Collection<String> getExpandedImports(Collection<String> imports, String path){

        // Starts from the system expansions, then resolves each wildcard package against .class
        // files under the root directory. Plain imports are added again, which can duplicate
        // entries; the candidate set downstream removes repeats.
        Collection<String> expandedImports = getExpandedSystemImports(imports, path);

        if(imports == null){
            return expandedImports;
        }
        for(String imprt : imports){
            if(imprt == null){
                continue;
            }
            if(imprt.endsWith(".*;") || imprt.endsWith(".*")) {
                // Reduces a wildcard import to its package, so com.foo.* becomes com.foo.
                imprt = imprt.replace(".*", "").replace(".*;", "").replace(" ", "").replace("import", "");
                Collection<String> classNames = getClassNames(rootDirectory, imprt);
                expandedImports.addAll(classNames);
                // Also guesses that the file's own class lives in the wildcard package by joining
                // that package with the file's base name.
                expandedImports.add(imprt+ "." + FileUtil.getFileNameNoExtension(path));
            } else {
                expandedImports.add(imprt);
            }
        }
        // Only a bare name without any dot, such as String, gets the implicit java.lang candidate
        // java.lang.String. A .java path always contains a dot and is skipped.
        if(!path.contains(".")){
            expandedImports.add("java.lang." + path);
        }

        return expandedImports;
    }

    /**
     * Wildcard imports whose text starts with java (this covers javax too) have the wildcard
     * replaced by the file's name. All other imports are passed through with the import keyword
     * removed, and a null collection gives an empty list.
     */
    private Collection<String> getExpandedSystemImports(Collection<String> imports, String path){
        Collection<String> expandedSystemImports = new ArrayList<>();

        if(imports == null){
            return expandedSystemImports;
        }
        for(String imprt : imports){
            if(imprt == null){
                continue;
            }
            imprt = imprt.replace("import", "");
            if(imprt.startsWith("java") && (imprt.endsWith("*;") || imprt.endsWith("*"))){
                // Replace with the imported class name
                File file = new File(path);
                imprt = imprt.replace(".*", "").replace(";","").replace(" ", "") + "." + file.getName();
                expandedSystemImports.add(imprt);
            } else {
                expandedSystemImports.add(imprt);
            }
        }
        return expandedSystemImports;
    }

    /**
     * Class.forName uses this class's loader and initializes the class. Any Throwable, including
     * linkage and initializer errors, falls through to a new URLClassLoader over the root's
     * directories and jars. Each call creates a fresh loader, so two fallback loads of the same
     * name produce distinct Class objects. A null name, or failure in both attempts, gives null.
     */
    private Class getClassFromString(String fullClassName){
        try {
            return Class.forName(fullClassName);
        } catch (Throwable e) {
            if(fullClassName == null){
                return null;
            }
            try {
                URLClassLoader urlClassLoader =
                        new URLClassLoader(urls, ReflexiveSupportServices.class.getClassLoader());
                return urlClassLoader.loadClass(fullClassName);
            } catch (Throwable e1) {
                return null;
            }
        }
    }

    /**
     * Recursively walks the tree. For each .class file, the canonical path is turned into dots and
     * its last two segments (extension and simple name) are dropped. For example,
     * /out/com/foo/Bar.class becomes out.com.foo, which ends with com.foo, so com.foo.Bar is
     * emitted.
     */
    private Collection<String> getClassNames(File rootDirectory, String filter) {
        ArrayList<String> classNames = new ArrayList<>();
        if(rootDirectory == null || filter == null){
            return classNames;
        }
        if(rootDirectory.isDirectory() && rootDirectory.listFiles() != null){
            for(File child : rootDirectory.listFiles()) {
                classNames.addAll(getClassNames(child, filter));
            }
        } else if(rootDirectory.getName().endsWith(".class")) {
            try {
                String fullPath = rootDirectory.getCanonicalPath();
                fullPath = fullPath.replace(File.separator, ".");
                fullPath = fullPath.substring(0, fullPath.lastIndexOf("."));
                fullPath = fullPath.substring(0, fullPath.lastIndexOf("."));
                if(fullPath.startsWith(".")){
                    fullPath = fullPath.substring(1);
                }
                if(fullPath.endsWith(filter)) {
                    String className = filter + "." + rootDirectory.getName().substring(0, rootDirectory.getName().lastIndexOf("."));
                    classNames.add(className);
                }
            } catch (IOException e) {
                // Ignore
            }
        }
        return classNames;
    }
    /**
     * Gets URLs for each folder and jar found in the source directory
     * @return the URLs of the folders and jars found.
     */
    private URL[] getURLs(File rootDirectory) {
        // Collects the root and every nested directory as separate class path roots, so
        // out/com/foo/Bar.class is reachable as com.foo.Bar through out/. Each .jar file is added
        // as a jar URL; other files are ignored. The set removes duplicates, but URLClassLoader
        // search order is then unspecified.
        Set<URL> urls = new HashSet<>();
        if(rootDirectory != null){
            if(rootDirectory.isDirectory()){
                try {
                    urls.add(rootDirectory.toURI().toURL());
                } catch (MalformedURLException e) {
                    logger.warn("Unable to create URL for: " + rootDirectory);
                }
                if(rootDirectory.listFiles() != null) {
                    for (File child : rootDirectory.listFiles()) {
                        Collections.addAll(urls, getURLs(child));
                    }
                }
            } else if(rootDirectory.getName().endsWith(".jar")){
                try {
                    // Points at the archive's root entry; for example, /lib/a.jar becomes
                    // jar:file:/lib/a.jar!/.
                    urls.add(new URL("jar", "", "file:" + rootDirectory.getAbsolutePath()+"!/"));
                } catch (MalformedURLException e) {
                    logger.warn("Unable to create URL for: " + rootDirectory);
                }
            }
        }


        return urls.toArray(new URL[urls.size()]);
    }

    /**
     * Class.getField sees only public fields, including inherited and interface ones, so true
     * means a public field with that name is reachable from clazz.
     */
    public boolean isPublicField(Class clazz, String fieldName){
        try {
            clazz.getField(fieldName);
            return true;
        } catch (NoSuchFieldException e){
            return false;
        }
    }

    /**
     * Blocks until the class path scan completes. If the scan failed, only the type itself is
     * considered. Interfaces and abstract classes are then filtered out. A null type logs a
     * warning and returns null.
     */
    public <T> List<Class<? extends T>> getInstantiableSubClasses(Class<T> type) {
        if(type == null){
            logger.warn("Null parameter");
            return null;
        }
        Set<Class<? extends T>> subTypes = new HashSet<>();
        try {
            subTypes = reflections.get().getSubTypesOf(type);
        } catch (InterruptedException | ExecutionException e) {
            logger.warn("Failed to retrieve reflections: ", e);
        }
        List<Class<? extends T>> instantiableSubTypes = new ArrayList<>();

        subTypes.add(type); // Include the type itself
        for(Class clazz : subTypes) {
            if (isInstantiable(clazz)){
                instantiableSubTypes.add(clazz);
            }
        }
        // Sorting by fully qualified name gives a stable result order, which the hash set does
        // not.
        Collections.sort(instantiableSubTypes, (left, right) -> left.getName().compareTo(right.getName()));
        return instantiableSubTypes;
    }

    /**
     * Scans the entries of the java.class.path property, not the root directory's URLs. Assigning
     * Reflections.log sets a static field, so it applies to every Reflections instance in the JVM.
     */
    private ListenableFuture<Reflections> getReflections(){
        Callable<Reflections> callable = () -> {
            Reflections.log = null;
            return new Reflections(ClasspathHelper.forJavaClassPath());
        };
        return listeningExecutorService.submit(callable);
    }


}
