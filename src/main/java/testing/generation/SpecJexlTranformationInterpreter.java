/*
 * Translates a parsed JEXL expression tree into a Java source expression string and tracks the
 * SpecType of each subexpression, so that later field and method names are looked up on the right
 * class. Almost every visit returns a ValueWrapper that pairs generated text with a type; the
 * additive operator visit returns its bare image instead. The text field holds the receiver chain
 * built so far: identifier, method and size visits extend it, while binary operands, method
 * arguments and array indices clear it first. Members are resolved by reflection: non-public ones
 * become javaTestUtility calls, primed names are bound to testObj, and method parameters become
 * param_N. Because text and leadingThis are instance fields shared by the whole walk, only one
 * tree can be translated at a time.
 */
package testing.generation;

import format.ClassNameFormat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import manager.DataManagerFactory;

import org.apache.commons.jexl2.JexlEngine;
import org.apache.commons.jexl2.parser.ASTAdditiveNode;
import org.apache.commons.jexl2.parser.ASTAdditiveOperator;
import org.apache.commons.jexl2.parser.ASTAndNode;
import org.apache.commons.jexl2.parser.ASTArrayAccess;
import org.apache.commons.jexl2.parser.ASTArrayLiteral;
import org.apache.commons.jexl2.parser.ASTDivNode;
import org.apache.commons.jexl2.parser.ASTEQNode;
import org.apache.commons.jexl2.parser.ASTFalseNode;
import org.apache.commons.jexl2.parser.ASTGENode;
import org.apache.commons.jexl2.parser.ASTGTNode;
import org.apache.commons.jexl2.parser.ASTIdentifier;
import org.apache.commons.jexl2.parser.ASTLENode;
import org.apache.commons.jexl2.parser.ASTLTNode;
import org.apache.commons.jexl2.parser.ASTMethodNode;
import org.apache.commons.jexl2.parser.ASTModNode;
import org.apache.commons.jexl2.parser.ASTMulNode;
import org.apache.commons.jexl2.parser.ASTNENode;
import org.apache.commons.jexl2.parser.ASTNotNode;
import org.apache.commons.jexl2.parser.ASTNullLiteral;
import org.apache.commons.jexl2.parser.ASTNumberLiteral;
import org.apache.commons.jexl2.parser.ASTOrNode;
import org.apache.commons.jexl2.parser.ASTReferenceExpression;
import org.apache.commons.jexl2.parser.ASTSizeMethod;
import org.apache.commons.jexl2.parser.ASTStringLiteral;
import org.apache.commons.jexl2.parser.ASTTrueNode;
import org.apache.commons.jexl2.parser.ASTUnaryMinusNode;
import org.apache.commons.jexl2.parser.JexlNode;
import org.apache.commons.jexl2.parser.Node;
import org.apache.commons.lang3.ClassUtils;
import org.apache.commons.lang3.StringEscapeUtils;

import symbol.table.generator.JavaSymbolTable;

import testing.generation.evaluation.ReflexiveContext;
import testing.generation.evaluation.SpecInterpreter;
import testing.generation.reflection.ReflexiveSupportServices;

import type.adapter.JavaTypeAdapter;
import type.parse.SpecType;
import type.parse.data.SpecArray;
import type.parse.data.SpecBoolean;
import type.parse.data.SpecCharacter;
import type.parse.data.SpecInteger;
import type.parse.data.SpecObject;

/**
 * Interpreter for transforming JEXL to Java statements.
 */
public class SpecJexlTranformationInterpreter extends SpecInterpreter {

    /**
     * Receiver chain built so far, for example testObj.items; getFieldWrapper reads it as the
     * prefix for the next member, and getMethodWrapper saves and restores it around its arguments.
     */
    private String text = "";
    /**
     * Set when the identifier this is seen, so that the next identifier skips the parameter lookup
     * and resolves as a field; getFieldWrapper clears it on use and getMethodWrapper clears it on
     * entry.
     */
    private boolean leadingThis = false;

