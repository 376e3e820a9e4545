package testing.generation;

import format.ClassNameFormat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import manager.DataManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbol.table.generator.Accessor;
import symbol.table.generator.SymbolTable;

import testing.aquisition.structure.IfStatement;
import testing.aquisition.structure.Scope;
import testing.aquisition.structure.quantifier.QuantifierType;
import testing.aquisition.structure.quantifier.UniversalQuantifier;
import testing.generation.evaluation.ReflexiveContext;
import testing.generation.reflection.AccessibleObjectWrapper;
import testing.generation.reflection.ReflexiveSupportServices;

import type.TypeUtiltiy;
import type.parse.SpecType;
import type.parse.data.SpecArray;
import type.parse.data.SpecBoolean;
import type.parse.data.SpecCharacter;
import type.parse.data.SpecDouble;
import type.parse.data.SpecInteger;
import type.parse.data.SpecNumber;
import type.parse.data.SpecObject;

/**
 * Scope for one method or constructor that writes the Java source of its functional test as text.
 * The indent field is shared by every generator and changed while text is produced. Each step that
 * adds four spaces must remove them again.
 */
public class FuncTest extends Scope {

    /**
     * Name of the function.
     */
    private String functionName;

    /**
     * Indentation level.
     */
    private String indent;

    /**
     * Return type of the function.
     */
    private SpecType returnType;

    /**
     * Name and type of function parameters.
     */
    private List<Parameter> parameters;

    /**
     * Preconditions for the function.
     */
    private List<String> preConds = new ArrayList<String>();

    /**
     * List of imports from test file.
     */
    private Collection<String> imports;

    /**
     * List of static imports from the test file.
     */
    private Collection<String> staticImports;

    /**
     * Name of the assert method we are using.
     */
    private String assertCall;

    /**
     * Set of primed variable names.
     */
    private Set<String> primes = new HashSet<String>();

    /**
     * Flag that indicates this function returns a value.
     */
    private boolean hasReturn;

    /**
     * Field access prefix placed before the method call.
     */
    private String fieldAccess;

    /**
     * The global symbol table
     */
    private SymbolTable symTable;

    /**
     * Set of object fields that are externalized (oldVal).
     */
    private Set<String> old;

    /**
     * Statement that serves as a set up.
     */
    private String setUp;

    /**
     * The class in which the function resides.
     */
    private Class clazz;

    /**
     * The parameter classes of the function.
     */
    private Class[] parameterClasses;

    /**
     * Logger for the class.
     */
    private Logger logger = LoggerFactory.getLogger(FuncTest.class);

    /**
     * Constructor for FuncTest object.
     *
     * @param functionName  name of the function.
     * @param imports       imports from package.
     * @param staticImports static imports from package.
     * @param parameters    parameters of the method.
     * @param returnType    return type of the function.
     * @param symTable      the global symbol table
     */
    public FuncTest(String functionName, Collection<String> imports, Collection<String> staticImports, List<Parameter> parameters,
                    SpecType returnType, SymbolTable symTable) {
        // With no name given, the name comes from the return type. getMethodCall can then still
        // match it against a constructor of that name.
        if (functionName == null)
            this.functionName = ClassNameFormat.getName(returnType, true);
        else
            this.functionName = functionName;

        this.returnType = returnType;
        // A null parameter list becomes empty, so every later loop over parameters can run without
        // a null check.
        this.parameters = parameters == null ? new ArrayList<Parameter>() : parameters;
        // Default indent of six spaces until setIndLevl replaces it.
        this.indent = "      ";
        this.assertCall = "";
        this.hasReturn = false;
        this.fieldAccess = "";
        this.setUp = "";
        this.symTable = symTable;
        this.imports = imports;
        this.staticImports = staticImports;
        this.old = new HashSet<String>();

        // parameterClasses follows parameter order, and each parameter is also declared as a
        // variable of this scope.
        parameterClasses = new Class[this.parameters.size()];
        for (int index = 0; index < this.parameters.size(); index++) {
            parameterClasses[index] = this.parameters.get(index).getType().getRepresentedClass();
            super.addVariableDeclaration(parameters.get(index).getId(), parameters.get(index).getType());
        }
    }

    /**
     * Set the assert call.
     *
     * @param assertCall The string to use in place of "assertXXXXX".
     */
    public void setAssertCall(String assertCall) {
        this.assertCall = assertCall;
    }

