/*
 * Supplies sample values for generated Java tests: field and method results through the reflexive
 * support service, numbers and booleans through JavaPrimitiveGenerator, and objects through
 * JavaObjectGenerator and a shared per-class object cache. Most sampling methods first resolve the
 * FuncTest matching the instance's class and a mangled method name, take its imports and
 * preconditions, and wrap them in an Environment for the generator. If no FuncTest matches,
 * imports and preconditions stay empty lists and the Environment gets a null scope. Object
 * sampling reads cached objects first, generates only the shortfall and appends the newly
 * generated objects back to the cache, so later calls see them.
 */
package testing;

import format.ClassNameFormat;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import manager.DataManagerFactory;
import manager.DatabankManager;
import manager.FileType;
import manager.JCSManager;
import manager.service.JavaFuncTestManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import support.GenerationSupport;

import testing.aquisition.structure.Scope;
import testing.aquisition.structure.quantifier.UniversalQuantifier;
import testing.generation.Environment;
import testing.generation.FuncTest;
import testing.generation.Parameter;
import testing.generation.object.JavaObjectGenerator;
import testing.generation.object.ObjectGenerationException;
import testing.generation.primitive.JavaPrimitiveGenerator;
import testing.generation.reflection.ReflexiveSupportServices;

import type.adapter.JavaTypeAdapter;
import type.parse.SpecType;
import type.parse.data.SpecArray;
import type.parse.data.SpecBoolean;
import type.parse.data.SpecNumber;
import type.parse.data.SpecObject;

/**
 * Java equivalent of the Test Utility
 * Object for being able to easily grab
 * values that are conformant with the
 * constraints specified by the 
 * Anna annotations
 * 
 *
 */
public class JavaTestUtility {

  // ================================================
  // Constants
  // ================================================
  
  /* Minimum number of universal values **/
  private static final int MIN_UNIVERSAL_COUNT = 100;
  
  // ================================================
  // Fields
  // ================================================

  /* Logger **/
  private static Logger logger = 
    LoggerFactory.getLogger (JavaTestUtility.class);

  /* Contract flag **/
  private boolean contract;

  /* Source Root **/
  private File source;
  
  /* Root Directory */
  private File rootDirectory;
 
  // ================================================
  // Constructor
  // ================================================

  public JavaTestUtility (File rootDirectory, File source, boolean contract) {
    // These three values are passed into every JavaFuncTestManager that getFuncTest builds, so
    // they decide which FuncTests any lookup can find.
    this.rootDirectory = rootDirectory; 
    this.source = source;
    this.contract = contract;
  }

  // ================================================
  // Public
  // ================================================

  public static <T> T getFieldValue (Object instance, String identifier, 
          Class<T> returnType) {
    // Static and stateless, so it can be called without building a JavaTestUtility.
    ReflexiveSupportServices reflexiveSupport = 
      DataManagerFactory.getServiceManager ().getReflexiveSupportService ();

    Optional<T> valueOptional = 
      reflexiveSupport.getFieldValue (instance, identifier, returnType);
    // A null Optional and an empty Optional both become null, so a missing field and a field
    // holding null look the same to the caller.
    return valueOptional == null ? null : valueOptional.orElse (null);
  }
  