    public SpecJexlTranformationInterpreter(final JexlEngine jexl, final ReflexiveContext context,
                                            final boolean strictFlag, final boolean silentFlag) {
        super(jexl, context, strictFlag, silentFlag);
    }

    /**
     * Entry point: clears any chain left by an earlier call and returns the string form of
     * whatever the root visit produces.
     */
    public String getMessage(final JexlNode node) {
        text = "";

        return node.jjtAccept(this, null).toString();
    }

    @Override
    public Object visit(final ASTMethodNode node, final Object data) {
        final ASTIdentifier methodNode = (ASTIdentifier) node.jjtGetChild(0);
        // The receiver type comes from data: null means none, so getSpecType falls back to the
        // context type; a wrapper gives its type; any other object is adapted from its runtime
        // class.
        final SpecType specType =
                data == null ? null : data instanceof ValueWrapper ? ((ValueWrapper) data).getValue() :
                        JavaTypeAdapter.getAdaptedType(data.getClass());

        // Argument offset 1 because child 0 is the method name and the remaining children are the
        // arguments.
        final ValueWrapper valueWrapper = getMethodWrapper(node, methodNode, 1, specType);
        text = valueWrapper.getMessage();

        return new ValueWrapper(text, valueWrapper.getValue());
    }

    @Override
    public Object visit(final ASTIdentifier fieldNode, final Object data) {
        final ValueWrapper valueWrapper = getFieldWrapper(fieldNode, data);
        text = valueWrapper.getMessage();

        return new ValueWrapper(text, valueWrapper.getValue());
    }

    @Override
    public void setFrame(final JexlEngine.Frame frame) {
        super.setFrame(frame);
    }

    private ValueWrapper getMethodWrapper(final Node node, final ASTIdentifier methodNode,
                                          final int argumentOffset, final SpecType<?> previousState) {

        leadingThis = false;
        final int numArguments = node.jjtGetNumChildren() - argumentOffset;
        // previousState is a SpecType or null, so getSpecType returns it directly or falls back to
        // the type of the context under test.
        final SpecType<?> specType = getSpecType(previousState, ((ReflexiveContext) getContext()).getSpecType());

        final List<Object> arguments = new ArrayList<>(numArguments);
        // The receiver chain is saved and cleared so that each argument renders on its own, not
        // appended to the receiver; it is restored before the call is rendered.
        final String tempText = text;

        text = "";
        for (int i = 0; i < numArguments; i++) {
            arguments.add(node.jjtGetChild(i + argumentOffset).jjtAccept(this, null));
        }
        text = tempText;

        String identifier = methodNode.image == null ? "" : methodNode.image;
        boolean prime = false;

        // A trailing prime marker binds the call to testObj. The length check keeps a name that is
        // only the marker from being stripped to nothing.
        if (identifier.endsWith(SpecJexlTransformationEngine.MODIFIED_PRIME) && identifier.length() > 1) {
            prime = true;
            identifier = identifier.substring(0, identifier.length() - 1);
        }
        // The collected list keeps argument order even though the stream is parallel. A null
        // literal argument contributes a null class here.
        final List<Class<?>> classes = arguments.parallelStream()
                .map(this::getArgumentClass).collect(Collectors.toList());
        final Optional<Method> methodOptional = ReflexiveSupportServices
                .getMethodWithLooseTypes(specType.getRepresentedClass(), identifier, classes);
        final JavaSymbolTable javaSymbolTable = new JavaSymbolTable();
        final SpecType<?> methodReturnType = javaSymbolTable.getFunctionType(specType, identifier, classes);

        if (!prime && methodOptional.isPresent()) {
            final Method method = methodOptional.get();

            // An unqualified call to a method the tested class has is rendered on testObj.
            if (text.isEmpty() && method.getDeclaringClass().isAssignableFrom(specType.getRepresentedClass())) {
                text += "testObj";
            }

            // A non-public method is called reflectively. For example, a private int method count
            // taking one parameter, called with no receiver, renders as
            // javaTestUtility.<Integer>getMethodValue(testObj, "count", param_0). The return type
            // is boxed because it is used as a generic type argument.
            if (!ReflexiveSupportServices.isPublic(method)) {

                text = "javaTestUtility.<" + ClassNameFormat.getName(ClassUtils.primitiveToWrapper(method.getReturnType())) +
                        ">getMethodValue(" + text + ", \"" + identifier + "\"";

                for (int index = 0; index < arguments.size(); index++) {
                    text += ", " + arguments.get(index);
                }
                text += ")";

                return new ValueWrapper(text, methodReturnType);
            }
        }
        // A public method, a primed call, or a method that reflection did not find is rendered as
        // plain call syntax appended to the current chain, with the arguments separated by commas.
        text += ".";
        text += identifier;
        text += "(";

        for (int index = 0; index < arguments.size(); index++) {
            text += arguments.get(index);

            if (index < arguments.size() - 1) {
                text += ", ";
            }
        }

        text += ")";

        // A private field is read raw (getFieldValue), so the element a generic method returns needs its type
        if (tempText.startsWith("javaTestUtility.getFieldValue(") && methodReturnType != null && methodOptional.isPresent()
                && methodOptional.get().getGenericReturnType() instanceof TypeVariable) {
            text = "((" + ClassNameFormat.getName(methodReturnType, true) + ") " + text + ")";
        }
        return new ValueWrapper(text, methodReturnType);
    }