    /**
     * Set the field access.
     *
     * @param fieldAccess The field access before the method call
     */
    public void setFieldAccess(String fieldAccess) {
        this.fieldAccess = fieldAccess;
    }

    /**
     * Set up the function
     *
     * @param setUp The set up statement
     */
    public void setSetUp(String setUp) {
        this.setUp = setUp;
    }

    /**
     * Set indentation level.
     *
     * @param level indentation level.
     */
    public void setIndLevl(int level) {
        // The indent becomes exactly level spaces, so a level of zero or less gives no indent.
        indent = "";
        for (int indPos = 0; indPos < level; indPos++)
            indent += " ";
    }

    /**
     * Get function name.
     *
     * @return name of function.
     */
    public String getFunctionName() {
        return functionName;
    }

    /**
     * Gets the function name of the unit test.
     *
     * @return Mangled name.
     */
    public String getMangledName() {
        // Same value that getDeclarations writes into methodId, which the generated test passes
        // when asking for sample points.
        return ClassNameFormat.getMangledName(getFunctionName(), getParameters());
    }

    /**
     * Get parameters.
     */
    public List<Parameter> getParameters() {
        return parameters;
    }

    /**
     * Get list of imports from file.
     *
     * @return imports.
     */
    public Collection<String> getImports() {
        return imports;
    }

    /**
     * Get list of static imports from file.
     *
     * @return static imports.
     */
    public Collection<String> getStaticImports() {
        return staticImports;
    }

    /**
     * Get list of preconditions.
     *
     * @return list of preconditions.
     */
    public List<String> getPreconditions() {
        return preConds;
    }

    /**
     * Sets preconditions of the function.
     *
     * @param preConds preconditions of the function.
     */
    public void setPreConditions(List<String> preConds) {
        // The list is stored as given, not copied, so later changes by the caller show here.
        this.preConds = preConds;
    }

    /**
     * Set flag indicating function has a return.
     *
     * @param hasRet flag indicating function has a return.
     */
    public void setHasRet(boolean hasRet) {
        this.hasReturn = hasRet;
    }

    /**
     * Add a prime identified.
     *
     * @param primeVar name of prime added.
     */
    public void addPrime(String primeVar) {
        primes.add(primeVar);
    }

    /**
     * Get type of parameter with a given ID
     *
     * @param id The id of the parameter we are looking for
     * @return SpecType representation of the parameter, null if not found
     */
    @Override
    public SpecType getParameterType(String id) {
        // First parameter whose id matches wins. Null means no parameter has that id.
        for (Parameter parameter : this.parameters) {
            if (parameter.getId().equals(id))
                return parameter.getType();
        }
        return null;
    }

    /**
     * Set the class for the function.
     *
     * @param clazz the class for the function being tested
     */
    public void setClass(Class clazz) {
        this.clazz = clazz;
    }

    /**
     * Set the externalized (oldVal) fields of the object.
     *
     * @param old Set of externalized fields (oldVal)
     */
    public void setOld(Set<String> old) {
        // Stored as given. It must not be null, because getOldDeclarations iterates over it.
        this.old = old;
    }

    /**
     * Generate functional tests for the function.
     *
     * @return functional tests.
     */
    public String generateFuncTests() {
        String tests = "";
        setPostconditions(getPostconditions());

        // Declarations come first because the test points, combinations and methodId they define
        // are read by everything emitted after them.
        tests += getDeclarations();

        // Value lists and flags for quantifiers are declared once, ahead of the combination loop.
        // Only UniversalQuantifier scopes get declarations.
        if(!this.getNestedScopes().isEmpty()) {
            tests += getParameterClassesDeclaration();

            for(Scope scope : this.getNestedScopes()) {
                if(scope instanceof UniversalQuantifier) {
                    // Wrapping the top quantifier in a GLOBAL_SCOPE holder lets
                    // getUniversalQuantifierDeclarations, which walks a holder's nested
                    // quantifiers, also declare the top one itself.
                    UniversalQuantifier quantifiers = new UniversalQuantifier(QuantifierType.GLOBAL_SCOPE);
                    quantifiers.addNestedScope(scope);

                    tests += getUniversalQuantifierDeclarations(quantifiers);
                }
            }
        }

        tests += genTests();

        return tests;
    }