  /**
   * Only number and boolean spec types produce values; any other primitive class yields an empty
   * list.
   */
  public <T> List<T> getSamplePrimitives (Object instance, String mangledMethodName, 
          String fieldId, Class<T> primitiveClass) {
    Class<?> instanceClazz = instance == null ? null : instance.getClass ();
    Method method = getMethod (instanceClazz, mangledMethodName);
    
    SpecType specType = JavaTypeAdapter.getAdaptedPrimitiveType (primitiveClass);
    
    // Resolved once and reused for both the imports and the preconditions handed to the generator.
    FuncTest scope = getFuncTest (instanceClazz, mangledMethodName);
    Collection<String> imports = scope == null ? new ArrayList<> () : scope.getImports ();
    Collection<String> preconditions = scope == null ? new ArrayList<> () : scope.getPreconditions ();
    
    if (scope != null) {
      imports = scope.getImports ();
      preconditions = scope.getPreconditions ();
    }
    
    List<T> primitives = new ArrayList<> ();
    // Each generator call gets a fresh Environment with an empty static import list.
    if (specType instanceof SpecNumber) {
      primitives.addAll (
        JavaPrimitiveGenerator.getSamplePrimitiveNumbers (
          new Environment (instance, imports, new ArrayList<> (), scope),
          fieldId, (SpecNumber) specType, preconditions)
      );
    } else if (specType instanceof SpecBoolean) {
      // The cast is unchecked, so if T is not Boolean the mismatch only shows as a
      // ClassCastException when the caller reads an element.
      primitives.addAll ((Collection<? extends T>)
        JavaPrimitiveGenerator.getSamplePrimitiveBooleans (
          new Environment (instance, imports, new ArrayList<> (), scope),
          fieldId, preconditions)
      );
    }

    logger.debug ("Generated: " + primitives.size () + " arrays");

    return primitives;
  }
  
  /* Arbitrary Primites */
  public <T> List<T> getSamplePrimitiveArrays (Object instance, Method method, 
                        String id, Class primitiveClass, int... dimensions) {

    // Get the Current Class
    Class<?> instanceClazz = instance == null ? null : instance.getClass (); 

    // Get Adapted Primitive Type
    SpecType specType = 
      JavaTypeAdapter.getAdaptedPrimitiveType (primitiveClass);

    // This overload mangles the Method before matching, so it finds the same FuncTest as the
    // string-based lookups.
    FuncTest scope = getFuncTest (instanceClazz, method);
      
    /* Get Data **/
    Collection<String> imports = new ArrayList<> ();
    Collection<String> preconditions = new ArrayList<> ();

    if (scope != null) {
      imports = scope.getImports ();
      preconditions = scope.getPreconditions ();
    }

    /* Draw List of Primitive Arrays **/
    List primitiveArrays = new ArrayList<> ();

    /* Generate Primitives **/
    for (int i = 0; i < GenerationSupport.PREFERRED_OBJECT_COUNT; ++ i) {
      // The loop runs PREFERRED_OBJECT_COUNT times and adds one array per pass; for a spec type
      // that is neither number nor boolean the list stays empty. With no dimensions given, the
      // varargs arrive as an empty array.
      if (specType instanceof SpecNumber) {
        primitiveArrays.add (
          JavaPrimitiveGenerator.getSampleNumberArray (
            new Environment (instance, imports, new ArrayList<> (), scope), 
            id, (SpecNumber) specType, preconditions, dimensions)
        ); 
      } else if (specType instanceof SpecBoolean) {
        primitiveArrays.add (
          JavaPrimitiveGenerator.getSampleBooleanArray (
            new Environment (instance, imports, new ArrayList<> (), scope), 
            id, preconditions, dimensions)
        );
      }
    }  

    logger.debug ("Generated: " + primitiveArrays.size () + " arrays");
    return primitiveArrays;
  }

  /**
   * Get Sample Object Instances 
   * 
   */
  public <T> T getSampleObject (Class<T> clazz) {
    // Builds a plain spec with no generic parameters and asks for four objects with a null
    // environment, no id and no preconditions.
    SpecType obj = getSpecType (clazz);
    
    Parameter parameter = new Parameter<> (null, obj); 

    List<T> objects = null;
    try {
      objects = new ArrayList<T> 
        (JavaObjectGenerator.getSampleObjects (null, parameter, new ArrayList<> (), 4));
    } catch (ObjectGenerationException e) {
      // A generation failure is only printed; objects stays null and the method returns null
      // below.
      e.printStackTrace();
    }
    
    // Caching runs before the empty check: even a null result stores an entry for the class, so
    // later containsKey checks succeed for it.
    cacheObjectsInternal (clazz, objects);

    if (objects == null || objects.size () == 0)
      return null;

    // Returns the last of the generated objects.
    return objects.get ( objects.size () -1);
  }
  
  
  /**
   * Get Sample Object Instances 
   * 
   */
  /* Get Instances of an Object **/
  public <T> List<T> getSampleObjects (Object instance, String mangledMethodName, 
                String id, Class<T> objectClass, Class<?> ...componentTypes) 
                  throws ObjectGenerationException { 

    // Delegates with PREFERRED_OBJECT_COUNT as the target number of objects.
    return getSampleObjects (instance, mangledMethodName, id, 
      GenerationSupport.PREFERRED_OBJECT_COUNT, objectClass, componentTypes);
  }
  
