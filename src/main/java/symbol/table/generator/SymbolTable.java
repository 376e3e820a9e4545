/*
 * Declares the type lookups a specification checker needs: whether sub-components of an object
 * exist, whether a function's return is generic, and the types of names, fields, array components
 * and functions. The overloads taking imports resolve names through the file's imports; the others
 * start from a loaded class or a parent SpecType.
 */
package symbol.table.generator;

import java.util.Collection;
import java.util.List;

import type.parse.SpecType;

/**
 * Answers the type questions the specification checker asks about a compiled project.
 */
public interface SymbolTable {

    boolean doSubComponentsExist(Collection<String> imports, String objectName, List<String> subComponents);

    boolean hasGenericReturn(Class<?> clazz, String functionName, List<Class<?>> parameterClasses);

    SpecType getType(Collection<String> imports, String objectName);

    SpecType getFieldType(Collection<String> staticImports, String fieldName);

    SpecType getType(Class clazz);

    SpecType getArrayComponentType(Class container, String fieldName);

    SpecType getFieldType(Class clazz, String fieldName);

    SpecType getFunctionType(Class<?> clazz, String functionName, List<Class<?>> parameterClasses);

    SpecType getFunctionType(SpecType parentType, String functionName, List<Class<?>> parameterClasses);
}