    /**
     * Gets a string for the test points including the declaration of the input that
     * corresponds to index i.
     *
     * @param p : Input to the method
     * @param i : Index of the parameter that is to be used as the input
     * @return test point declaration
     */
    private String getTestPointsDeclaration(Parameter p, int i) {
        // The list element type is the object class name, so primitive parameters get their boxed
        // list type.
        String castClass = ClassNameFormat.getName(p.getType().getObjectClass());
        String declaration = indent + "List<" + castClass + "> testPoints_" + i + " = ";

        if (p.getType() instanceof SpecObject || p.getType() instanceof SpecArray)
            declaration += "javaTestUtility.getSampleObjects";
        else if (p.getType() instanceof SpecNumber || p.getType() instanceof SpecBoolean)
            declaration += "javaTestUtility.getSamplePrimitives";

        // Example: parameter "x" at index 2 gives testPoints_2 and passes "x" with its class. Each
        // generic parameter of an object type adds one more ", Name.class" argument, in
        // declaration order.
        declaration += "(testObj, methodId, \"" + p.getId() + "\", " + castClass + ".class";

        if (p.getType() instanceof SpecObject) {
            List<SpecObject> genericTypes = ((SpecObject) p.getType()).getGenericParameters();

            for (SpecObject genericType : genericTypes) {
                String genericName = ClassNameFormat.getName(genericType);
                declaration += ", " + genericName + ".class";
            }
        }

        declaration += ");\n";

        return declaration;
    }

    /**
     * Gets tests and assertions about method.
     *
     * @return method tests and assertions.
     */
    private String genTests() {
        String tests = "";

        // Put input parameter types.
        for (int parameterIndex = 0; parameterIndex < parameters.size(); parameterIndex++)
            tests += indent + ClassNameFormat.getName(parameters.get(parameterIndex).getType(), true) + " param_" + parameterIndex + ";\n";

        // With no parameters there is no combination loop, and the method call is written once.
        if (parameters.size() == 0)
            tests += "\n";

        // Loop over all variable combinations and declare/assign variables.
        if (parameters.size()>0) {
            tests += indent + "for(testComboIndex = 0; testComboIndex < combinations.length; testComboIndex++)\n";
            tests += indent +"{\n";

            indent += "    ";

            // Each row of combinations holds one index per parameter. Example: row {2, 0} gives
            // param_0 = testPoints_0.get(2) and param_1 = testPoints_1.get(0).
            for (int parameterIndex = 0; parameterIndex < parameters.size(); parameterIndex++)
                tests = tests + indent + "param_" + parameterIndex + " = " + "testPoints_" + parameterIndex + ".get(combinations[testComboIndex]" + "[" + Integer.toString(parameterIndex) + "]);\n";

            // Old values are captured inside the loop before the call, so each combination
            // compares against the state from just before its own call.
            tests += getOldDeclarations();
            tests += "\n";
        }

        // Print declaration for method call.
        tests += getMethodCall(indent, this.hasReturn);
        //print assertions for main method call.
        Collection<String> postConditions = getCleanConditions(clazz, this.getPostconditions(), this);

        // Tests for nested scopes are written before the plain postcondition asserts, and both
        // come after the method call they check.
        for(Scope scope : this.getNestedScopes()) {
            tests += this.getScopesTests(scope);
        }

        for (String condition : postConditions) {
            tests += indent + assertCall + "(" + condition + ");\n";
        }

        if(!this.getNestedScopes().isEmpty())
            tests += "\n";

        // Put set up action in place.
        tests += indent + setUp + ";\n";

        // End the for loop.
        if (parameters.size()>0) {
            // Undoes the four spaces added for the loop body; the set-up statement above runs at
            // the end of every iteration. An empty setUp yields only an empty statement.
            indent = indent.substring(0, indent.length() - 4);
            tests = tests+indent+"}\n";
        }

        return tests;
    }

    /**
     * Processes each post condition in the list of post conditions.
     *
     * @param postConditions the post conditions to remove quantifiers from (if possible)
     * @return list of post conditions
     **/
    private List<String> getCleanConditions(Class clazz, List<String> postConditions, Scope scope) {
        List<String> cleanConditions = new ArrayList<String>();

        // Null postconditions give an empty list, so no assert is written.
        if(postConditions == null) {
            return new ArrayList<String>();
        }

        // One cleaned condition per input, in the same order.
        cleanConditions.addAll(postConditions.stream().map(condition -> getCleanCondition(clazz, condition, scope)).collect(Collectors.toList()));
        return cleanConditions;
    }