  /**
   * Get Sample Object Instances 
   * 
   */
  /* Get Instances of an Object **/
  public <T> List<T> getSampleObjects (Object instance, String mangledMethodName, 
                String id, int objectCount, Class<T> objectClass, 
                Class<?> ...componentTypes) 
                  throws ObjectGenerationException { 
      
    // Each component type becomes a generic parameter of the requested spec, e.g. a list class
    // with a String component type.
    Parameter parameter = new Parameter<> (id, getSpecType (objectClass, componentTypes));
      
    Class<?> instanceClazz = instance == null ? null : instance.getClass ();
    Method method = getMethod (instanceClazz, mangledMethodName);
    
    FuncTest funcTest = getFuncTest (instanceClazz, mangledMethodName);
    
    Collection<String> imports = new ArrayList<> ();
    Collection<String> preconditions = new ArrayList<> ();
    if (funcTest != null) {
      imports = funcTest.getImports ();
      preconditions = funcTest.getPreconditions ();
    }

    Environment environment = new Environment (
      instance, imports, new ArrayList<> (), funcTest);

    /* Return previously stored objects */
    /* NOTE: Make sure to add more values */ 
    JCSManager<Class<T>, Collection<T>> objectManager =
      DataManagerFactory.getUniversalObjectManager (FileType.JAVA);
      
    List<T> objects = new ArrayList<> ();
    // Cached objects come first; they are filtered against the preconditions only when a FuncTest
    // was found, otherwise all are kept.
    if (objectManager.containsKey (objectClass)) {
      objects.addAll (objectManager.get (objectClass).get ());
      objects.removeIf (object -> funcTest != null && !environment.satisfies (id, object, funcTest.getPreconditions ()));
    }
    
    // objectCount becomes the shortfall. With a target of 10 and 4 cached objects that pass, 6 are
    // generated; with 12 that pass, it becomes -2, nothing is generated and all 12 are returned
    // without trimming.
    objectCount -= objects.size ();
    List<T> generated = new ArrayList<> ();
    if (objectCount > 0) {
      objects.addAll (generated =
        JavaObjectGenerator.getSampleObjects (
            environment, parameter, preconditions, objectCount)
      ); 
    }
    
    // Only the freshly generated objects are appended to the cache, so the cached ones read above
    // are not added to it a second time.
    cacheObjectsInternal (objectClass, generated);     

    return objects;
  }
  