    /**
     * Resolves one identifier in this order: the keyword this, a character literal, array length,
     * a method or context parameter, a class name or bare name, and finally a field on the current
     * type. Only the last case uses the receiver chain as a prefix.
     */
    private ValueWrapper getFieldWrapper(final ASTIdentifier fieldNode, final Object data) {
        // A local copy of the chain: this method builds its result in the copy and leaves the
        // shared field for the caller to set.
        String text = getMessage();
        final ReflexiveSupportServices reflexiveSupport = DataManagerFactory.getServiceManager()
                .getReflexiveSupportService();
        final ReflexiveContext reflexiveContext = (ReflexiveContext) getContext();
        SpecType<?> specType = getSpecType(data, reflexiveContext.getSpecType());
        String identifier = fieldNode.image == null ? "" : fieldNode.image;

        // this yields empty text so that the following member starts without a receiver, and
        // leadingThis tells that member to skip the parameter lookup.
        if (identifier.equals("this")) {
            leadingThis = true;
            return new ValueWrapper("", reflexiveContext.getSpecType());
        }
        boolean prime = false;

        if (identifier.endsWith(SpecJexlTransformationEngine.MODIFIED_PRIME)) {

            // A name that both starts and ends with the marker and has at least one character
            // between the markers is a character literal; the inner characters are emitted in
            // single quotes.
            if (identifier.startsWith(SpecJexlTransformationEngine.MODIFIED_PRIME) && identifier.length() > 2) {
                logger.debug("character literal: " + identifier);
                return new ValueWrapper("'" + identifier.substring(1, identifier.length() - 1) + "'",
                        new SpecCharacter());
            }
            prime = true;
            identifier = identifier.substring(0, identifier.length() - 1);
        }
        // length on an array-typed receiver becomes Java array length, not a field lookup.
        if (data instanceof ValueWrapper && ((ValueWrapper) data).getValue() instanceof SpecArray
                && identifier.equals("length")) {
            return new ValueWrapper(text + ".length", new SpecInteger());
        }
        final SpecType<?> parameterType = reflexiveContext.getParameterType(identifier);

        // After this, the parameter lookup is skipped so that a parameter with the same name
        // cannot shadow the field.
        if (leadingThis) {
            leadingThis = false;

        } else {
            // A method parameter renders by its position, for example param_0 for the first
            // parameter; other context parameters keep their own name.
            if (reflexiveContext.isMethodParameter(identifier)) {
                int parameterIndex = reflexiveContext.getMethodParameterIndex(identifier);

                return new ValueWrapper("param_" + parameterIndex, parameterType);

            } else if (parameterType != null) {
                return new ValueWrapper(identifier, parameterType);
            }
        }
        final Optional<Field> fieldOptional = ReflexiveSupportServices.getField(specType.getRepresentedClass(),
                identifier);
        final JavaSymbolTable javaSymbolTable = new JavaSymbolTable();
        SpecType<?> fieldType = javaSymbolTable.getFieldType(specType.getRepresentedClass(), identifier);

        // The condition groups as (empty chain and not primed) or field not found. Such names are
        // tried as classes first, so that a static access such as Math.max can render with a
        // qualified class name.
        if (text.isEmpty() && !prime || !fieldOptional.isPresent()) {

            try {
                logger.debug("potential static element: " + identifier);
                final Class clazz = reflexiveSupport.getClassLoaderClass(identifier,
                        reflexiveContext.getImports()).get();

                // When no class is found, the bare name is kept and typed as the declared field
                // type, or as Object if that is unknown.
                if (clazz == null) {
                    specType = fieldType == null ? new SpecObject<Object>(Object.class) : fieldType;

                } else {
                    specType = new SpecObject<>(clazz);
                    identifier = specType.getRepresentedClass().getName();
                }
            } catch (InterruptedException | ExecutionException e) {
                // On a failed class lookup the name is still returned, with the type worked out
                // earlier.
                logger.warn(e);
            }
            return new ValueWrapper(identifier, specType);
        }
        final Field field = fieldOptional.get();

        // Only a primed field of the tested class with no explicit receiver is read from testObj.
        if (prime && text.isEmpty() && field.getDeclaringClass().isAssignableFrom(specType.getRepresentedClass())) {
            text += "testObj";
        }

        // A public field is appended with a dot, or stands alone when the chain is empty. A
        // non-public field is read reflectively as javaTestUtility.getFieldValue(receiver, "name",
        // Type.class).
        if (ReflexiveSupportServices.isPublic(field)) {

            if (!text.isEmpty()) {
                text += ".";
            }
            text += identifier;

        } else {
            text = "javaTestUtility.getFieldValue(" + text + ", \"" + identifier + "\", " +
                    ClassNameFormat.getName(field.getType()) + ".class)";
        }
        // fieldType comes from the symbol table and can be null for names it does not know.
        return new ValueWrapper(text, fieldType);
    }