    /**
     * Get a clean post condition without any quantifiers.
     *
     * @return the cleaned condition, or the original condition if nothing was produced
     **/
    private String getCleanCondition(Class clazz, String condition, Scope scope) {
        StringBuilder stringBuilder = new StringBuilder();
        SpecJexlTransformationEngine specJexlGenerationEngine = new SpecJexlTransformationEngine();
        ReflexiveContext context = new ReflexiveContext(clazz, this.imports, this.staticImports, scope);

        // Every semicolon in the condition is removed before parsing, not only a trailing one.
        condition = condition.replace(";", "");

        SpecExpression expression = (SpecExpression)specJexlGenerationEngine.createExpression(context, condition);
        stringBuilder.append(expression.getMessage());

        // When the engine produces an empty message, the semicolon-free input condition is used as
        // is.
        if(stringBuilder.toString().isEmpty())
            return condition;

        return stringBuilder.toString();
    }

    /**
     * Gets declarations about method, including declaration of oldVal
     * variables, return objects, and test points/
     *
     * @return method declarations.
     */
    private String getDeclarations() {
        // Print field definitions.
        String declarations = parameters.size() > 0 ? "" : getOldDeclarations();

        // Without parameters there is no loop to hold the old values, so they are declared here
        // once. With parameters genTests declares them per combination.
        if (!declarations.isEmpty())
            declarations += "\n";

        // Print index declaration for generation of all test combinations.
        if (parameters.size() > 0)
            declarations += indent + "int testComboIndex;\n";

        // Print declaration for return if needed.
        if (this.hasReturn) {
            // Integer, double and character returns use the boxed type, so the cast on a reflexive
            // call result, which arrives as an Object, compiles.
            declarations += "\n" + indent + getObjectType(this.returnType) + " ret;";
        }

        declarations += "\n";

        // Add method id to identify the particular method used.
        declarations += indent + "String methodId = \"" + ClassNameFormat.getMangledName(functionName, this.parameters) + "\";\n";

        // Add the test points for each parameter.
        for (int i = 0; i < parameters.size(); i++)
            declarations += getTestPointsDeclaration(parameters.get(i), i);

        // Create combination array over all test points.
        if (parameters.size() > 0)
            declarations += getCombinationsDeclaration() + "\n\n";

        return declarations;
    }

    /**
     * Get Java object type of the primitive parameter passed in. (int becomes Integer, etc)
     *
     * @param type type of the object
     * @return object type name of primitive type.
     */
    private String getObjectType(SpecType type) {
        // Only these three are boxed. Every other type uses its own toString.
        if (type instanceof SpecInteger)
            return "Integer";
        else if (type instanceof SpecDouble)
            return "Double";
        else if (type instanceof SpecCharacter)
            return "Character";

        return type.toString();
    }

    /**
     * Gets the string that declares the combinations we will be iterating through to get method inputs.
     *
     * @return combination declaration.
     */
    private String getCombinationsDeclaration() {
        // Must follow the test point declarations, since it reads their sizes. Example with two
        // parameters: getCombinations(testPoints_0.size(), testPoints_1.size()).
        String declaration = indent+"int[][] combinations = CombinationSupport.getCombinations(";

        for (int argIndex = 0; argIndex < parameters.size(); argIndex++) {
            if (argIndex > 0) {
                declaration += ", ";
            }

            declaration += "testPoints_" + argIndex + ".size()";
        }

        declaration += ");";

        return declaration;
    }

    /**
     * Gets the oldVal declarations. Only works on fields we wish to
     * externalize.
     *
     * @return oldVal declarations.
     */
    private String getOldDeclarations() {
        String oldDeclarations = "";

        ReflexiveSupportServices reflexiveSupport = DataManagerFactory.getServiceManager().getReflexiveSupportService();

        // Get each oldVal value the declaration.
        for (String oldVar : old) {
            // "this" names the object itself, not a field, so it gets no old-value declaration.
            if (oldVar.equals("this")) {
                continue;
            }

            // Fields the symbol table does not know for this class are skipped rather than
            // declared.
            if (symTable.getFieldType(clazz, oldVar) == null)
                continue;

            SpecType type = symTable.getFieldType(clazz, oldVar);
            oldDeclarations += indent + ClassNameFormat.getName(type, true) + " " + oldVar + " = ";

            // If externalized field is public, we access it directly from the test object.
            if (reflexiveSupport.isPublicField(clazz, oldVar)) {

                // Primitives and Strings are stored as they are. Every other field is deep-cloned,
                // so changes the call makes to that object do not reach the saved old value.
                if (type.getRepresentedClass().isPrimitive() || String.class.isAssignableFrom(type.getRepresentedClass()))
                    oldDeclarations += "testObj." + oldVar + ";\n";
                else
                    oldDeclarations += "cloner.deepClone(" + "testObj." + oldVar + ");\n";
            }

            // We only have access to private fields through reflexive calls.
            else {
                // Non-public fields are read through getFieldValue with the boxed class, since the
                // test cannot name them directly.
                String name = ClassNameFormat.getName(type.getObjectClass());

                if (type.getRepresentedClass().isPrimitive() || String.class.isAssignableFrom(type.getRepresentedClass()))
                    oldDeclarations += "getFieldValue(testObj, \"" + oldVar + "\", " + name + ".class);\n";
                else
                    oldDeclarations += "cloner.deepClone(getFieldValue(testObj, \"" + oldVar + "\", " + name + ".class));\n";
            }
        }
        return oldDeclarations;
    }