  /**
   * Needs a non-null instance, since getClass is called directly, and a FuncTest matching the
   * mangled name, whose scope tree holds the quantifiers.
   */
  public <T> List<T> getUniversalValues (Object instance, String mangledMethodName, int index) 
      throws ObjectGenerationException {
    
    Method method = getMethod (instance.getClass (), mangledMethodName);
    FuncTest funcTest = getFuncTest (instance.getClass (), mangledMethodName);
      
    // Quantifiers come in depth-first order, each scope before its nested scopes, and index picks
    // from that order; an index out of range throws IndexOutOfBoundsException.
    List<UniversalQuantifier> universalQuantifiers = getUniversalQuantifiers (funcTest);
    UniversalQuantifier universalQuantifier = universalQuantifiers.get (index);
    Parameter parameter = universalQuantifier.getParameter ();
    
    // The class the parameter stands for picks the branch: primitive arrays, numbers, booleans or
    // objects.
    Class clazz = parameter.getType ().getRepresentedClass ();

    String id = universalQuantifier.getParameter ().getId ();
    Collection<String> imports=  funcTest.getImports ();
    Collection<String> staticImports = funcTest.getStaticImports ();
    // Check the Type of Object
    if (GenerationSupport.isForPrimitiveGeneration (clazz)) {
      if (clazz.isArray ()) { 
        // No dimensions are passed, so the array generator receives an empty dimensions array.
        return (List<T>) getSamplePrimitiveArrays (
            instance, method, id, clazz);   
      } 
      
      else if (parameter.getType () instanceof SpecNumber) {
        // Numbers are drawn with the quantifier's guard instead of the FuncTest preconditions, and
        // the Environment takes the quantifier as its scope plus the static imports.
        return new ArrayList<> (JavaPrimitiveGenerator.getAllPrimitiveNumbers (
            new Environment (instance, imports, staticImports, universalQuantifier), 
                id, (SpecNumber) parameter.getType (), universalQuantifier.getGuard ()));
      }
      
      else if (parameter.getType () instanceof SpecBoolean) {
        return new ArrayList<> (JavaPrimitiveGenerator.getSamplePrimitiveBooleans (
            new Environment (instance, imports, staticImports, universalQuantifier), 
                id, universalQuantifier.getGuard ()));
      }
      
      // Primitive types that are neither arrays, numbers nor booleans are rejected.
      throw new RuntimeException ("Unsupported operation");
    } else {
      // Non-primitive types get databank, cached and generated objects.
      return getAllObjects (instance, mangledMethodName, id, clazz);
    }
  }

  public <T> T getMethodValue (Object instance, String id, Object ...parameterValues) {
    ReflexiveSupportServices reflexiveSupportServices = 
      DataManagerFactory.getServiceManager ().getReflexiveSupportService ();

    // The variable arguments are wrapped as a list; a null or empty Optional below yields null.
    Optional<?> optionalValue = reflexiveSupportServices.getMethodValue (
        instance, id, Arrays.asList (parameterValues));

    if (optionalValue != null && optionalValue.isPresent ()) {
        return (T) optionalValue.get ();
    }
    
    return null;
  }

  /**
   * Public form of cacheObjectsInternal that accepts a raw collection.
   */
  public <T> void cacheObjects (Class<T> type, Collection toCache) {
    JCSManager<Class<T>, Collection<T>> objectManager =
      DataManagerFactory.getUniversalObjectManager (FileType.JAVA);
      
    // Reads the existing collection or starts a new one, appends every element, duplicates
    // included, and stores it back under the same class key; null input adds nothing.
    Collection<T> collection = objectManager.get (type).orElse (new ArrayList<> ());
    toCache = toCache == null ? new ArrayList<> () : toCache;
      
    collection.addAll (toCache);
    objectManager.put (type, collection);    
  }

  // ================================================
  // Private
  // ================================================
  
  private FuncTest getFuncTest (Class<?> clazz, Method method) {
    // The method is mangled with ClassNameFormat so both overloads compare the same kind of name.
    return getFuncTest (clazz, ClassNameFormat.getMangledName (method));
  }

  /**
   * Every call builds a new JavaFuncTestManager and runs it; the first FuncTest whose mangled name
   * matches wins, and null is returned with a warning when none does.
   */
  private FuncTest getFuncTest (Class<?> clazz, String mangledName) {
    JavaFuncTestManager funcTestManager = 
            new JavaFuncTestManager (rootDirectory, source, contract, clazz);
    Collection<FuncTest> funcTests = funcTestManager.call ();
    
    /* Pattern match method */
    for (FuncTest funcTest : funcTests) {
      if (funcTest.getMangledName ().equals (mangledName)) {
        return funcTest;
      }
    }
    
    logger.warn ("Failed to identify a matching funcTest");
    return null;
  }

  /**
   * Collects the scope itself when it is a universal quantifier, then recurses into each nested
   * scope.
   */
  private List<UniversalQuantifier> getUniversalQuantifiers (Scope scope) {
    List<UniversalQuantifier> universalQuantifiers = new ArrayList<> ();
    
    if (scope instanceof UniversalQuantifier) {
      universalQuantifiers.add ((UniversalQuantifier) scope);
    }
    
    for (Scope nestedScope : scope.getNestedScopes ()) {
      universalQuantifiers.addAll (getUniversalQuantifiers (nestedScope));
    }
    
    return universalQuantifiers;
  }