    /**
     * The default is replaced only by a wrapper whose type is a SpecObject. A wrapper holding any
     * other kind of type keeps the default, and a SpecType passed directly always wins.
     */
    private SpecType<?> getSpecType(final Object data, final SpecType<?> defaultType) {
        SpecType<?> specType = defaultType;

        if (data != null && data instanceof ValueWrapper) {
            final ValueWrapper valueWrapper = (ValueWrapper) data;

            if (valueWrapper.getValue() != null && valueWrapper.getValue() instanceof SpecObject) {
                specType = valueWrapper.getValue();
            }
        }

        if (data instanceof SpecType) {
            return (SpecType) data;
        }
        return specType;
    }

    private String getMessage() {
        return text;
    }

    @Override
    public Object visit(final ASTSizeMethod node, final Object data) {
        // size appends to the current chain, so items.size() renders as testObj.items.size() when
        // the chain is testObj.items.
        text = text + ".size()";

        return new ValueWrapper(text, new SpecInteger());
    }

    @Override
    public Object visit(final ASTOrNode node, final Object data) {
        // Logical and comparison operators always yield a SpecBoolean, whatever the operand types.
        return visitBinary(node, "||", data, new SpecBoolean());
    }

    @Override
    public Object visit(final ASTAndNode node, final Object data) {
        return visitBinary(node, "&&", data, new SpecBoolean());
    }

