/*
 * Implements SymbolTable by resolving names reflectively: type names are resolved through the
 * reflexive support service's class-loader lookup using the given imports, and the resulting
 * classes are wrapped as SpecType by JavaTypeAdapter. Fields and methods are looked up through the
 * static helpers of ReflexiveSupportServices, and lookups that find nothing give null or false.
 * getFunctionType on a SpecType parent is the exception: it falls back to the parent type. When a
 * method's return is generic and the parent SpecObject carries generic parameters, the parameter
 * at the index reported by the service is returned instead of the erased return type.
 */
package symbol.table.generator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;

import manager.DataManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import testing.generation.reflection.ReflexiveSupportServices;

import type.adapter.JavaTypeAdapter;
import type.parse.SpecType;
import type.parse.data.SpecObject;

public class JavaSymbolTable implements SymbolTable {

    private Logger logger = LoggerFactory.getLogger(JavaSymbolTable.class);

    /**
     * Checks if a subcomponent (field or method) exists given a set of imports and a string representation of a type
     *
     * @param imports
     * @param objectName string representation of a type
     * @param subComponents subComponent names used to reference the subComponent
     * @return true if the subcomponent exists in the type, false if type not found or type does not contain the subComponent
     */
    @Override
    public boolean doSubComponentsExist(Collection<String> imports, String objectName, List<String> subComponents) {
        ReflexiveSupportServices reflexiveSupportService = DataManagerFactory.getServiceManager().getReflexiveSupportService();
        Class objectClass = null;

        try{
            // Blocks on the lookup result; if it is interrupted or fails, objectClass stays null
            // and the private overload skips it, so the answer is false.
            objectClass = reflexiveSupportService.getClassLoaderClass(objectName, imports).get();
        } catch (InterruptedException | ExecutionException e){
            logger.warn("Failed to retrieve classes");
        }
        Class[] classes = {objectClass};

        return doSubComponentsExist(classes, subComponents);
    }

    @Override
    public boolean hasGenericReturn(Class<?> clazz, String functionName, List<Class<?>> parameterClasses) {
        ReflexiveSupportServices reflexiveSupportService = DataManagerFactory.getServiceManager().getReflexiveSupportService();

        // A null list is treated as a lookup of the no-argument overload.
        if (parameterClasses == null) {
            parameterClasses = new ArrayList<>();
        }

        Optional<Method> methodOptional = ReflexiveSupportServices.getMethod(clazz, functionName, parameterClasses);

        // A method that is not found is reported as non-generic.
        if (methodOptional.isPresent()) {
            return reflexiveSupportService.isGeneric(methodOptional.get());
        }
        return false;
    }

    @Override
    public SpecType getType(Collection<String> imports, String objectName) {
        Class clazz = null;
        ReflexiveSupportServices reflexiveSupportService = DataManagerFactory.getServiceManager().getReflexiveSupportService();

        try {
            // On interruption or failure clazz stays null and is still passed to the adapter
            // below.
            clazz = reflexiveSupportService.getClassLoaderClass(objectName, imports).get();
        }catch(InterruptedException e){
            logger.warn("Unable to retrieve the type because thread was interupted");
        } catch (ExecutionException e) {
            logger.warn("Unable to retrieve the type because an exception was thrown while retrieving the class");
        }

        return JavaTypeAdapter.getAdaptedType(clazz);
    }

    @Override
    public SpecType getFieldType(Collection<String> staticImports, String fieldName) {
        SpecType specType = null;

        for (String staticImport : staticImports) {
            // Turns an import such as "java.lang.Math.*;" into the class name "java.lang.Math",
            // which is then resolved with no further imports.
            staticImport = staticImport.replace(".*", "").replace(";", "");

            Class<?> clazz = getType(new ArrayList<String>(), staticImport).getRepresentedClass();
            specType = getFieldType(clazz, fieldName);

            // The first import whose class declares the field wins; with no imports, or no match,
            // the result is null.
            if (specType != null) {
                return specType;
            }
        }

        return specType;
    }

    @Override
    public SpecType getType(Class clazz) {

        return JavaTypeAdapter.getAdaptedType(clazz);
    }

    @Override
    public SpecType getArrayComponentType(Class container, String fieldName) {
        SpecType arrayType = getFieldType(container, fieldName);
        if (arrayType == null) {
            return null;
        }

        Class arrayClass = arrayType.getRepresentedClass();
        // getComponentType is null when the field is not an array, and that null is passed on to
        // the adapter.
        Class componentClass = arrayClass.getComponentType();

        return JavaTypeAdapter.getAdaptedType(componentClass);
    }