    /**
     * Gets the method call for the test method.
     *
     * @param indent    indentation used in tests.
     * @param hasReturn flag indicating that the method has a return object.
     * @return method call.
     */
    private String getMethodCall(String indent, boolean hasReturn) {
        String methodCall = "";

        DataManagerFactory.getServiceManager().getReflexiveSupportService();

        // Check that we have a class and parameters first.
        if (clazz == null || parameters == null) {
            logger.warn("Unable to retrieve class information, class or parameters were null");
            return "";
        }

        AccessibleObjectWrapper accessibleObject = null;
        // The method is looked up first. Only if none matches the name and parameter classes is a
        // constructor of that name tried.
        List<Class<?>> parameterClasses = TypeUtiltiy.getParameterClasses(this.parameters);

        //Get the method with the proper parameters.
        Optional<Method> methodOptional = ReflexiveSupportServices.getMethod(this.clazz, this.functionName, parameterClasses);

        if(methodOptional.isPresent()) {
            accessibleObject = new AccessibleObjectWrapper(methodOptional.get());
        //Find the constructor if the method is not available.
        } else {
            Optional<Constructor> constructorOptional = ReflexiveSupportServices.getConstructor(this.clazz, this.functionName, parameterClasses);

            if(constructorOptional.isPresent()) {
                accessibleObject = new AccessibleObjectWrapper(constructorOptional.get());
            }
        }

        // Neither found: only a warning is logged and the test gets no call line.
        if(accessibleObject == null) {
            logger.warn("Unable to retrieve method or constructor: " + this.functionName);
            return "";
        }

        // Public members are called directly. All others go through javaTestUtility.getMethodValue
        // on testObj.
        if(ReflexiveSupportServices.getAccessor(accessibleObject.getModifiers()) == Accessor.PUBLIC) {
            methodCall = methodCall + indent;

            if (hasReturn)
                methodCall += "ret = ";

            // A method call gets the fieldAccess prefix. A constructor call replaces testObj with
            // the new instance. Example with two parameters: "ret = " + fieldAccess + name +
            // "(param_0, param_1);".
            methodCall = methodCall + (methodOptional.isPresent() ? this.fieldAccess : "testObj = new ") + this.functionName + "(";

            for (int argIndex = 0; argIndex < this.parameters.size(); argIndex++) {
                methodCall += "param_" + Integer.toString(argIndex);

                if (argIndex != parameters.size() - 1)
                    methodCall += ", ";  // If there are more parameters, add comma.
            }

            methodCall += ");\n";
        } else {
            // Create array of parameter values and parameter classes.
            methodCall += indent + "Object[] paramValues = {";

            for (int argIndex = 0; argIndex < parameters.size(); argIndex++) {
                methodCall += "param_" + Integer.toString(argIndex);

                if (argIndex != this.parameters.size() - 1)
                    methodCall += ", ";
            }

            methodCall += "};\n";
            methodCall += indent + "Class[] paramClasses = {";

            for (int argIndex = 0; argIndex < parameters.size(); argIndex++) {
                methodCall += ClassNameFormat.getName(parameters.get(argIndex).getType(), false) + ".class";

                if (argIndex != this.parameters.size() - 1)
                    methodCall += ", ";
            }

            methodCall += "};\n\n";

            // Do reflexive call.
            if (hasReturn)
                methodCall += indent + "ret = " + "(" + getObjectType(returnType) + ")";
            else
                methodCall += indent;

            // Only paramValues is passed here, so the name is resolved by javaTestUtility at run
            // time.
            methodCall += "javaTestUtility.getMethodValue(testObj, \"" + this.functionName + "\", paramValues);\n";
        }

        return methodCall;
    }