  /**
   * Returns the first method whose mangled name matches, or null with a warning.
   */
  private Method getMethod (Class<?> clazz, String mangledName) {
    for (Method method : ReflexiveSupportServices.getMethods (clazz)) {
      if (ClassNameFormat.getMangledName (method).equals (mangledName)) {
        return method;
      }
    }
      
    logger.warn ("Unable to find a method with the corresponding signature");
    return null;
  }
  
  private <T> void cacheObjectsInternal (Class<T> type, 
          Collection<? extends T> toCache) {
    JCSManager<Class<T>, Collection<T>> objectManager =
      DataManagerFactory.getUniversalObjectManager (FileType.JAVA);
      
    Collection<T> collection = objectManager.get (type).orElse (new ArrayList<> ());
    toCache = toCache == null ? new ArrayList<> () : toCache;
      
    collection.addAll (toCache);
    objectManager.put (type, collection);
  }
  
  private <T> List<T> getAllObjects (Object instance, String mangledMethodName, 
          String id, Class<T> objectClass, Class<?> ...componentTypes) 
          throws ObjectGenerationException {   
    // Only the object class goes into the parameter's spec; the component types are used only when
    // topping up through getSampleObjects.
    Parameter parameter = new Parameter<> (id, getSpecType (objectClass));
      
    Class<?> instanceClazz = instance == null ? null : instance.getClass ();
    Method method = getMethod (instanceClazz, mangledMethodName);
    
    FuncTest funcTest = getFuncTest (instanceClazz, mangledMethodName);
    
    Collection<String> imports = new ArrayList<> ();
    Collection<String> preconditions = new ArrayList<> ();
    if (funcTest != null) {
      imports = funcTest.getImports ();
      preconditions = funcTest.getPreconditions ();
    }

    /* Draw Values from Data Bank */
    DatabankManager databankManager = new DatabankManager<> 
      (parameter.getObjectClass ());
    
    // Values from the databank for the parameter's object class form the start of the list.
    List<T> objects = new ArrayList<> (((Collection<T>) databankManager.call ()));
 
    /* Return previously stored objects */
    /* NOTE: Make sure to add more values */
    JCSManager<Class<T>, Collection<T>> objectManager =
      DataManagerFactory.getUniversalObjectManager (FileType.JAVA);

    // Cached objects are appended without any precondition filtering.
    if (objectManager.containsKey (parameter.getObjectClass ())) {
      objects.addAll (objectManager.get (parameter.getObjectClass ()).get ());
    }
    
    // Tops up only when there are fewer than MIN_UNIVERSAL_COUNT objects and at most
    // PREFERRED_OBJECT_COUNT. The call asks for 100 objects, and getSampleObjects returns its own
    // filtered cache entries plus generated ones up to that total, all appended to what is already
    // here.
    if (objects.size () < MIN_UNIVERSAL_COUNT && objects.size () <= GenerationSupport.PREFERRED_OBJECT_COUNT) {
        objects.addAll (getSampleObjects (
          instance, mangledMethodName, id, MIN_UNIVERSAL_COUNT, objectClass, componentTypes));
    }
    
    return objects; 
  }
  
  private <T> SpecType<T> getSpecType (Class<T> clazz) {
    return getSpecType (clazz, new Class[0]);
  }
  
  /**
   * A null class yields null, and an array class yields a SpecArray that ignores component types.
   * Otherwise each component type is turned into its own spec, with no nested component types, and
   * added as a generic parameter.
   */
  private <T> SpecType<T> getSpecType (Class<T> clazz, Class ...componentTypes) {
    if (clazz == null)
      return null;
      
    if (clazz.isArray ()) {
      return new SpecArray<> (clazz);
    }

    // Create Spec Object
    SpecObject<T> specObject = new SpecObject<> (clazz);
 
    // Add Generic Component Typse
    for (Class<?> componentType : componentTypes) {
      specObject.addGenericParameter ((SpecObject) getSpecType (componentType)); 
    }

    return specObject;
  }
}