    @Override
    public SpecType getFieldType(Class clazz, String fieldName) {
        ReflexiveSupportServices reflexiveSupportService = DataManagerFactory.getServiceManager().getReflexiveSupportService();

        if (clazz == null) {
            return null;
        }

        // "this" resolves to the containing class itself rather than to a field.
        if (fieldName.equals("this")) {
            return JavaTypeAdapter.getAdaptedType(clazz);
        }

        Optional<Field> fieldOptional = ReflexiveSupportServices.getField(clazz,fieldName);

        if (fieldOptional.isPresent()){
            SpecType fieldType = JavaTypeAdapter.getAdaptedType(fieldOptional.get().getType());

            // For object-typed fields, the generic components that the service reports for the
            // field are attached, so later generic method returns on this type can be resolved
            // through them.
            if (fieldType instanceof SpecObject) {
                Collection<SpecObject> genericparameters = reflexiveSupportService.getGenericComponents(fieldOptional.get());
                ((SpecObject) fieldType).addGenericParameters(genericparameters);
            }

            return fieldType;
        }

        return null;
    }

    @Override
    public SpecType getFunctionType(Class<?> clazz, String functionName, List<Class<?>> parameterClasses) {
        DataManagerFactory.getServiceManager().getReflexiveSupportService();

        Optional<Method> methodOptional = ReflexiveSupportServices.getMethod(clazz, functionName, parameterClasses);

        if (methodOptional.isPresent()) {
            return JavaTypeAdapter.getAdaptedType(methodOptional.get().getReturnType());
        }

        return null;
    }

    @Override
    public SpecType getFunctionType(SpecType parentType, String functionName, List<Class<?>> parameterClasses) {
        ReflexiveSupportServices reflexiveSupportService = DataManagerFactory.getServiceManager().getReflexiveSupportService();

        if (parameterClasses == null) {
            parameterClasses = new ArrayList<>();
        }

        // A null parent skips the lookup and ends in the fallback below; the loose lookup may
        // match parameter types that are not identical.
        Optional<Method> methodOptional = parentType == null ? Optional.empty() :
                ReflexiveSupportServices.getMethodWithLooseTypes(parentType.getRepresentedClass(), functionName, parameterClasses);

        if (methodOptional.isPresent()) {
            Method method = methodOptional.get();
            // Substitution needs all three: a generic return, an object parent, and at least one
            // known generic parameter on it.
            if (reflexiveSupportService.isGeneric(method) && parentType instanceof SpecObject && !((SpecObject) parentType).getGenericParameters().isEmpty()) {
                int genericParameterIndex = reflexiveSupportService.getGenericParameterIndex(method);
                SpecObject specObject = (SpecObject)parentType;
                // An index of -1 or one past the known parameters falls back to the erased return
                // type.
                if (genericParameterIndex > -1 && genericParameterIndex < specObject.getGenericParameters().size()) {
                    return (SpecType) specObject.getGenericParameters().get(genericParameterIndex);
                }
            }

            return JavaTypeAdapter.getAdaptedType(method.getReturnType());
        }

        logger.warn("Failed to identify the function type for parent: " + parentType + " function name: " + functionName);
        // Returning the parent keeps expression typing going when the method cannot be found; it
        // is null if the parent was null.
        return parentType;
    }

    /**
     * Checks a chain of names, e.g. ["address", "getCity"] on a class with an address field: the
     * field's type is searched for getCity with the remaining list. A field match takes
     * precedence, and methods of that class are not tried even if the rest of the chain fails
     * under the field. subComponents must be non-empty, since next() on an empty list throws
     * NoSuchElementException.
     */
    private boolean doSubComponentsExist(Class[] classes, List<String> subComponents) {
        DataManagerFactory.getServiceManager().getReflexiveSupportService();

        if (classes == null || subComponents == null) {
            return false;
        }

        for (Class clazz : classes) {
            String nextSubComponent = subComponents.iterator().next();
            if (clazz == null) {
                continue;
            }

            boolean exists;
            Optional<Field> field = ReflexiveSupportServices.getField(clazz, nextSubComponent);
            if (field.isPresent()) {
                Class[] acceptingClasses = {field.get().getType()};
                exists = true;
                if (subComponents.size() > 1) {
                    exists = doSubComponentsExist(acceptingClasses, subComponents.subList(1, subComponents.size()));
                }
            } else {
                Collection<Method> methods = ReflexiveSupportServices.getMethods(clazz);
                Collection<Class> methodClasses = new ArrayList<Class>();

                // Overloads can differ in return type, so every same-named method's return type
                // becomes a candidate for the rest of the chain.
                for (Method method : methods) {
                    if (method.getName().equals(nextSubComponent)) {
                        methodClasses.add(method.getReturnType());
                    }
                }

                exists = methodClasses.size() > 0;
                if (subComponents.size() > 1 && methodClasses.size() > 0) {
                    exists = doSubComponentsExist(methodClasses.toArray(new Class[0]), subComponents.subList(1, subComponents.size()));
                }
            }

            // Any one candidate class that completes the chain is enough.
            if (exists) {
                return true;
            }
        }

        return false;
    }
}