    @Override
    public Object visit(final ASTEQNode node, final Object data) {
        return visitBinary(node, "==", data, new SpecBoolean());
    }

    @Override
    public Object visit(final ASTNENode node, final Object data) {
        return visitBinary(node, "!=", data, new SpecBoolean());
    }

    @Override
    public Object visit(final ASTLTNode node, final Object data) {
        return visitBinary(node, "<", data, new SpecBoolean());
    }

    @Override
    public Object visit(final ASTGTNode node, final Object data) {
        return visitBinary(node, ">", data, new SpecBoolean());
    }

    @Override
    public Object visit(final ASTLENode node, final Object data) {
        return visitBinary(node, "<=", data, new SpecBoolean());
    }

    @Override
    public Object visit(final ASTGENode node, final Object data) {
        return visitBinary(node, ">=", data, new SpecBoolean());
    }

    /**
     * Children alternate operand, operator, operand. For a + b - c they are [a, +, b, -, c], and
     * the result is the text a + b - c.
     */
    @Override
    public Object visit(final ASTAdditiveNode node, final Object data) {
        text = "";
        String message = ((ValueWrapper) node.jjtGetChild(0).jjtAccept(this, data)).getMessage();

        // Steps by two so that index points at an operator and index + 1 at its right operand;
        // text is cleared before each operand so that it does not extend the previous one.
        for (int index = 1; index < node.jjtGetNumChildren(); index += 2) {
            final String operator = node.jjtGetChild(index).jjtAccept(this, data).toString();
            text = "";
            message += " " + operator + " " + ((ValueWrapper) node.jjtGetChild(index + 1).jjtAccept(this, data)).getMessage();
        }
        text = "";

        // The result is always typed as SpecInteger, including string concatenation.
        return new ValueWrapper(message, new SpecInteger());
    }

    @Override
    public Object visit(final ASTAdditiveOperator node, final Object data) {
        // Returns the plain operator string, not a wrapper, which the additive visit reads through
        // toString.
        return node.image;
    }

    @Override
    public Object visit(final ASTMulNode node, final Object data) {
        // Multiplicative results are always typed as SpecInteger, even for floating-point
        // operands.
        return visitBinary(node, "*", data, new SpecInteger());
    }

    @Override
    public Object visit(final ASTDivNode node, final Object data) {
        return visitBinary(node, "/", data, new SpecInteger());
    }

    @Override
    public Object visit(final ASTModNode node, final Object data) {
        return visitBinary(node, "%", data, new SpecInteger());
    }

    @Override
    public Object visit(final ASTUnaryMinusNode node, final Object data) {
        // The operand keeps its own type, and the text is not cleared before it is visited.
        final ValueWrapper expression = (ValueWrapper) node.jjtGetChild(0).jjtAccept(this, data);

        return new ValueWrapper("-" + expression.getMessage(), expression.getValue());
    }

    @Override
    public Object visit(final ASTNotNode node, final Object data) {
        final ValueWrapper expression = (ValueWrapper) node.jjtGetChild(0).jjtAccept(this, data);
        // The negation is parenthesised so that an operand like a == b renders as !(a == b).
        return new ValueWrapper("!(" + expression.getMessage() + ")", expression.getValue());
    }

    @Override
    public Object visit(final ASTNullLiteral node, final Object data) {
        // A null type makes getArgumentClass report a null class, which the loose method lookup
        // receives as it is.
        return new ValueWrapper("null", null);
    }

    @Override
    public Object visit(final ASTTrueNode node, final Object data) {
        return new ValueWrapper("true", new SpecBoolean());
    }

    @Override
    public Object visit(final ASTFalseNode node, final Object data) {
        return new ValueWrapper("false", new SpecBoolean());
    }