    /**
     * Gets return type for function.
     *
     * @return Type for return object
     */
    public SpecType getReturnType() {
        return returnType;
    }

    /**
     *  Get the tests for each subexpression
     *
     * @param scope the scope being checked for nested scopes with information
     * @return string containing the post conditions
     */
    private String getScopesTests(Scope scope) {
        // Nested FuncTest scopes produce no text. Any other scope kind throws
        // UnsupportedOperationException.
        if(scope instanceof UniversalQuantifier) {
            return getUniversalQuantifierTest((UniversalQuantifier) scope);
        } else if (scope instanceof IfStatement) {
            return getIfStatementTest((IfStatement) scope);
        } else if(scope instanceof FuncTest) {
            return "";
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Generate universal quantifier test
     *
     * @param universalQuantifier The universal quantifier
     * @return String of the test/assertion in place of the quantifier
     */
    private String getUniversalQuantifierTest(UniversalQuantifier universalQuantifier) {
        // The same index is used when the value list is declared, so the name built here matches
        // the declared list, for example "xs_3" for id "x" and index 3.
        int index = getUniversalQuantifierIndex(this, universalQuantifier);
        Parameter parameter = universalQuantifier.getParameter();

        String test = indent + "for(" + parameter.getType() + " " + parameter.getId() + " : " + getUniversalQuantifierName(universalQuantifier, index) + ")\n";

        Collection<String> postConditions = getCleanConditions(this.clazz, universalQuantifier.getPostconditions(), universalQuantifier);

        test += (indent + "{\n");

        indent += "    ";

        // The body is checked only where the guard holds: the values are drawn before the inputs the guard may name.
        List<String> guards = getCleanConditions(this.clazz, universalQuantifier.getGuard(), universalQuantifier);
        // Example: guards "a" and "b" give "((a) && (b))".
        String guard = "((" + String.join(") && (", guards) + "))";

        // Fall back to the guard when there are no postconditions.
        if(postConditions.isEmpty()) {
            // With no postconditions the guards themselves become the checked conditions, and the
            // guard turns into "true" so they are not checked under themselves.
            postConditions = guards;
            guard = "true";
        }

        String id;

        if (universalQuantifier.getQuantifierType() == QuantifierType.EXISTS)
            id = "exists_";
        else
            id = "forall_";

        id = id + universalQuantifier.getUniqueId();

        // exists: one witness must meet the guard and all of the body; both flags start afresh for each input
        if (universalQuantifier.getQuantifierType() == QuantifierType.EXISTS)
            postConditions = Collections.singletonList("(" + String.join(") && (", postConditions) + ")");
        // The flag is reset in front of the loop, so every run of this text starts from the
        // neutral value: false for exists, true for forall.
        test = indent + id + " = " + (universalQuantifier.getQuantifierType() == QuantifierType.EXISTS ? "false" : "true") + ";\n" + test;

        // Forall adds one implication per condition: flag = flag && (!guard || condition). Exists
        // ORs in the single combined condition under the guard.
        for (String postCondition : postConditions) {
            if (universalQuantifier.getQuantifierType() == QuantifierType.EXISTS)
                test += indent + id + " = " + id + " || (" + guard + " && (" + postCondition + "));\n";
            else
                test += indent + id + " = " + id + " && (!" + guard + " || (" + postCondition + "));\n";
        }

        if(universalQuantifier.getNestedScopes() != null) {
            for(Scope scope : universalQuantifier.getNestedScopes()) {
                test += getScopesTests(scope);
            }
        }

        indent = indent.substring(0, indent.length() - 4);
        test += (indent + "}\n");

        // Only a quantifier that is not a subexpression asserts its own flag.
        if (!universalQuantifier.isSubExpression())
            test += indent + this.assertCall + "(" + id + ");\n";

        return test;
    }

    /**
     * Generate if statement test
     *
     * @param ifStatement The if statement
     * @return String of the test/assertion in place of the if statement
     */
    private String getIfStatementTest(IfStatement ifStatement) {
        StringBuilder test = new StringBuilder();

        // An if statement without a guard is handled as an if-and-only-if between its then and
        // else conditions.
        if(ifStatement.getGuard() == null) {
            return this.getIFFStatementTest(ifStatement);
        }

        // The guard is cleaned against the if statement's scope. The then conditions are asserted
        // under it, and the else conditions otherwise.
        String cleanGuard = getCleanCondition(this.clazz, ifStatement.getGuard(), ifStatement);
        test.append (indent).append("if(").append(cleanGuard).append(")\n");
        test.append( indent ).append("{\n");
        indent += "    ";

        test.append(getConditionalAssertions(ifStatement.getThenConditions()));

        indent = indent.substring(0, indent.length() - 4);
        test.append( indent ).append("}\n");
        test.append( indent ).append("else\n");
        test.append( indent ).append("{\n");
        indent += "    ";

        test.append(getConditionalAssertions(ifStatement.getElseConditions()));

        indent = indent.substring(0, indent.length() - 4);
        test.append(indent).append("}\n");

        return test.toString();
    }

    /**
     * Get the conditional assertions as a result of an if/then scenario
     *
     * @param scope conditional scope with conditions
     * @return String containing the conditional assertions
     */
    private String getConditionalAssertions(Scope scope) {
        StringBuilder stringBuilder = new StringBuilder();

        // Each condition is cleaned against the given scope before it is asserted.
        for (String condition : scope.getPostconditions()) {
            condition = this.getCleanCondition(this.clazz, condition, scope);
            stringBuilder.append(indent).append(this.assertCall).append("(").append(condition).append(");\n");
        }

        return stringBuilder.toString();
    }

    /**
     * Generate if-and-only-if test.
     *
     * @param ifStatement The IFF statement coming from the parser
     * @return String of the test/assertion in place of the IFF statement
     */
    private String getIFFStatementTest(IfStatement ifStatement) {
        // Both directions are checked. When all then conditions hold, the else conditions are
        // asserted, and when all else conditions hold, the then conditions are asserted.
        StringBuilder test = new StringBuilder();
        List<String> thenConditions = this.getCleanConditions(this.clazz, ifStatement.getThenConditions().getPostconditions(), ifStatement);
        List<String> elseConditions = this.getCleanConditions(this.clazz, ifStatement.getElseConditions().getPostconditions(), ifStatement);

        test.append(indent).append("if(");

        // Conditions are joined with "&&", so the branch runs only when every one of them holds.
        for (int index = 0; index < thenConditions.size(); index++) {
            test.append(thenConditions.get(index));

            if (index < thenConditions.size() - 1)
                test.append("&&");
        }

        test.append(")\n");
        test.append(indent).append( "{\n");

        indent += "    ";

        test.append(this.getConditionalAssertions(ifStatement.getElseConditions()));

        indent = indent.substring(0, indent.length() - 4);
        test.append(indent).append("}\n");
        test.append(indent).append("if((");

        for (int index = 0; index < elseConditions.size(); index++) {
            test.append(elseConditions.get(index));

            if (index < elseConditions.size() - 1)
                test.append("&&");
        }

        test.append( "))\n");
        test.append(indent).append("{\n");

        indent += "    ";

        for(String condition : thenConditions ) {
            test.append(indent).append(this.assertCall).append("((").append(condition).append("));\n");
        }

        indent = indent.substring(0, indent.length() - 4);

        test.append(indent).append("}\n");

        // Scopes nested in an IFF are not turned into tests. Only a warning is logged.
        if(!(ifStatement.getNestedScopes() == null || ifStatement.getNestedScopes().isEmpty())){
            logger.warn("Cannot nest expressions within IFF");
        }

        return test.toString();
    }

    /**
     * Gets the declarations of the value lists and result flags for the nested quantifiers (recursive).
     *
     * @param quantifierHolder the quantifier holding the nested quantifiers.
     * @return quantifier declarations.
     */
    private String getUniversalQuantifierDeclarations(UniversalQuantifier quantifierHolder) {
        // A null holder logs a warning and declares nothing.
        if(quantifierHolder == null) {
            logger.warn("Unable to retrieve information about universal quantifiers");
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();

        for(UniversalQuantifier universalQuantifier : quantifierHolder.getNestedQuantifiers()) {
            int index = this.getUniversalQuantifierIndex(this, universalQuantifier);

            // The list is filled by getUniversalValues with the same index used in its name, so
            // the name and the requested values stay paired.
            stringBuilder.append(
                    indent +
                            "List<" + ClassNameFormat.getName(universalQuantifier.getParameter().getObjectClass()) +
                            "> " + this.getUniversalQuantifierName(universalQuantifier, index) +
                            " = javaTestUtility.getUniversalValues(testObj, methodId, " + index + ");\n"
            );

            if (universalQuantifier.getQuantifierType() == QuantifierType.EXISTS)
                stringBuilder.append(indent + "boolean exists_" + universalQuantifier.getUniqueId() + " = false;\n");
            else
                stringBuilder.append(indent + "boolean forall_" + universalQuantifier.getUniqueId() + " = true;\n");

            // The recursion declares inner quantifiers at the same top level, ahead of the loop,
            // so their flags and lists exist before any loop body uses them.
            stringBuilder.append(getUniversalQuantifierDeclarations(universalQuantifier));
        }

        return stringBuilder.toString();
    }

    /**
     * Gets the number of universal quantifiers for the quantifier holder
     *
     * @param universalQuantifier The universal quantifier to be check for nested quantifiers
     * @return integer number of universal quantifiers
     */
    private int getNumberQuantifiers(UniversalQuantifier universalQuantifier) {
        // Counts the quantifier itself plus all nested ones. Example: one quantifier with two
        // nested leaves gives 3.
        int count = 1;

        if(universalQuantifier.getNestedQuantifiers() != null) {
            for (UniversalQuantifier successor : universalQuantifier.getNestedQuantifiers()) {
                count += this.getNumberQuantifiers(successor);
            }
        }

        return count;
    }

    /**
     * Get declaration of parameter types of the method
     *
     * @return Declaration of the parameters
     */
    private String getParameterClassesDeclaration() {
        StringBuilder declaration = new StringBuilder(indent);
        declaration.append("Class[] parameterClasses = {");

        for(Parameter parameter : this.getParameters()) {
            Class clazz = parameter.getType().getRepresentedClass();

            // Primitive classes are written by their plain name, for example int.class. Other
            // types go through ClassNameFormat.
            if(clazz.isPrimitive()) {
                declaration.append(clazz.getName()).append(".class");
            } else {
                declaration.append(ClassNameFormat.getName(parameter.getType(), false)).append(".class");
            }

            declaration.append(",");
        }

        // A comma follows every entry, so the last comma is the trailing one to drop. With no
        // parameters the result is "Class[] parameterClasses = {};".
        if(declaration.lastIndexOf(",") > -1) {
            return declaration.substring(0, declaration.lastIndexOf(",")) + "};\n";
        }

        return declaration + "};\n";
    }

    /**
     * Get the index of the universal quantifier from the function test. (recursive)
     *
     * @param container the conatiner where the universal quantifier is nested
     * @param target The universal quantifier in question.
     * @return integer index of the universal quantifier, -1 if not found
     **/
    private int getUniversalQuantifierIndex(Scope container, UniversalQuantifier target) {
        // Scopes are compared with equals. A container equal to the target gives index 0.
        if(container.equals(target)) {
            return 0;
        }

        for (int index = 0; index < container.getNestedScopes().size() ; index++) {
            if (container.getNestedScopes().get(index).equals(target))
                return index;

            // A target inside a child gets that child's position plus its position inside the
            // child. Example: position 1 inside the child at position 2 gives 3.
            if(containsUniversalQuanitifer(container.getNestedScopes().get(index), target))
                return index + getUniversalQuantifierIndex(container.getNestedScopes().get(index), target);
        }

        return -1;
    }

    /**
     * Recursively determine if the universal quantifier is nested within the container
     *
     * @param container the conatiner where the universal quantifier is nested
     * @param universalQuantifier The universal quantifier in question.
     * @return boolean indicating if the universal quantifier is nested
     **/
    private boolean containsUniversalQuanitifer(Scope container, UniversalQuantifier universalQuantifier) {
        // Depth-first search through the nested scopes. The container itself is not compared.
        for(Scope scope : container.getNestedScopes()) {
            if(scope.equals(universalQuantifier))
                return true;

            if(this.containsUniversalQuanitifer(scope, universalQuantifier))
                return true;
        }

        return false;
    }

    /**
     * Gets the name of the universal quantifiers for the function at the given index
     *
     * @param universalQuantifier The universal quantifier name
     * @param index Index of the quantifier
     * @return name of the universal quantifier
     */
    private String getUniversalQuantifierName(UniversalQuantifier universalQuantifier, int index) {
        // Example: parameter id "x" and index 3 give "xs_3".
        return universalQuantifier.getParameter().getId() + "s_" + index;
    }
}