    @Override
    public Object visit(final ASTNumberLiteral node, final Object data) {

        // The literal image is copied unchanged and typed by the class JEXL assigned to it.
        return new ValueWrapper(node.image, JavaTypeAdapter.getAdaptedType(node.getLiteralClass()));
    }

    @Override
    public Object visit(final ASTStringLiteral node, final Object data) {

        // The image is escaped and quoted, so a"b renders as "a\"b".
        return new ValueWrapper("\"" + StringEscapeUtils.escapeJava(node.image) + "\"", new SpecObject<>(String.class));
    }

    /**
     * Child 0 is the array; each later child overwrites arrayIndex, so only the last index appears
     * in the brackets.
     */
    @Override
    public Object visit(final ASTArrayAccess node, final Object data) {
        final ValueWrapper array = (ValueWrapper) node.jjtGetChild(0).jjtAccept(this, data);
        final int numChildren = node.jjtGetNumChildren();
        Object arrayIndex = array;

        for (int i = 1; i < numChildren; i++) {
            final JexlNode indexNode = node.jjtGetChild(i);

            if (indexNode instanceof JexlNode.Literal) {
                // A literal index is visited with the previous result as data; any other index is
                // rendered on a cleared chain.
                arrayIndex = indexNode.jjtAccept(this, arrayIndex);
            } else {
                text = "";
                arrayIndex = indexNode.jjtAccept(this, null);
            }
        }

        // When the rendered index equals the array text, the array wrapper is returned without
        // brackets.
        if (array.getMessage().equals(arrayIndex.toString())) {
            return array;
        }
        final String message = array.getMessage() + "[" + arrayIndex.toString() + "]";

        // The result keeps the array's type, not the element type.
        return new ValueWrapper(message, array.getValue());
    }

    @Override
    public Object visit(final ASTReferenceExpression node, final Object data) {
        final ValueWrapper expression = (ValueWrapper) super.visit(node, data);

        // A reference with several children is returned without change; a single-child one is
        // parenthesised to keep its grouping.
        if (node.jjtGetNumChildren() > 1) {
            return expression;
        }
        return new ValueWrapper("(" + expression.getMessage() + ")", expression.getValue());
    }

    @Override
    public Object visit(final ASTArrayLiteral node, final Object data) {
        // The image is used as the text, and the type is adapted from the runtime class of the
        // literal value.
        return new ValueWrapper(node.image, JavaTypeAdapter.getAdaptedType(node.getLiteral().getClass()));
    }

    /**
     * Renders only the first and the last child with the operator between them, and types the
     * result with returnType instead of the operand types.
     */
    private ValueWrapper visitBinary(final JexlNode node, final String operator, final Object data,
                                     final SpecType returnType) {
        // Clearing text before each operand and after the pair stops one operand's chain from
        // leaking into the other or into the caller.
        text = "";
        final ValueWrapper leftExp = (ValueWrapper) node.jjtGetChild(0).jjtAccept(this, data);
        text = "";
        final int lastChild = node.jjtGetNumChildren() - 1;
        final ValueWrapper rightExp = (ValueWrapper) node.jjtGetChild(lastChild).jjtAccept(this, data);
        text = "";

        return new ValueWrapper(leftExp.getMessage() + " " + operator + " " + rightExp.getMessage(), returnType);
    }

    /**
     * Maps an evaluated argument to the class used for method lookup. A wrapper or SpecType gives
     * its represented class, a Class is used as it is, any other object gives its runtime class,
     * and null or an untyped wrapper gives null.
     */
    private Class<?> getArgumentClass(final Object argument) {

        if (argument instanceof ValueWrapper) {
            return ((ValueWrapper) argument).getValue() == null ? null :
                    ((ValueWrapper) argument).getValue().getRepresentedClass();
        }

        if (argument instanceof SpecType) {
            return ((SpecType) argument).getRepresentedClass();
        }

        if (argument instanceof Class) {
            return (Class) argument;
        }

        return argument == null ? null : argument.getClass();
    }
}
