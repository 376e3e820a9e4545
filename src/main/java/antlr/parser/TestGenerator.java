/*
 * Walks an already parsed specification tree with the ANTLR runtime's tree parser and turns each
 * FUNCTION node into a FuncTest holding its parameters, return type, preconditions and
 * postconditions, type-checking the expressions as it goes. verify is the entry point: it stores
 * the imports, the SymbolTable and the class under test, then calls program, which hands each
 * FUNCTION subtree to function, type and the expression rules. Each expression rule returns a
 * condition string and a SpecType for its subtree; top-level conditions are appended to a list the
 * caller supplies, while if, iff, forall and exists attach nested Scope objects to the current
 * scope. Fields carry state across rules: postCond tells whether a POST node is being read, oldIds
 * gathers identifiers whose earlier values a condition refers to, and most problems go to a
 * PersistentLogger instead of being thrown. Once verify returns, getFuncTests, getErrorMessages
 * and getWarningMessages expose the results.
 */
package antlr.parser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import message.PersistentLogger;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.RewriteEmptyStreamException;
import org.antlr.runtime.tree.TreeNodeStream;
import org.antlr.runtime.tree.TreeParser;
import org.antlr.runtime.tree.TreeRuleReturnScope;

import symbol.table.generator.SymbolTable;

import testing.aquisition.structure.IfStatement;
import testing.aquisition.structure.Scope;
import testing.aquisition.structure.quantifier.QuantifierType;
import testing.aquisition.structure.quantifier.UniversalQuantifier;
import testing.generation.FuncTest;
import testing.generation.Parameter;

import type.parse.SpecType;
import type.parse.data.SpecArray;
import type.parse.data.SpecBoolean;
import type.parse.data.SpecByte;
import type.parse.data.SpecCharacter;
import type.parse.data.SpecDouble;
import type.parse.data.SpecFloat;
import type.parse.data.SpecInteger;
import type.parse.data.SpecLong;
import type.parse.data.SpecNumber;
import type.parse.data.SpecObject;
import type.parse.data.SpecShort;
import type.parse.special.SpecException;
import type.parse.special.SpecNull;
import type.parse.special.SpecVoid;

public class TestGenerator extends TreeParser {
    /**
     * Display names indexed by token type, so tokenNames[t] names the node whose constant is t:
     * index 44 is "ID" and ID is 44, index 4 is "ABSTRACT" and ABSTRACT is 4. The first four slots
     * are the runtime's invalid, end-of-rule, DOWN and UP markers. getErrorMessage reads this
     * array in every error handler below, so its order must stay in step with the constants.
     */
    public static final String[] tokenNames = new String[]{
            "<invalid>", "<EOR>", "<DOWN>", "<UP>", "ABSTRACT", "AND", "ANNOTATION", "ARGS", "ARGTYPES", "ARRAY", "ASSIGN", "BITWISEAND", "BITWISEOR", "BLOCK", "BOOL", "BYTE", "CARET", "CHAR", "CHARACTER", "COLON", "COMMA", "DECL", "DECLLIST", "DECLS", "DIVIDE", "DOLLARSIGN", "DOT", "DOUB", "DOUBLE", "ELSE", "EQ", "ESCAPE", "EXISTS", "End", "FALSE", "FIELDS", "FLOAT", "FLOT", "FORALL", "FUN", "FUNCS", "FUNCTION", "GE", "GT", "ID", "IF", "IFF", "IGNORE", "IMPORT", "INLINECOMMMENT", "INT", "INTEGER", "INVOKE", "LBRACE", "LBRACKET", "LE", "LONG", "LONGDECL", "LPAREN", "LT", "MINUS", "MOD", "NE", "NEG", "NEW", "NOT", "NULL", "NUMBERSIGN", "OBJ", "OR", "PARAMS", "PLUS", "POST", "PRE", "PRECOND", "PRIME", "PRIVATE", "PROGRAM", "PROTECTED", "PUBLIC", "QUESTION", "QUOTE", "RBRACE", "RBRACKET", "RETTYPE", "RETURN", "RPAREN", "SEMI", "SHORT", "STATIC", "STMTS", "STRING", "Start", "THROWS", "TIMES", "TRUE", "TYPE", "TYPES", "UNDERSCORE", "VOID", "WS"
    };
    /**
     * End-of-input marker, outside the 4..100 range that the node-type constants use.
     */
    public static final int EOF = -1;
    /**
     * Node-type numbers. The lookahead tests in function and arguments check ranges of these
     * values, so the numbering matters: GE..IFF is 42..46 and covers GE, GT, ID, IF and IFF, and
     * THROWS..TRUE is 93..95 and covers THROWS, TIMES and TRUE. Renumbering a constant silently
     * changes what those ranges accept.
     */
    public static final int ABSTRACT = 4;
    public static final int AND = 5;
    public static final int ANNOTATION = 6;
    public static final int ARGS = 7;
    public static final int ARGTYPES = 8;
    public static final int ARRAY = 9;
    public static final int ASSIGN = 10;
    public static final int BITWISEAND = 11;
    public static final int BITWISEOR = 12;
    public static final int BLOCK = 13;
    public static final int BOOL = 14;
    public static final int BYTE = 15;
    public static final int CARET = 16;
    public static final int CHAR = 17;
    public static final int CHARACTER = 18;
    public static final int COLON = 19;
    public static final int COMMA = 20;
    public static final int DECL = 21;
    public static final int DECLLIST = 22;
    public static final int DECLS = 23;
    public static final int DIVIDE = 24;
    public static final int DOLLARSIGN = 25;
    public static final int DOT = 26;
    public static final int DOUB = 27;
    public static final int DOUBLE = 28;
    public static final int ELSE = 29;
    public static final int EQ = 30;
    public static final int ESCAPE = 31;
    public static final int EXISTS = 32;
    public static final int End = 33;
    public static final int FALSE = 34;
    public static final int FIELDS = 35;
    public static final int FLOAT = 36;
    public static final int FLOT = 37;
    public static final int FORALL = 38;
    public static final int FUN = 39;
    public static final int FUNCS = 40;
    public static final int FUNCTION = 41;
    public static final int GE = 42;
    public static final int GT = 43;
    public static final int ID = 44;
    public static final int IF = 45;
    public static final int IFF = 46;
    public static final int IGNORE = 47;
    public static final int IMPORT = 48;
    public static final int INLINECOMMMENT = 49;
    public static final int INT = 50;
    public static final int INTEGER = 51;
    public static final int INVOKE = 52;
    public static final int LBRACE = 53;
    public static final int LBRACKET = 54;
    public static final int LE = 55;
    public static final int LONG = 56;
    public static final int LONGDECL = 57;
    public static final int LPAREN = 58;
    public static final int LT = 59;
    public static final int MINUS = 60;
    public static final int MOD = 61;
    public static final int NE = 62;
    public static final int NEG = 63;
    public static final int NEW = 64;
    public static final int NOT = 65;
    public static final int NULL = 66;
    public static final int NUMBERSIGN = 67;
    public static final int OBJ = 68;
    public static final int OR = 69;
    public static final int PARAMS = 70;
    public static final int PLUS = 71;
    public static final int POST = 72;
    public static final int PRE = 73;
    public static final int PRECOND = 74;
    public static final int PRIME = 75;
    public static final int PRIVATE = 76;
    public static final int PROGRAM = 77;
    public static final int PROTECTED = 78;
    public static final int PUBLIC = 79;
    public static final int QUESTION = 80;
    public static final int QUOTE = 81;
    public static final int RBRACE = 82;
    public static final int RBRACKET = 83;
    public static final int RETTYPE = 84;
    public static final int RETURN = 85;
    public static final int RPAREN = 86;
    public static final int SEMI = 87;
    public static final int SHORT = 88;
    public static final int STATIC = 89;
    public static final int STMTS = 90;
    public static final int STRING = 91;
    public static final int Start = 92;
    public static final int THROWS = 93;
    public static final int TIMES = 94;
    public static final int TRUE = 95;
    public static final int TYPE = 96;
    public static final int TYPES = 97;
    public static final int UNDERSCORE = 98;
    public static final int VOID = 99;
    public static final int WS = 100;

    /**
     * Returns an empty array because this parser hands no rules to other recognizers.
     */
    public TreeParser[] getDelegates() {
        return new TreeParser[]{
        };
    }

    /**
     * Starts with fresh recognizer state: no syntax errors counted, error recovery off and an
     * empty follow-set stack.
     */
    public TestGenerator(TreeNodeStream input) {
        this(input, new RecognizerSharedState());
    }

    /**
     * Takes caller-supplied state, so several recognizers can share error counts and the
     * follow-set stack.
     */
    public TestGenerator(TreeNodeStream input, RecognizerSharedState state) {
        super(input, state);
    }

    /**
     * Supplies the names getErrorMessage uses when it turns node types into readable text in the
     * error handlers.
     */
    public String[] getTokenNames() {
        return TestGenerator.tokenNames;
    }

    /**
     * Name of the grammar this recognizer reports through the runtime's error-reporting methods.
     */
    public String getGrammarFileName() {
        return "src/main/java/antlr/parser/TestGenerator.g";
    }

    /**
     * One FuncTest per FUNCTION node, added in tree order once that function's PRE and POST nodes
     * have been read. It stays empty when verify returns early because the class could not be
     * resolved.
     */
    List<FuncTest> funcTests = new ArrayList<FuncTest>();

    /**
     * Import lists passed to every FuncTest and to the validator lookups that resolve class names,
     * fields and static members.
     */
    Collection<String> imports;
    Collection<String> staticImports;
    String pos = "";
    /**
     * SymbolTable that answers every type question: class lookup by name, field and method types,
     * array component types and the SpecType for a given class.
     */
    SymbolTable validator;
    /**
     * Full class name given to verify; it names the logger's file and is the owner fields() checks
     * dotted field paths against.
     */
    String objectName;
    /**
     * Directory prefix used to resolve OBJ type nodes; verify sets it to the canonical path with
     * its last name removed.
     */
    String packagePath;
    /**
     * SpecObject for the class under test; expression and obj use it as the starting type when a
     * member chain begins.
     */
    SpecObject object;
    /**
     * False while a PRE node's expression is read and true while a POST node's is. identifier and
     * the member-chain code in expression consult it to decide whether to record an id in oldIds.
     */
    boolean postCond;

    // Ids seen while parsing conditions; handed to each FuncTest via setOld
    Set<String> oldIds = new HashSet<String>();
    /**
     * Operator text to the SpecType class its result has; binary uses it to replace the result
     * type of comparisons and logical operators. Filled by initializeOperatorReturnTypeMap at the
     * start of program.
     */
    Map<String, Class<? extends SpecType>> operatorReturnTypeMap;
    /**
     * Operator text to the Java class both operands must fit; operators missing here, such as "=="
     * and "!=", get a compatibility check instead. Filled by
     * initializeExpectedTypeRepresentedClassMap at the start of program.
     */
    Map<String, Class<?>> expectedTypeRepresentedClassMap;

    /**
     * Gathers errors, warnings and debug text for one class; verify creates it, so
     * getWarningMessages and getErrorMessages work only after verify has run.
     */
    PersistentLogger logger;

    /**
     * Walks one class's specification tree. It sets up the shared fields, resolves the class under
     * test through the validator and, when that class is found, parses the whole tree via program.
     * When the class cannot be resolved it logs a warning and returns before any node is read,
     * leaving funcTests empty. Syntax problems do not escape as exceptions: they are logged and
     * the walk recovers. Results are read afterwards through getFuncTests and the message getters.
     */
    public final void verify(String fullClassName, Collection<String> imports, Collection<String> staticImports, SymbolTable validator, String packagePath) throws RecognitionException {
        this.imports = imports;
        this.staticImports = staticImports;
        this.validator = validator;
        // A new logger for each call, so messages from an earlier verify are not read back through
        // this parser's getters.
        logger = new PersistentLogger(this.getClass(), new File(fullClassName));
        objectName = fullClassName;
        // Turns the given package path into its parent directory: for "/w/src/pkg" the canonical
        // path is "/w/src/pkg", lastIndexOf("pkg") is 7 and the substring keeps "/w/src/". If
        // canonicalizing throws, the empty catch leaves the path as given.
        File file = new File(packagePath);
        try {
            packagePath = file.getCanonicalPath();
            packagePath = packagePath.substring(0, packagePath.lastIndexOf(file.getName()));
        } catch (Exception e) {
        }
        // Stores the trimmed path that SpecObject construction in type and generic resolves OBJ
        // names against.
        this.packagePath = packagePath;
        // A null type means the class could not be resolved; otherwise the result is cast to
        // SpecObject, so the validator must return a SpecObject for a class name.
        SpecType objectType = validator.getType(imports, objectName);
        if (objectType == null) {
            logger.warn("No .class file found for: " + fullClassName + ", so the file was skipped");
            return;
        } else
            object = (SpecObject) objectType;
        try {
            // Each rule call is bracketed by pushFollow and state._fsp--; recover builds its
            // resync set from this stack, so the pairs must stay balanced.
            pushFollow(FOLLOW_program_in_verify65);
            program();
            state._fsp--;
        } catch (RecognitionException re) {
            // errorRecovery is set by the first error and cleared by the runtime on the next
            // successful match, so in a run of cascading mismatches only the first is counted and
            // logged.
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                // getErrorMessage renders the exception using tokenNames; for a mismatch it reads
                // like "mismatched tree node: GT expecting ID".
                String msg = this.getErrorMessage(re, tokenNames);
                // Rewrites that text so it reads "found: GT  expecting: ID".
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                // Adds the position; charPositionInLine counts from 0, so the +1 reports a 1-based
                // column, position 4 becomes "at character: 5".
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            // Skips input nodes until one in the combined follow sets on the stack, so the walk
            // can continue after the error.
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            // Keeps only the text before the first "rule" in the message and removes its line
            // breaks, so the logged error fits on one line.
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        return;
    }

    /**
     * Matches the PROGRAM root and hands each FUNCTION child to function. The operator maps are
     * built here because binary reads both of them, so they must exist before the first expression
     * is walked. A PROGRAM node with no children is accepted and yields no FuncTests. Errors are
     * logged and recovered as in verify.
     */
    public final void program() throws RecognitionException {
        try {
            initializeOperatorReturnTypeMap();
            initializeExpectedTypeRepresentedClassMap();
            match(input, PROGRAM, FOLLOW_PROGRAM_in_program95);

            // Children are optional: without DOWN the root stands alone and nothing more is read
            // here.
            if (input.LA(1) == Token.DOWN) {
                match(input, Token.DOWN, null);
                loop1:
                while (true) {
                    int alt1 = 2;
                    int LA1_0 = input.LA(1);

                    // Only FUNCTION children are consumed; any other node ends the loop and is
                    // then reported by the UP match below.
                    if ((LA1_0 == FUNCTION)) {
                        alt1 = 1;
                    }

                    switch (alt1) {
                        case 1: {
                            pushFollow(FOLLOW_function_in_program97);
                            function();
                            state._fsp--;
                        }
                        break;

                        default:
                            break loop1;
                    }
                }

                match(input, Token.UP, null);
            }
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        return;
    }

    /**
     * Builds the result-type table binary consults after checking operands. Arithmetic operators
     * map to SpecNumber and keep their operand type; comparisons, "&&", "||", "IF" and "IFF" map
     * to SpecBoolean. A new map is built on each call, so walking a second program replaces the
     * previous table.
     */
    public final void initializeOperatorReturnTypeMap() throws RecognitionException {
        operatorReturnTypeMap = new HashMap<String, Class<? extends SpecType>>();
        operatorReturnTypeMap.put("+", SpecNumber.class);
        operatorReturnTypeMap.put("-", SpecNumber.class);
        operatorReturnTypeMap.put("*", SpecNumber.class);
        operatorReturnTypeMap.put("/", SpecNumber.class);
        operatorReturnTypeMap.put(">", SpecBoolean.class);
        operatorReturnTypeMap.put("<", SpecBoolean.class);
        operatorReturnTypeMap.put(">=", SpecBoolean.class);
        operatorReturnTypeMap.put("<=", SpecBoolean.class);
        operatorReturnTypeMap.put("==", SpecBoolean.class);
        operatorReturnTypeMap.put("!=", SpecBoolean.class);
        operatorReturnTypeMap.put("&&", SpecBoolean.class);
        operatorReturnTypeMap.put("||", SpecBoolean.class);
        operatorReturnTypeMap.put("IF", SpecBoolean.class);
        operatorReturnTypeMap.put("IFF", SpecBoolean.class);

    }

    /**
     * Builds the table of classes each operand must be assignable to for a given operator: Number
     * for arithmetic and ordering, Boolean for logical operators. "==" and "!=" are absent on
     * purpose of the lookup: binary gets null for them and applies its looser compatibility rules
     * instead.
     */
    public final void initializeExpectedTypeRepresentedClassMap() throws RecognitionException {
        expectedTypeRepresentedClassMap = new HashMap<String, Class<?>>();
        expectedTypeRepresentedClassMap.put("+", Number.class);
        expectedTypeRepresentedClassMap.put("-", Number.class);
        expectedTypeRepresentedClassMap.put("*", Number.class);
        expectedTypeRepresentedClassMap.put("/", Number.class);
        expectedTypeRepresentedClassMap.put(">", Number.class);
        expectedTypeRepresentedClassMap.put("<", Number.class);
        expectedTypeRepresentedClassMap.put(">=", Number.class);
        expectedTypeRepresentedClassMap.put("<=", Number.class);
        expectedTypeRepresentedClassMap.put("&&", Boolean.class);
        expectedTypeRepresentedClassMap.put("||", Boolean.class);
        expectedTypeRepresentedClassMap.put("IF", Boolean.class);
        expectedTypeRepresentedClassMap.put("IFF", Boolean.class);
    }

    /**
     * Reads one FUNCTION subtree: an optional name, the return type, an ARGTYPES node listing
     * type/name pairs, then any PRE nodes followed by any POST nodes. It builds a FuncTest from
     * the name, imports, parameters, return type and validator, routes PRE expressions into its
     * preconditions and POST expressions into its postconditions, then stores it. A recognition
     * error before the FuncTest is stored drops that function from funcTests.
     */
    public final void function() throws RecognitionException {
        CommonTree funId = null;
        CommonTree paramId = null;
        SpecType retType = null;
        SpecType paramType = null;

        List<Parameter> parameters = new ArrayList<Parameter>();
        try {
            match(input, FUNCTION, FOLLOW_FUNCTION_in_function152);

            match(input, Token.DOWN, null);
            int alt2 = 2;
            int LA2_0 = input.LA(1);

            // The name is optional: a missing ID leaves funId null and the FuncTest gets a null
            // name.
            if ((LA2_0 == ID)) {
                alt2 = 1;
            }
            switch (alt2) {
                case 1: {
                    funId = (CommonTree) match(input, ID, FOLLOW_ID_in_function159);
                }
                break;

            }

            // The first child after the optional name is always the return type, parsed by type
            // into a SpecType.
            pushFollow(FOLLOW_type_in_function168);
            retType = type();
            state._fsp--;

            // ARGTYPES is required even with no parameters; its children are read only when it has
            // a DOWN.
            match(input, ARGTYPES, FOLLOW_ARGTYPES_in_function173);

            if (input.LA(1) == Token.DOWN) {
                match(input, Token.DOWN, null);
                loop3:
                while (true) {
                    int alt3 = 2;
                    int LA3_0 = input.LA(1);

                    // This set equals the node types type() dispatches on, so a parameter is
                    // attempted exactly when a type node comes next; each type must be followed by
                    // an ID, or the match below raises a RecognitionException.
                    if (((LA3_0 >= BOOL && LA3_0 <= BYTE) || LA3_0 == CHAR || LA3_0 == DOUB || LA3_0 == FLOAT || LA3_0 == INT || LA3_0 == LONGDECL || LA3_0 == OBJ || LA3_0 == SHORT || LA3_0 == STRING || LA3_0 == VOID)) {
                        alt3 = 1;
                    }

                    switch (alt3) {
                        case 1: {
                            pushFollow(FOLLOW_type_in_function180);
                            paramType = type();
                            state._fsp--;

                            paramId = (CommonTree) match(input, ID, FOLLOW_ID_in_function186);
                            // Parameters keep declaration order, which FuncTest receives through
                            // this list; a lookup later goes through getParameterType by name.
                            parameters.add(new Parameter(paramId != null ? paramId.getText() : null, paramType));
                        }
                        break;

                        default:
                            break loop3;
                    }
                }

                match(input, Token.UP, null);
            }

            String functionName = funId != null ? funId.getText() : null;

            // Built before any condition is read because the expression rules add conditions to
            // its lists and query its parameter and return types while walking.
            FuncTest funcTest = new FuncTest(functionName, imports, staticImports, parameters, retType, validator);
            // all preconditions come first
            loop5:
            while (true) {
                int alt5 = 2;
                int LA5_0 = input.LA(1);

                if ((LA5_0 == PRE)) {
                    alt5 = 1;
                }

                switch (alt5) {
                    case 1: {
                        match(input, PRE, FOLLOW_PRE_in_function216);

                        postCond = false;
                        // A PRE node without children is accepted and adds no precondition.
                        if (input.LA(1) == Token.DOWN) {
                            match(input, Token.DOWN, null);
                            int alt4 = 2;
                            int LA4_0 = input.LA(1);

                            // This set equals the node types expression() dispatches on, so an
                            // expression is attempted only when one can start here; other children
                            // reach the UP match and raise an error.
                            if ((LA4_0 == AND || LA4_0 == BYTE || LA4_0 == CHARACTER || LA4_0 == DIVIDE || LA4_0 == DOUBLE || LA4_0 == EQ || LA4_0 == EXISTS || LA4_0 == FALSE || LA4_0 == FLOAT || LA4_0 == FORALL || (LA4_0 >= GE && LA4_0 <= IFF) || LA4_0 == INTEGER || (LA4_0 >= LE && LA4_0 <= LONG) || (LA4_0 >= LT && LA4_0 <= MINUS) || (LA4_0 >= NE && LA4_0 <= NEG) || (LA4_0 >= NOT && LA4_0 <= NULL) || (LA4_0 >= OBJ && LA4_0 <= OR) || LA4_0 == PLUS || LA4_0 == RETURN || LA4_0 == SHORT || LA4_0 == STRING || (LA4_0 >= THROWS && LA4_0 <= TRUE) || LA4_0 == VOID)) {
                                alt4 = 1;
                            }
                            switch (alt4) {
                                case 1: {
                                    pushFollow(FOLLOW_expression_in_function221);
                                    // Not a subexpression, so each top-level conjunct, comparison,
                                    // boolean literal or member chain adds its own string to the
                                    // preconditions list; the FuncTest itself is the scope that
                                    // nested if and quantifier scopes attach to.
                                    expression(false, funcTest, funcTest.getPreconditions(), funcTest, false);
                                    state._fsp--;
                                }
                                break;

                            }

                            match(input, Token.UP, null);
                        }
                    }
                    break;

                    default:
                        break loop5;
                }
            }

            // Because the PRE loop has already ended, a PRE node appearing after any POST is not
            // matched here and instead hits the final UP match, raising a RecognitionException.
            loop7:
            while (true) {
                int alt7 = 2;
                int LA7_0 = input.LA(1);

                if ((LA7_0 == POST)) {
                    alt7 = 1;
                }

                switch (alt7) {
                    case 1: {
                        match(input, POST, FOLLOW_POST_in_function240);

                        // Set before the expression is walked so identifier and the member chain
                        // code record unprimed ids in oldIds.
                        postCond = true;
                        if (input.LA(1) == Token.DOWN) {
                            match(input, Token.DOWN, null);
                            int alt6 = 2;
                            int LA6_0 = input.LA(1);

                            if ((LA6_0 == AND || LA6_0 == BYTE || LA6_0 == CHARACTER || LA6_0 == DIVIDE || LA6_0 == DOUBLE || LA6_0 == EQ || LA6_0 == EXISTS || LA6_0 == FALSE || LA6_0 == FLOAT || LA6_0 == FORALL || (LA6_0 >= GE && LA6_0 <= IFF) || LA6_0 == INTEGER || (LA6_0 >= LE && LA6_0 <= LONG) || (LA6_0 >= LT && LA6_0 <= MINUS) || (LA6_0 >= NE && LA6_0 <= NEG) || (LA6_0 >= NOT && LA6_0 <= NULL) || (LA6_0 >= OBJ && LA6_0 <= OR) || LA6_0 == PLUS || LA6_0 == RETURN || LA6_0 == SHORT || LA6_0 == STRING || (LA6_0 >= THROWS && LA6_0 <= TRUE) || LA6_0 == VOID)) {
                                alt6 = 1;
                            }
                            switch (alt6) {
                                case 1: {
                                    pushFollow(FOLLOW_expression_in_function245);
                                    // Same routing as the precondition call, but into the
                                    // postconditions list.
                                    expression(false, funcTest, funcTest.getPostconditions(), funcTest, false);
                                    state._fsp--;
                                }
                                break;

                            }

                            match(input, Token.UP, null);
                        }
                    }
                    break;

                    default:
                        break loop7;
                }
            }

            // Every id gathered while reading this function's PRE and POST nodes is handed over
            // before the set is replaced.
            funcTest.setOld(oldIds);
            funcTests.add(funcTest);
            // A fresh set rather than clear(): the set just passed to setOld is not touched again
            // by this parser, and the next function starts with none.
            oldIds = new HashSet<String>();

            // Closes the FUNCTION subtree; any unexpected trailing child makes this match fail.
            match(input, Token.UP, null);
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        return;
    }

    /**
     * Reads one type node with its optional array brackets and, for objects, generic parameters,
     * and returns the matching SpecType. Primitive and String types become their Spec classes;
     * each "[" "]" pair wraps the element in a SpecArray whose depth is the count of pairs seen.
     * VOID takes no brackets. On a recognition error the result is whatever was built before the
     * failing node, possibly null.
     */
    public final SpecType type() throws RecognitionException {
        SpecType result = null;

        CommonTree objType = null;

        // the number of sub arrays seen thus far
        int numSubArrays = 0;

        // the component represented type thus far
        Class<?> componentType = null;
        try {
            // Chooses by the next node alone; any node that is not a type raises
            // NoViableAltException, handled in the catch below.
            int alt29 = 11;
            switch (input.LA(1)) {
                case INT: {
                    alt29 = 1;
                }
                break;
                case BYTE: {
                    alt29 = 2;
                }
                break;
                case LONGDECL: {
                    alt29 = 3;
                }
                break;
                case SHORT: {
                    alt29 = 4;
                }
                break;
                case DOUB: {
                    alt29 = 5;
                }
                break;
                case FLOAT: {
                    alt29 = 6;
                }
                break;
                case CHAR: {
                    alt29 = 7;
                }
                break;
                case BOOL: {
                    alt29 = 8;
                }
                break;
                case STRING: {
                    alt29 = 9;
                }
                break;
                case OBJ: {
                    alt29 = 10;
                }
                break;
                case VOID: {
                    alt29 = 11;
                }
                break;
                default:
                    NoViableAltException nvae =
                            new NoViableAltException("", 29, 0, input);

                    throw nvae;
            }

            switch (alt29) {
                case 1: {
                    match(input, INT, FOLLOW_INT_in_type286);

                    result = new SpecInteger();
                    // Loops over bracket pairs. For "int[][]" the first "]" builds an int
                    // SpecArray with numSubArrays 1, the second replaces it with one built from 2,
                    // so only the deepest array is returned.
                    loop9:
                    while (true) {
                        int alt9 = 2;
                        int LA9_0 = input.LA(1);

                        if ((LA9_0 == LBRACKET)) {
                            alt9 = 1;
                        }

                        switch (alt9) {
                            case 1: {
                                match(input, LBRACKET, FOLLOW_LBRACKET_in_type291);
                                int alt8 = 2;
                                int LA8_0 = input.LA(1);

                                // A size between the brackets is matched but its value is
                                // discarded; "int[5]" yields the same type as "int[]".
                                if ((LA8_0 == INT)) {
                                    alt8 = 1;
                                }
                                switch (alt8) {
                                    case 1: {
                                        match(input, INT, FOLLOW_INT_in_type293);
                                    }
                                    break;

                                }

                                match(input, RBRACKET, FOLLOW_RBRACKET_in_type296);
                                // Pre-increment so the count passed to getDimensions already
                                // includes the pair just closed.
                                result = new SpecArray<>(int.class, SpecArray.getDimensions(++numSubArrays, 0));
                            }
                            break;

                            default:
                                break loop9;
                        }
                    }
                }
                break;
                case 2: {
                    // The byte, long, short, double, float, char and boolean cases repeat the int
                    // pattern, differing only in the primitive class used as array component.
                    match(input, BYTE, FOLLOW_BYTE_in_type308);

                    result = new SpecByte();
                    loop11:
                    while (true) {
                        int alt11 = 2;
                        int LA11_0 = input.LA(1);

                        if ((LA11_0 == LBRACKET)) {
                            alt11 = 1;
                        }

                        switch (alt11) {
                            case 1: {
                                match(input, LBRACKET, FOLLOW_LBRACKET_in_type313);
                                int alt10 = 2;
                                int LA10_0 = input.LA(1);

                                if ((LA10_0 == INT)) {
                                    alt10 = 1;
                                }
                                switch (alt10) {
                                    case 1: {
                                        match(input, INT, FOLLOW_INT_in_type315);
                                    }
                                    break;

                                }

                                match(input, RBRACKET, FOLLOW_RBRACKET_in_type318);
                                result = new SpecArray<>(byte.class, SpecArray.getDimensions(++numSubArrays, 0));
                            }
                            break;

                            default:
                                break loop11;
                        }
                    }
                }
                break;
                case 3: {
                    match(input, LONGDECL, FOLLOW_LONGDECL_in_type330);

                    result = new SpecLong();
                    loop13:
                    while (true) {
                        int alt13 = 2;
                        int LA13_0 = input.LA(1);

                        if ((LA13_0 == LBRACKET)) {
                            alt13 = 1;
                        }

                        switch (alt13) {
                            case 1: {
                                match(input, LBRACKET, FOLLOW_LBRACKET_in_type335);
                                int alt12 = 2;
                                int LA12_0 = input.LA(1);

                                if ((LA12_0 == INT)) {
                                    alt12 = 1;
                                }
                                switch (alt12) {
                                    case 1: {
                                        match(input, INT, FOLLOW_INT_in_type337);
                                    }
                                    break;

                                }

                                match(input, RBRACKET, FOLLOW_RBRACKET_in_type340);
                                result = new SpecArray<>(long.class, SpecArray.getDimensions(++numSubArrays, 0));
                            }
                            break;

                            default:
                                break loop13;
                        }
                    }
                }
                break;
                case 4: {
                    match(input, SHORT, FOLLOW_SHORT_in_type352);

                    result = new SpecShort();
                    loop15:
                    while (true) {
                        int alt15 = 2;
                        int LA15_0 = input.LA(1);

                        if ((LA15_0 == LBRACKET)) {
                            alt15 = 1;
                        }

                        switch (alt15) {
                            case 1: {
                                match(input, LBRACKET, FOLLOW_LBRACKET_in_type357);
                                int alt14 = 2;
                                int LA14_0 = input.LA(1);

                                if ((LA14_0 == INT)) {
                                    alt14 = 1;
                                }
                                switch (alt14) {
                                    case 1: {
                                        match(input, INT, FOLLOW_INT_in_type359);
                                    }
                                    break;

                                }

                                match(input, RBRACKET, FOLLOW_RBRACKET_in_type362);
                                result = new SpecArray<>(short.class, SpecArray.getDimensions(++numSubArrays, 0));
                            }
                            break;

                            default:
                                break loop15;
                        }
                    }
                }
                break;
                case 5: {
                    match(input, DOUB, FOLLOW_DOUB_in_type374);

                    result = new SpecDouble();
                    loop17:
                    while (true) {
                        int alt17 = 2;
                        int LA17_0 = input.LA(1);

                        if ((LA17_0 == LBRACKET)) {
                            alt17 = 1;
                        }

                        switch (alt17) {
                            case 1: {
                                match(input, LBRACKET, FOLLOW_LBRACKET_in_type379);
                                int alt16 = 2;
                                int LA16_0 = input.LA(1);

                                if ((LA16_0 == INT)) {
                                    alt16 = 1;
                                }
                                switch (alt16) {
                                    case 1: {
                                        match(input, INT, FOLLOW_INT_in_type381);
                                    }
                                    break;

                                }

                                match(input, RBRACKET, FOLLOW_RBRACKET_in_type384);
                                result = new SpecArray<>(double.class, SpecArray.getDimensions(++numSubArrays, 0));
                            }
                            break;

                            default:
                                break loop17;
                        }
                    }
                }
                break;
                case 6: {
                    match(input, FLOAT, FOLLOW_FLOAT_in_type396);

                    result = new SpecFloat();
                    loop19:
                    while (true) {
                        int alt19 = 2;
                        int LA19_0 = input.LA(1);

                        if ((LA19_0 == LBRACKET)) {
                            alt19 = 1;
                        }

                        switch (alt19) {
                            case 1: {
                                match(input, LBRACKET, FOLLOW_LBRACKET_in_type401);
                                int alt18 = 2;
                                int LA18_0 = input.LA(1);

                                if ((LA18_0 == INT)) {
                                    alt18 = 1;
                                }
                                switch (alt18) {
                                    case 1: {
                                        match(input, INT, FOLLOW_INT_in_type403);
                                    }
                                    break;

                                }

                                match(input, RBRACKET, FOLLOW_RBRACKET_in_type406);
                                result = new SpecArray<>(float.class, SpecArray.getDimensions(++numSubArrays, 0));
                            }
                            break;

                            default:
                                break loop19;
                        }
                    }
                }
                break;
                case 7: {
                    match(input, CHAR, FOLLOW_CHAR_in_type418);

                    result = new SpecCharacter();
                    loop21:
                    while (true) {
                        int alt21 = 2;
                        int LA21_0 = input.LA(1);

                        if ((LA21_0 == LBRACKET)) {
                            alt21 = 1;
                        }

                        switch (alt21) {
                            case 1: {
                                match(input, LBRACKET, FOLLOW_LBRACKET_in_type423);
                                int alt20 = 2;
                                int LA20_0 = input.LA(1);

                                if ((LA20_0 == INT)) {
                                    alt20 = 1;
                                }
                                switch (alt20) {
                                    case 1: {
                                        match(input, INT, FOLLOW_INT_in_type425);
                                    }
                                    break;

                                }

                                match(input, RBRACKET, FOLLOW_RBRACKET_in_type428);
                                result = new SpecArray<>(char.class, SpecArray.getDimensions(++numSubArrays, 0));
                            }
                            break;

                            default:
                                break loop21;
                        }
                    }
                }
                break;
                case 8: {
                    match(input, BOOL, FOLLOW_BOOL_in_type440);

                    result = new SpecBoolean();
                    loop23:
                    while (true) {
                        int alt23 = 2;
                        int LA23_0 = input.LA(1);

                        if ((LA23_0 == LBRACKET)) {
                            alt23 = 1;
                        }

                        switch (alt23) {
                            case 1: {
                                match(input, LBRACKET, FOLLOW_LBRACKET_in_type445);
                                int alt22 = 2;
                                int LA22_0 = input.LA(1);

                                if ((LA22_0 == INT)) {
                                    alt22 = 1;
                                }
                                switch (alt22) {
                                    case 1: {
                                        match(input, INT, FOLLOW_INT_in_type447);
                                    }
                                    break;

                                }

                                match(input, RBRACKET, FOLLOW_RBRACKET_in_type450);
                                result = new SpecArray<>(boolean.class, SpecArray.getDimensions(++numSubArrays, 0));
                            }
                            break;

                            default:
                                break loop23;
                        }
                    }
                }
                break;
                case 9: {
                    match(input, STRING, FOLLOW_STRING_in_type462);

                    // String is modeled as an object type wrapping String.class rather than a
                    // primitive Spec class, matching how factor types string literals.
                    result = new SpecObject<>(String.class);
                    loop25:
                    while (true) {
                        int alt25 = 2;
                        int LA25_0 = input.LA(1);

                        if ((LA25_0 == LBRACKET)) {
                            alt25 = 1;
                        }

                        switch (alt25) {
                            case 1: {
                                match(input, LBRACKET, FOLLOW_LBRACKET_in_type467);
                                int alt24 = 2;
                                int LA24_0 = input.LA(1);

                                if ((LA24_0 == INT)) {
                                    alt24 = 1;
                                }
                                switch (alt24) {
                                    case 1: {
                                        match(input, INT, FOLLOW_INT_in_type469);
                                    }
                                    break;

                                }

                                match(input, RBRACKET, FOLLOW_RBRACKET_in_type472);
                                // Arrays of String use String.class directly as the component,
                                // with the same pair counting as the primitives.
                                result = new SpecArray<>(String.class, SpecArray.getDimensions(++numSubArrays, 0));
                            }
                            break;

                            default:
                                break loop25;
                        }
                    }
                }
                break;
                case 10: {
                    objType = (CommonTree) match(input, OBJ, FOLLOW_OBJ_in_type488);

                    // Resolved from the node text against packagePath and imports; a missing node
                    // text passes null as the name.
                    result = new SpecObject<>(packagePath, objType != null ? objType.getText() : null, imports);
                    // Taken before generics and brackets are read, so an array of a generic type
                    // uses the raw represented class as component and its generic parameters do
                    // not reach the SpecArray.
                    componentType = result.getRepresentedClass();
                    loop26:
                    while (true) {
                        int alt26 = 2;
                        int LA26_0 = input.LA(1);

                        // Generic parameters may start with LT or directly with OBJ; each one is
                        // attached to the SpecObject through generic.
                        if ((LA26_0 == LT || LA26_0 == OBJ)) {
                            alt26 = 1;
                        }

                        switch (alt26) {
                            case 1: {
                                pushFollow(FOLLOW_generic_in_type509);
                                // The cast holds because result was just built as a SpecObject and
                                // no bracket has been read yet.
                                generic((SpecObject) result);
                                state._fsp--;
                            }
                            break;

                            default:
                                break loop26;
                        }
                    }

                    loop28:
                    while (true) {
                        int alt28 = 2;
                        int LA28_0 = input.LA(1);

                        if ((LA28_0 == LBRACKET)) {
                            alt28 = 1;
                        }

                        switch (alt28) {
                            case 1: {
                                match(input, LBRACKET, FOLLOW_LBRACKET_in_type524);
                                int alt27 = 2;
                                int LA27_0 = input.LA(1);

                                if ((LA27_0 == INT)) {
                                    alt27 = 1;
                                }
                                switch (alt27) {
                                    case 1: {
                                        match(input, INT, FOLLOW_INT_in_type526);
                                    }
                                    break;

                                }

                                match(input, RBRACKET, FOLLOW_RBRACKET_in_type529);
                                // Same pair counting as the primitives, using the object's
                                // represented class as component.
                                result = new SpecArray<>(componentType, SpecArray.getDimensions(++numSubArrays, 0));
                            }
                            break;

                            default:
                                break loop28;
                        }
                    }
                }
                break;
                case 11: {
                    match(input, VOID, FOLLOW_VOID_in_type553);

                    // Takes no bracket loop, so a bracket after VOID is left for the caller to
                    // reject.
                    result = new SpecVoid();
                }
                break;

            }
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        // Returned even after recovery, so callers may receive null or a partly built type.
        return result;
    }

    /**
     * Reads one generic parameter, or a bracketed list of them, and attaches each to its owner. An
     * OBJ node becomes a SpecObject added to parent and is returned. An LT node opens a list: its
     * first entry and every entry after a COMMA are added to parent, while generics directly after
     * an entry belong to that entry. For OBJ(Map) LT OBJ(String) COMMA OBJ(List) LT OBJ(Integer)
     * GT GT, Map receives String and List, and List receives Integer.
     */
    public final SpecObject generic(SpecObject parent) throws RecognitionException {
        SpecObject ret = null;

        CommonTree objectToken = null;
        SpecObject gen = null;

        try {
            int alt33 = 2;
            int LA33_0 = input.LA(1);

            // Only OBJ or LT can start a generic; anything else raises NoViableAltException.
            if ((LA33_0 == OBJ)) {
                alt33 = 1;
            } else if ((LA33_0 == LT)) {
                alt33 = 2;
            } else {
                NoViableAltException nvae =
                        new NoViableAltException("", 33, 0, input);

                throw nvae;
            }
            switch (alt33) {
                case 1: {
                    objectToken = (CommonTree) match(input, OBJ, FOLLOW_OBJ_in_generic578);

                    ret = new SpecObject<>(packagePath, objectToken != null ? objectToken.getText() : null, imports);
                    // The parameter is attached here, so callers in the LT branch need the
                    // returned object only to attach its own nested parameters.
                    parent.addGenericParameter(ret);
                }
                break;
                case 2: {
                    match(input, LT, FOLLOW_LT_in_generic591);
                    pushFollow(FOLLOW_generic_in_generic597);
                    // gen is the entry just added to parent; following generics without a comma
                    // nest under it.
                    gen = generic(parent);
                    state._fsp--;

                    loop30:
                    while (true) {
                        int alt30 = 2;
                        int LA30_0 = input.LA(1);

                        if ((LA30_0 == LT || LA30_0 == OBJ)) {
                            alt30 = 1;
                        }

                        switch (alt30) {
                            case 1: {
                                pushFollow(FOLLOW_generic_in_generic601);
                                // Nested parameters of the entry before any comma, such as the
                                // Integer in List<Integer>.
                                generic(gen);
                                state._fsp--;
                            }
                            break;

                            default:
                                break loop30;
                        }
                    }

                    loop32:
                    while (true) {
                        int alt32 = 2;
                        int LA32_0 = input.LA(1);

                        if ((LA32_0 == COMMA)) {
                            alt32 = 1;
                        }

                        switch (alt32) {
                            case 1: {
                                match(input, COMMA, FOLLOW_COMMA_in_generic607);
                                pushFollow(FOLLOW_generic_in_generic613);
                                // After a comma the next entry is again added to parent, and gen
                                // moves to it so its own nested parameters attach correctly.
                                gen = generic(parent);
                                state._fsp--;

                                loop31:
                                while (true) {
                                    int alt31 = 2;
                                    int LA31_0 = input.LA(1);

                                    if ((LA31_0 == LT || LA31_0 == OBJ)) {
                                        alt31 = 1;
                                    }

                                    switch (alt31) {
                                        case 1: {
                                            pushFollow(FOLLOW_generic_in_generic616);
                                            generic(gen);
                                            state._fsp--;
                                        }
                                        break;

                                        default:
                                            break loop31;
                                    }
                                }
                            }
                            break;

                            default:
                                break loop32;
                        }
                    }

                    // The list must close with GT; a missing one raises a RecognitionException
                    // handled below.
                    match(input, GT, FOLLOW_GT_in_generic622);
                }
                break;

            }
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        // Only the OBJ branch assigns ret, so a call that reads an LT list returns null.
        return ret;
    }

    /**
     * Result of expression: cond is the condition text rebuilt from the subtree, type its
     * SpecType; start, set by expression, is the root node that operand and ifStatement read back.
     */
    public static class expression_return extends TreeRuleReturnScope {
        public String cond = "";
        public SpecType type = null;
    }

    /**
     * Dispatches on the root node of one condition subtree and returns its text and type.
     * subexpression true keeps the result out of condHolder, so only whole conditions are
     * recorded; condHolder is the list top-level conditions are appended to, currentScope is the
     * scope nested if and quantifier scopes attach to, and hasOr marks that the subtree sits under
     * an "||", which keeps comparisons from recording themselves. Operators go through unary or
     * binary, names through member, literals through factor, and if, iff, forall and exists
     * through their own rules.
     */
    public final expression_return expression(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr) throws RecognitionException {
        expression_return retval = new expression_return();
        // Records the root node of this expression; operand uses it to find the operator and its
        // parent for parenthesizing, and ifStatement to recover source text.
        retval.start = input.LT(1);

        CommonTree token = null;
        TreeRuleReturnScope unaryRet = null;
        TreeRuleReturnScope binRet = null;
        TreeRuleReturnScope ifStatementReturn = null;
        TreeRuleReturnScope iffStatementReturn = null;
        TreeRuleReturnScope memberReturn = null;
        TreeRuleReturnScope innerReturn = null;
        TreeRuleReturnScope except = null;
        TreeRuleReturnScope factRet = null;
        String forallRet = null;
        TreeRuleReturnScope existsRet = null;

        try {
            int alt36 = 22;
            // Chooses by the root node only; a root that starts no expression raises
            // NoViableAltException.
            switch (input.LA(1)) {
                case NOT: {
                    alt36 = 1;
                }
                break;
                case NEG: {
                    alt36 = 2;
                }
                break;
                case TIMES: {
                    alt36 = 3;
                }
                break;
                case DIVIDE: {
                    alt36 = 4;
                }
                break;
                case EQ: {
                    alt36 = 5;
                }
                break;
                case GT: {
                    alt36 = 6;
                }
                break;
                case LT: {
                    alt36 = 7;
                }
                break;
                case NE: {
                    alt36 = 8;
                }
                break;
                case LE: {
                    alt36 = 9;
                }
                break;
                case GE: {
                    alt36 = 10;
                }
                break;
                case OR: {
                    alt36 = 11;
                }
                break;
                case AND: {
                    alt36 = 12;
                }
                break;
                case PLUS: {
                    alt36 = 13;
                }
                break;
                case MINUS: {
                    alt36 = 14;
                }
                break;
                case IF: {
                    alt36 = 15;
                }
                break;
                case IFF: {
                    alt36 = 16;
                }
                break;
                case ID:
                case OBJ: {
                    alt36 = 17;
                }
                break;
                case RETURN: {
                    alt36 = 18;
                }
                break;
                case THROWS: {
                    alt36 = 19;
                }
                break;
                case BYTE:
                case CHARACTER:
                case DOUBLE:
                case FALSE:
                case FLOAT:
                case INTEGER:
                case LONG:
                case NULL:
                case SHORT:
                case STRING:
                case TRUE:
                case VOID: {
                    alt36 = 20;
                }
                break;
                case FORALL: {
                    alt36 = 21;
                }
                break;
                case EXISTS: {
                    alt36 = 22;
                }
                break;
                default:
                    NoViableAltException nvae =
                            new NoViableAltException("", 36, 0, input);

                    throw nvae;
            }

            switch (alt36) {
                case 1: {
                    token = (CommonTree) match(input, NOT, FOLLOW_NOT_in_expression649);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_unary_in_expression655);
                    // NOT and NEG must have one child; the node's line and column are passed along
                    // for positions.
                    unaryRet = unary("!", subexpression, funcTest, condHolder, currentScope, token.getLine(), token.getCharPositionInLine(), hasOr);
                    state._fsp--;

                    match(input, Token.UP, null);
                    retval.cond = (unaryRet != null ? ((unary_return) unaryRet).cond : null);
                    retval.type = (unaryRet != null ? ((unary_return) unaryRet).type : null);
                }
                break;
                case 2: {
                    token = (CommonTree) match(input, NEG, FOLLOW_NEG_in_expression671);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_unary_in_expression677);
                    unaryRet = unary("-", subexpression, funcTest, condHolder, currentScope, token.getLine(), token.getCharPositionInLine(), hasOr);
                    state._fsp--;

                    match(input, Token.UP, null);
                    retval.cond = (unaryRet != null ? ((unary_return) unaryRet).cond : null);
                    retval.type = (unaryRet != null ? ((unary_return) unaryRet).type : null);
                }
                break;
                case 3: {
                    token = (CommonTree) match(input, TIMES, FOLLOW_TIMES_in_expression693);
                    // An operator node without children is tolerated: binRet stays null and both
                    // cond and type come back null.
                    if (input.LA(1) == Token.DOWN) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression699);
                        // binary reads the two child expressions itself; the operator text passed
                        // here is what it looks up in both operator maps and writes into the
                        // condition.
                        binRet = binary("*", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());
                        state._fsp--;

                        match(input, Token.UP, null);
                    }
                    retval.cond = (binRet != null ? ((binary_return) binRet).cond : null);
                    retval.type = (binRet != null ? ((binary_return) binRet).type : null);
                }
                break;
                case 4: {
                    token = (CommonTree) match(input, DIVIDE, FOLLOW_DIVIDE_in_expression715);
                    if (input.LA(1) == Token.DOWN) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression721);
                        binRet = binary("/", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());
                        state._fsp--;

                        match(input, Token.UP, null);
                    }
                    retval.cond = (binRet != null ? ((binary_return) binRet).cond : null);
                    retval.type = (binRet != null ? ((binary_return) binRet).type : null);
                }
                break;
                case 5: {
                    token = (CommonTree) match(input, EQ, FOLLOW_EQ_in_expression737);
                    if (input.LA(1) == Token.DOWN) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression743);
                        binRet = binary("==", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());
                        state._fsp--;

                        match(input, Token.UP, null);
                    }
                    retval.cond = (binRet != null ? ((binary_return) binRet).cond : null);
                    retval.type = (binRet != null ? ((binary_return) binRet).type : null);
                }
                break;
                case 6: {
                    token = (CommonTree) match(input, GT, FOLLOW_GT_in_expression759);
                    if (input.LA(1) == Token.DOWN) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression765);
                        binRet = binary(">", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());
                        state._fsp--;

                        match(input, Token.UP, null);
                    }
                    retval.cond = (binRet != null ? ((binary_return) binRet).cond : null);
                    retval.type = (binRet != null ? ((binary_return) binRet).type : null);
                }
                break;
                case 7: {
                    token = (CommonTree) match(input, LT, FOLLOW_LT_in_expression781);
                    if (input.LA(1) == Token.DOWN) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression787);
                        binRet = binary("<", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());
                        state._fsp--;

                        match(input, Token.UP, null);
                    }
                    retval.cond = (binRet != null ? ((binary_return) binRet).cond : null);
                    retval.type = (binRet != null ? ((binary_return) binRet).type : null);
                }
                break;
                case 8: {
                    token = (CommonTree) match(input, NE, FOLLOW_NE_in_expression803);
                    if (input.LA(1) == Token.DOWN) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression809);
                        binRet = binary("!=", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());
                        state._fsp--;

                        match(input, Token.UP, null);
                    }
                    retval.cond = (binRet != null ? ((binary_return) binRet).cond : null);
                    retval.type = (binRet != null ? ((binary_return) binRet).type : null);
                }
                break;
                case 9: {
                    token = (CommonTree) match(input, LE, FOLLOW_LE_in_expression825);
                    if (input.LA(1) == Token.DOWN) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression831);
                        binRet = binary("<=", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());
                        state._fsp--;

                        match(input, Token.UP, null);
                    }
                    retval.cond = (binRet != null ? ((binary_return) binRet).cond : null);
                    retval.type = (binRet != null ? ((binary_return) binRet).type : null);
                }
                break;
                case 10: {
                    token = (CommonTree) match(input, GE, FOLLOW_GE_in_expression847);
                    if (input.LA(1) == Token.DOWN) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression853);
                        binRet = binary(">=", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());
                        state._fsp--;

                        match(input, Token.UP, null);
                    }
                    retval.cond = (binRet != null ? ((binary_return) binRet).cond : null);
                    retval.type = (binRet != null ? ((binary_return) binRet).type : null);
                }
                break;
                case 11: {
                    token = (CommonTree) match(input, OR, FOLLOW_OR_in_expression869);
                    if (input.LA(1) == Token.DOWN) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression875);
                        binRet = binary("||", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());
                        state._fsp--;

                        match(input, Token.UP, null);
                    }
                    retval.cond = (binRet != null ? ((binary_return) binRet).cond : null);
                    retval.type = (binRet != null ? ((binary_return) binRet).type : null);
                }
                break;
                case 12: {
                    token = (CommonTree) match(input, AND, FOLLOW_AND_in_expression891);
                    if (input.LA(1) == Token.DOWN) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression897);
                        binRet = binary("&&", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());
                        state._fsp--;

                        match(input, Token.UP, null);
                    }
                    retval.cond = (binRet != null ? ((binary_return) binRet).cond : null);
                    retval.type = (binRet != null ? ((binary_return) binRet).type : null);
                }
                break;
                case 13: {
                    token = (CommonTree) match(input, PLUS, FOLLOW_PLUS_in_expression913);
                    if (input.LA(1) == Token.DOWN) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression919);
                        binRet = binary("+", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());
                        state._fsp--;

                        match(input, Token.UP, null);
                    }
                    retval.cond = (binRet != null ? ((binary_return) binRet).cond : null);
                    retval.type = (binRet != null ? ((binary_return) binRet).type : null);
                }
                break;
                case 14: {
                    token = (CommonTree) match(input, MINUS, FOLLOW_MINUS_in_expression935);
                    if (input.LA(1) == Token.DOWN) {
                        match(input, Token.DOWN, null);
                        pushFollow(FOLLOW_binary_in_expression941);
                        binRet = binary("-", subexpression, funcTest, condHolder, currentScope, hasOr, token.getLine(), token.getCharPositionInLine());
                        state._fsp--;

                        match(input, Token.UP, null);
                    }
                    retval.cond = (binRet != null ? ((binary_return) binRet).cond : null);
                    retval.type = (binRet != null ? ((binary_return) binRet).type : null);
                }
                break;
                case 15: {
                    pushFollow(FOLLOW_ifStatement_in_expression956);
                    // The if rule attaches its own IfStatement scope to currentScope instead of
                    // adding a string to condHolder.
                    ifStatementReturn = ifStatement(subexpression, funcTest, condHolder, currentScope, hasOr);
                    state._fsp--;

                    retval.cond = (ifStatementReturn != null ? ((ifStatement_return) ifStatementReturn).cond : null);
                    retval.type = (ifStatementReturn != null ? ((ifStatement_return) ifStatementReturn).type : null);
                }
                break;
                case 16: {
                    pushFollow(FOLLOW_iffStatement_in_expression970);
                    iffStatementReturn = iffStatement(subexpression, funcTest, condHolder, currentScope, hasOr);
                    state._fsp--;

                    retval.cond = (iffStatementReturn != null ? ((iffStatement_return) iffStatementReturn).cond : null);
                    retval.type = (iffStatementReturn != null ? ((iffStatement_return) iffStatementReturn).type : null);
                }
                break;
                case 17: {
                    pushFollow(FOLLOW_member_in_expression984);
                    // The first member of a chain starts from the class under test; members are
                    // always read as subexpressions, so only the completed chain below is
                    // recorded.
                    memberReturn = member(true, funcTest, condHolder, currentScope, hasOr, true, object);
                    state._fsp--;

                    retval.cond = (memberReturn != null ? ((member_return) memberReturn).cond : null);
                    retval.type = (memberReturn != null ? ((member_return) memberReturn).type : null);

                    // An unresolved first member throws an unchecked exception that none of the
                    // handlers in this class catch, so it escapes verify.
                    if (retval.type == null)
                        throw new RuntimeException("1");
                    // Extends the chain over DOT nodes: for "a.b" the cond becomes "a.b" and the
                    // type becomes b's type looked up on a's type.
                    loop34:
                    while (true) {
                        int alt34 = 2;
                        int LA34_0 = input.LA(1);

                        if ((LA34_0 == DOT)) {
                            alt34 = 1;
                        }

                        switch (alt34) {
                            case 1: {
                                match(input, DOT, FOLLOW_DOT_in_expression1006);
                                pushFollow(FOLLOW_member_in_expression1012);
                                // Later members are not first members, so parameter lookup is
                                // skipped and the name is resolved as a field or method of the
                                // type reached so far.
                                innerReturn = member(true, funcTest, condHolder, currentScope, hasOr, false, retval.type);
                                state._fsp--;

                                // In a postcondition, a field reached directly through "this" is
                                // recorded in oldIds, just like a bare unprimed parameter.
                                if (retval.cond.equals("this") && postCond) {
                                    oldIds.add((innerReturn != null ? ((member_return) innerReturn).cond : null));
                                }
                                retval.cond = retval.cond + "." + (innerReturn != null ? ((member_return) innerReturn).cond : null);
                                retval.type = (innerReturn != null ? ((member_return) innerReturn).type : null);
                                if (retval.type == null)
                                    throw new RuntimeException("2");
                            }
                            break;

                            default:
                                break loop34;
                        }
                    }

                    // The whole chain is recorded once, after the last DOT, and only when this
                    // expression is not a subexpression.
                    if (!(subexpression))
                        condHolder.add(retval.cond);
                }
                break;
                case 18: {
                    match(input, RETURN, FOLLOW_RETURN_in_expression1044);

                    // RETURN stands for the function's result under the name "ret", typed as the
                    // declared return type; marking the FuncTest tells it the result is
                    // referenced.
                    retval.cond = "ret";
                    retval.type = funcTest.getReturnType();
                    funcTest.setHasRet(true);
                    loop35:
                    while (true) {
                        int alt35 = 2;
                        int LA35_0 = input.LA(1);

                        if ((LA35_0 == DOT)) {
                            alt35 = 1;
                        }

                        switch (alt35) {
                            case 1: {
                                match(input, DOT, FOLLOW_DOT_in_expression1059);
                                pushFollow(FOLLOW_member_in_expression1065);
                                // A DOT chain after RETURN resolves members on the return type,
                                // giving conditions such as "ret.size()".
                                innerReturn = member(true, funcTest, condHolder, currentScope, hasOr, false, retval.type);
                                state._fsp--;

                                retval.cond = retval.cond + "." + (innerReturn != null ? ((member_return) innerReturn).cond : null);
                                retval.type = (innerReturn != null ? ((member_return) innerReturn).type : null);
                                if (retval.type == null)
                                    throw new RuntimeException("3");
                            }
                            break;

                            default:
                                break loop35;
                        }
                    }

                    if (!(subexpression))
                        condHolder.add(retval.cond);
                }
                break;
                case 19: {
                    match(input, THROWS, FOLLOW_THROWS_in_expression1090);

                    pushFollow(FOLLOW_member_in_expression1096);
                    // THROWS reads one member starting from the class under test, and the result
                    // is typed as SpecException.
                    except = member(subexpression, funcTest, condHolder, currentScope, hasOr, false, object);
                    state._fsp--;

                    // The "throws X" text is not added to condHolder here; the caller decides
                    // where it goes.
                    retval.cond = "throws " + (except != null ? ((member_return) except).cond : null);
                    retval.type = new SpecException();
                }
                break;
                case 20: {
                    pushFollow(FOLLOW_factor_in_expression1115);
                    // Literals are typed by their node kind; only true and false record themselves
                    // as whole conditions.
                    factRet = factor(subexpression, funcTest, condHolder, currentScope, hasOr);
                    state._fsp--;

                    retval.cond = (factRet != null ? ((factor_return) factRet).cond : null);
                    retval.type = (factRet != null ? ((factor_return) factRet).type : null);
                }
                break;
                case 21: {
                    match(input, FORALL, FOLLOW_FORALL_in_expression1126);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_forall_in_expression1132);
                    // The quantifier attaches itself to currentScope; its cond is a generated
                    // name, not the quantified text, and it is not added to condHolder.
                    forallRet = forall(subexpression, funcTest, currentScope, hasOr);
                    state._fsp--;

                    retval.cond = forallRet;
                    // Quantified expressions are always typed boolean regardless of their body.
                    retval.type = new SpecBoolean();
                    match(input, Token.UP, null);
                }
                break;
                case 22: {
                    match(input, EXISTS, FOLLOW_EXISTS_in_expression1144);

                    match(input, Token.DOWN, null);
                    pushFollow(FOLLOW_exists_in_expression1150);
                    // Same handling as forall, but the exists rule returns its name through a
                    // return scope.
                    existsRet = exists(subexpression, funcTest, currentScope, hasOr);
                    state._fsp--;

                    retval.cond = (existsRet != null ? ((exists_return) existsRet).cond : null);
                    retval.type = new SpecBoolean();
                    match(input, Token.UP, null);
                }
                break;

            }
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        // Returned even after recovery, so cond and type may be empty or null.
        return retval;
    }

    /**
     * Result of factor: the literal's text and its SpecType.
     */
    public static class factor_return extends TreeRuleReturnScope {
        public String cond = "";
        public SpecType type;
    }

    /**
     * Reads one literal node and returns its text with its type: numeric, character and string
     * literals keep their token text verbatim, while true, false, null and void are rewritten to
     * their Java words. Only true and false are added to condHolder, and only when not a
     * subexpression, since a bare boolean literal is the only literal that is a condition by
     * itself. A node of any other kind raises NoViableAltException.
     */
    public final factor_return factor(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr) throws RecognitionException {
        factor_return retval = new factor_return();
        retval.start = input.LT(1);

        CommonTree integerToken = null;
        CommonTree longToken = null;
        CommonTree doubleToken = null;
        CommonTree floatToken = null;
        CommonTree shortToken = null;
        CommonTree byteToken = null;
        CommonTree characterToken = null;
        CommonTree stringToken = null;

        try {
            int alt37 = 12;
            switch (input.LA(1)) {
                case INTEGER: {
                    alt37 = 1;
                }
                break;
                case LONG: {
                    alt37 = 2;
                }
                break;
                case DOUBLE: {
                    alt37 = 3;
                }
                break;
                case FLOAT: {
                    alt37 = 4;
                }
                break;
                case SHORT: {
                    alt37 = 5;
                }
                break;
                case BYTE: {
                    alt37 = 6;
                }
                break;
                case CHARACTER: {
                    alt37 = 7;
                }
                break;
                case STRING: {
                    alt37 = 8;
                }
                break;
                case TRUE: {
                    alt37 = 9;
                }
                break;
                case FALSE: {
                    alt37 = 10;
                }
                break;
                case NULL: {
                    alt37 = 11;
                }
                break;
                case VOID: {
                    alt37 = 12;
                }
                break;
                default:
                    NoViableAltException nvae =
                            new NoViableAltException("", 37, 0, input);

                    throw nvae;
            }

            switch (alt37) {
                case 1: {
                    integerToken = (CommonTree) match(input, INTEGER, FOLLOW_INTEGER_in_factor1179);
                    // The token text is used unchanged, so a literal such as 10L keeps its suffix
                    // in the condition.
                    retval.cond = (integerToken != null ? integerToken.getText() : null);
                    retval.type = new SpecInteger();
                }
                break;
                case 2: {
                    longToken = (CommonTree) match(input, LONG, FOLLOW_LONG_in_factor1193);
                    retval.cond = (longToken != null ? longToken.getText() : null);
                    retval.type = new SpecLong();
                }
                break;
                case 3: {
                    doubleToken = (CommonTree) match(input, DOUBLE, FOLLOW_DOUBLE_in_factor1207);
                    retval.cond = (doubleToken != null ? doubleToken.getText() : null);
                    retval.type = new SpecDouble();
                }
                break;
                case 4: {
                    floatToken = (CommonTree) match(input, FLOAT, FOLLOW_FLOAT_in_factor1221);
                    retval.cond = (floatToken != null ? floatToken.getText() : null);
                    retval.type = new SpecFloat();
                }
                break;
                case 5: {
                    shortToken = (CommonTree) match(input, SHORT, FOLLOW_SHORT_in_factor1234);
                    retval.cond = (shortToken != null ? shortToken.getText() : null);
                    retval.type = new SpecShort();
                }
                break;
                case 6: {
                    byteToken = (CommonTree) match(input, BYTE, FOLLOW_BYTE_in_factor1247);
                    retval.cond = (byteToken != null ? byteToken.getText() : null);
                    retval.type = new SpecByte();
                }
                break;
                case 7: {
                    characterToken = (CommonTree) match(input, CHARACTER, FOLLOW_CHARACTER_in_factor1260);
                    retval.cond = (characterToken != null ? characterToken.getText() : null);
                    retval.type = new SpecCharacter();
                }
                break;
                case 8: {
                    stringToken = (CommonTree) match(input, STRING, FOLLOW_STRING_in_factor1274);
                    retval.cond = (stringToken != null ? stringToken.getText() : null);
                    // String literals share the String-wrapping SpecObject that type() builds for
                    // the STRING type node.
                    retval.type = new SpecObject<>(String.class);
                }
                break;
                case 9: {
                    match(input, TRUE, FOLLOW_TRUE_in_factor1284);
                    retval.cond = "true";
                    retval.type = new SpecBoolean();
                    // A bare true at top level becomes a condition of its own.
                    if (!(subexpression))
                        condHolder.add(retval.cond);
                }
                break;
                case 10: {
                    match(input, FALSE, FOLLOW_FALSE_in_factor1299);
                    retval.cond = "false";
                    retval.type = new SpecBoolean();
                    if (!(subexpression))
                        condHolder.add(retval.cond);
                }
                break;
                case 11: {
                    // null gets the SpecNull type, which binary treats as matching any left
                    // operand type.
                    match(input, NULL, FOLLOW_NULL_in_factor1314);
                    retval.cond = "null";
                    retval.type = new SpecNull();
                }
                break;
                case 12: {
                    match(input, VOID, FOLLOW_VOID_in_factor1324);
                    retval.cond = "void";
                    retval.type = new SpecVoid();
                }
                break;

            }
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        return retval;
    }

    /**
     * Result of iffStatement; only type is set, so cond stays null.
     */
    public static class iffStatement_return extends TreeRuleReturnScope {
        public String cond;
        public SpecType type = null;
    }

    /**
     * Reads an IFF node with two child expressions. It creates an IfStatement with a null guard
     * and two Scopes, puts the first operand's conditions into the then-scope's postconditions and
     * the second's into the else-scope's, and attaches the whole statement to currentScope.
     * Nothing is added to condHolder, and the result is typed boolean.
     */
    public final iffStatement_return iffStatement(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr) throws RecognitionException {
        iffStatement_return retval = new iffStatement_return();
        retval.start = input.LT(1);

        TreeRuleReturnScope exp1 = null;
        TreeRuleReturnScope exp2 = null;

        // The parent links run both ways (scope to statement, statement to scope) and are set
        // before any child is read, so nested rules see a complete chain up to the function.
        Scope thenConditions = new Scope();
        Scope elseConditions = new Scope();
        IfStatement ifStatement = new IfStatement(null, thenConditions, elseConditions);
        currentScope.addNestedScope(ifStatement);
        ifStatement.setParent(currentScope);
        thenConditions.setParent(ifStatement);
        elseConditions.setParent(ifStatement);

        try {
            match(input, IFF, FOLLOW_IFF_in_iffStatement1359);

            match(input, Token.DOWN, null);
            pushFollow(FOLLOW_expression_in_iffStatement1365);
            // Each operand is walked with its own scope and list, so its top-level conditions land
            // there instead of in the caller's condHolder.
            exp1 = expression(subexpression, funcTest, thenConditions.getPostconditions(), thenConditions, false);
            state._fsp--;

            pushFollow(FOLLOW_expression_in_iffStatement1380);
            exp2 = expression(subexpression, funcTest, elseConditions.getPostconditions(), elseConditions, false);
            state._fsp--;

            match(input, Token.UP, null);
            // Reached only when both operands and the closing UP matched; after a recognition
            // error the type stays null.
            retval.type = new SpecBoolean();
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        return retval;
    }

    /**
     * Result of ifStatement: the if text with its then branch, and a boolean type.
     */
    public static class ifStatement_return extends TreeRuleReturnScope {
        public String cond;
        public SpecType type = null;
    }

    /**
     * Reads an IF node: a guard, a then expression and an optional ELSE with an else expression.
     * It builds an IfStatement attached to currentScope, walks the guard into a scratch list, the
     * then branch into the then-scope's postconditions and the else branch into the else-scope's,
     * checks that all three are boolean and stores the guard text on the statement. Type problems
     * are logged with the IF node's position instead of failing the parse.
     */
    public final ifStatement_return ifStatement(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr) throws RecognitionException {
        ifStatement_return retval = new ifStatement_return();
        retval.start = input.LT(1);

        CommonTree token = null;
        TreeRuleReturnScope ifExp = null;
        TreeRuleReturnScope thenExp = null;
        TreeRuleReturnScope elseExp = null;

        Scope thenConditions = new Scope();
        Scope elseConditions = new Scope();
        IfStatement ifStatement = new IfStatement(null, thenConditions, elseConditions);
        currentScope.addNestedScope(ifStatement);
        ifStatement.setParent(currentScope);
        thenConditions.setParent(ifStatement);
        elseConditions.setParent(ifStatement);

        try {
            token = (CommonTree) match(input, IF, FOLLOW_IF_in_ifStatement1422);

            match(input, Token.DOWN, null);
            pushFollow(FOLLOW_expression_in_ifStatement1428);
            // The guard is read into a list that is then discarded and with hasOr true, so none of
            // its comparisons or members land in any condition list; only its cond string is used,
            // as the guard.
            ifExp = expression(subexpression, funcTest, new ArrayList<String>(), ifStatement, true);
            state._fsp--;

            pushFollow(FOLLOW_expression_in_ifStatement1443);
            // The then branch records its own top-level conditions in the then-scope, not in the
            // caller's list.
            thenExp = expression(subexpression, funcTest, thenConditions.getPostconditions(), thenConditions, false);
            state._fsp--;

            int alt38 = 2;
            int LA38_0 = input.LA(1);

            // ELSE is optional; without it elseExp stays null and the else check below is skipped.
            if ((LA38_0 == ELSE)) {
                alt38 = 1;
            }
            switch (alt38) {
                case 1: {
                    match(input, ELSE, FOLLOW_ELSE_in_ifStatement1455);
                    pushFollow(FOLLOW_expression_in_ifStatement1461);
                    elseExp = expression(subexpression, funcTest, elseConditions.getPostconditions(), elseConditions, false);
                    state._fsp--;
                }
                break;

            }

            match(input, Token.UP, null);
            // The then part is copied from the source tokens between the then expression's first
            // and last token, not rebuilt from cond, so for "if (a > 0) b == 1" it reads "if(a >
            // 0)" then the then-branch source text in braces.
            retval.cond = "if(" + (ifExp != null ? ((expression_return) ifExp).cond : null) + ")" + "\n{  " + (thenExp != null ? input.getTokenStream().toString(
                    input.getTreeAdaptor().getTokenStartIndex(thenExp.start),
                    input.getTreeAdaptor().getTokenStopIndex(thenExp.start)) : null) + "\n}";
            // A guard whose type is missing or not SpecBoolean is logged as invalid; the walk
            // continues.
            if ((ifExp != null ? ((expression_return) ifExp).type : null) == null || !((ifExp != null ? ((expression_return) ifExp).type : null) instanceof SpecBoolean))
                logger.error("Invalid guard at line: " + token.getLine() + "  at character: " + token.getCharPositionInLine());
            if ((thenExp != null ? ((expression_return) thenExp).type : null) == null || !((thenExp != null ? ((expression_return) thenExp).type : null) instanceof SpecBoolean))
                logger.error("Invalid then-statement at: " + token.getLine() + "  at character: " + token.getCharPositionInLine());
            // The else branch is checked only when one was present.
            if (elseExp != null && ((elseExp != null ? ((expression_return) elseExp).type : null) == null || !((elseExp != null ? ((expression_return) elseExp).type : null) instanceof SpecBoolean)))
                logger.error("Invalid else-statement at: " + token.getLine() + "  at character: " + token.getCharPositionInLine());
            // The guard is stored only after all checks, so it is set even when they logged
            // errors.
            ifStatement.setGuard((ifExp != null ? ((expression_return) ifExp).cond : null));
            retval.type = new SpecBoolean();
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        return retval;
    }

    /**
     * Result of identifier; line and characterPosition let member and invocation report where an
     * unresolved name appears.
     */
    public static class identifier_return extends TreeRuleReturnScope {
        public String cond = "";
        public SpecType type;
        public int line;
        public int characterPosition;
    }

    /**
     * Resolves one ID node to its type and records prime and old-value usage. The name is looked
     * up, in order, as a scope or function parameter (first member only), as "length" of an array,
     * as a field of currentType, then as a statically imported field. A primed name such as "x'"
     * is registered through addPrime under "x", and in a postcondition an unprimed first member is
     * added to oldIds. The cond keeps the original text, primes included.
     */
    public final identifier_return identifier(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, boolean firstMember, SpecType currentType) throws RecognitionException {
        identifier_return retval = new identifier_return();
        retval.start = input.LT(1);

        CommonTree id = null;

        try {
            id = (CommonTree) match(input, ID, FOLLOW_ID_in_identifier1497);
            retval.cond = (id != null ? id.getText() : null);
            // All quotes are removed for lookup, so "x'" and "x''" both resolve as "x".
            String idName = (id != null ? id.getText() : null).replace("'", "");

            // Only the first member of a chain can name a parameter; inner scopes such as
            // quantifiers and if branches are searched before the function's own parameters.
            if (firstMember) {
                retval.type = currentScope.getParameterType(idName);
                if (retval.type == null)
                    retval.type = funcTest.getParameterType(idName);
                // In a postcondition an unprimed parameter refers to the value before the call, so
                // it is recorded in oldIds; "x" is recorded, "x'" is not.
                if (!(id != null ? id.getText() : null).contains("'") && postCond)
                    oldIds.add(idName);
            }
            // A type whose represented class is null also falls through to the field lookups
            // below.
            if (retval.type == null || retval.type.getRepresentedClass() == null) {
                // "length" on an array type is typed int through the validator, as for a Java
                // array's length.
                if (currentType.getRepresentedClass() != null && currentType.getRepresentedClass().isArray() && idName.equals("length")) {
                    retval.type = validator.getType(int.class);
                } else {
                    // Then a field of the current type's class, and after that a statically
                    // imported field of that name.
                    retval.type = validator.getFieldType(currentType.getRepresentedClass(), idName);
                    if (retval.type == null)
                        retval.type = validator.getFieldType(staticImports, idName);
                }
            }
            // A name whose text is "return" takes the function's return type, overriding any
            // lookup result.
            if (retval.cond.equals("return"))
                retval.type = funcTest.getReturnType();
            // Any prime in the text registers the bare name with the FuncTest, whether or not a
            // type was found.
            if ((id != null ? id.getText() : null).contains("'")) {
                funcTest.addPrime(idName);
            }
            // Read from the matched node, so positions come from the original source.
            retval.line = id.getLine();
            retval.characterPosition = id.getCharPositionInLine();
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        return retval;
    }

    public static class obj_return extends TreeRuleReturnScope {
        public String cond = "";
        public SpecType type;
        public int line;
        public int characterPosition;
    }

    /**
     * Resolves an OBJ node, a name that may be a parameter, a class, a field or a static import.
     * When firstMember is set, parameters are tried first, then a class lookup through the
     * imports, then a field of currentType's class, then a static import. A first-member name is
     * always added to oldIds, unlike identifier, which needs a postcondition and no prime. A
     * primed name that resolves is written back with exactly one prime and registered through
     * addPrime.
     */
    public final obj_return obj(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, boolean firstMember, SpecType currentType) throws RecognitionException {
        obj_return retval = new obj_return();
        retval.start = input.LT(1);

        CommonTree id = null;

        try {
            id = (CommonTree) match(input, OBJ, FOLLOW_OBJ_in_obj1527);
            // Quotes are stripped for every lookup, as in identifier.
            String idName = (id != null ? id.getText() : null).replace("'", "");
            if (firstMember) {
                retval.type = currentScope.getParameterType(idName);
                if (retval.type == null)
                    retval.type = funcTest.getParameterType(idName);
            }
            // Class names are tried before fields, so an OBJ naming both a class and a field of
            // currentType resolves as the class.
            if (retval.type == null) retval.type = validator.getType(imports, idName);
            if (retval.type == null)
                retval.type = validator.getFieldType(currentType.getRepresentedClass(), idName);
            if (retval.type == null) retval.type = validator.getFieldType(staticImports, idName);
            retval.cond = (id != null ? id.getText() : null);
            // Recorded regardless of postCond and of any prime, so a first-member OBJ in a
            // precondition also reaches oldIds.
            if (firstMember) oldIds.add(retval.cond);
            // Text "return" forces the function's return type, as in identifier.
            if (retval.cond.equals("return"))
                retval.type = funcTest.getReturnType();
            // Multiple primes collapse to one: "a''" resolves as "a" and its cond becomes "a'".
            if (retval.type != null && (id != null ? id.getText() : null).contains("'")) {
                retval.cond = idName + "'";
                funcTest.addPrime(idName);
            }
            retval.line = id.getLine();
            retval.characterPosition = id.getCharPositionInLine();
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        return retval;
    }

    /**
     * Result of member: text and type of one name, call or array element.
     */
    public static class member_return extends TreeRuleReturnScope {
        public String cond = "";
        public SpecType type;
    }

    /**
     * Picks the kind of member from the node after the leading ID and delegates: ID then ARGS is a
     * call, ID then LBRACKET is an array element, ID then a node that can end or follow a plain
     * name is an identifier, and OBJ goes to obj. Unresolved identifiers, arrays and objects are
     * logged with their position and returned with a null type, leaving the caller to decide
     * whether that stops the walk.
     */
    public final member_return member(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, boolean firstMember, SpecType currentType) throws RecognitionException {
        member_return retval = new member_return();
        retval.start = input.LT(1);

        TreeRuleReturnScope invocationReturn = null;
        TreeRuleReturnScope identifierReturn = null;
        TreeRuleReturnScope arrayReturn = null;
        TreeRuleReturnScope objectReturn = null;

        try {
            int alt39 = 4;
            int LA39_0 = input.LA(1);
            if ((LA39_0 == ID)) {
                // Two nodes of lookahead are needed because the ID alone does not tell a call, an
                // array access or a plain name apart.
                switch (input.LA(2)) {
                    case ARGS: {
                        alt39 = 1;
                    }
                    break;
                    case LBRACKET: {
                        alt39 = 3;
                    }
                    break;
                    // Every node that can legitimately follow a plain name: the UP closing its
                    // parent, a DOT continuing a chain, a SEMI or ELSE separator, an RBRACKET
                    // closing an index, or the start of the next sibling expression.
                    case Token.UP:
                    case AND:
                    case BYTE:
                    case CHARACTER:
                    case DIVIDE:
                    case DOT:
                    case DOUBLE:
                    case ELSE:
                    case EQ:
                    case EXISTS:
                    case FALSE:
                    case FLOAT:
                    case FORALL:
                    case GE:
                    case GT:
                    case ID:
                    case IF:
                    case IFF:
                    case INTEGER:
                    case LE:
                    case LONG:
                    case LT:
                    case MINUS:
                    case NE:
                    case NEG:
                    case NOT:
                    case NULL:
                    case OBJ:
                    case OR:
                    case PLUS:
                    case RBRACKET:
                    case RETURN:
                    case SEMI:
                    case SHORT:
                    case STRING:
                    case THROWS:
                    case TIMES:
                    case TRUE:
                    case VOID: {
                        alt39 = 2;
                    }
                    break;
                    default: {
                        // Consumes one node only so the exception reports the unexpected follower,
                        // then rewinds in finally so the input position is unchanged when the
                        // handler runs.
                        int nvaeMark = input.mark();
                        try {
                            input.consume();
                            NoViableAltException nvae =
                                    new NoViableAltException("", 39, 1, input);

                            throw nvae;
                        } finally {
                            input.rewind(nvaeMark);
                        }
                    }
                }

            } else if ((LA39_0 == OBJ)) {
                alt39 = 4;
            } else {
                NoViableAltException nvae =
                        new NoViableAltException("", 39, 0, input);

                throw nvae;
            }
            switch (alt39) {
                case 1: {
                    pushFollow(FOLLOW_invocation_in_member1551);
                    invocationReturn = invocation(subexpression, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);
                    state._fsp--;

                    retval.cond = (invocationReturn != null ? ((invocation_return) invocationReturn).cond : null);
                    retval.type = (invocationReturn != null ? ((invocation_return) invocationReturn).type : null);
                }
                break;
                case 2: {
                    pushFollow(FOLLOW_identifier_in_member1570);
                    identifierReturn = identifier(subexpression, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);
                    state._fsp--;

                    retval.cond = (identifierReturn != null ? ((identifier_return) identifierReturn).cond : null);
                    retval.type = (identifierReturn != null ? ((identifier_return) identifierReturn).type : null);
                    // Falls back to 0 for position when the identifier result is missing.
                    int line = identifierReturn != null ? ((identifier_return) identifierReturn).line : 0, characterPosition = identifierReturn != null ? ((identifier_return) identifierReturn).characterPosition : 0;
                    if (retval.type == null)
                        logger.error("Invalid id: " + retval.cond + " at line: " + line + "  at character: " + characterPosition);
                }
                break;
                case 3: {
                    pushFollow(FOLLOW_array_in_member1589);
                    arrayReturn = array(subexpression, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);
                    state._fsp--;

                    retval.cond = (arrayReturn != null ? ((array_return) arrayReturn).cond : null);
                    retval.type = (arrayReturn != null ? ((array_return) arrayReturn).type : null);
                    // Array failures are logged without a position, since array_return carries
                    // none.
                    if (retval.type == null)
                        logger.error("Invalid array: " + retval.cond);
                }
                break;
                case 4: {
                    pushFollow(FOLLOW_obj_in_member1608);
                    objectReturn = obj(subexpression, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);
                    state._fsp--;

                    retval.cond = (objectReturn != null ? ((obj_return) objectReturn).cond : null);
                    retval.type = (objectReturn != null ? ((obj_return) objectReturn).type : null);
                    int line = objectReturn != null ? ((obj_return) objectReturn).line : 0, characterPosition = objectReturn != null ? ((obj_return) objectReturn).characterPosition : 0;
                    if (retval.type == null)
                        logger.error("Invalid obj: " + retval.cond + " at line: " + line + "  at character: " + characterPosition);
                }
                break;

            }
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        return retval;
    }

    /**
     * Reads the body of a FORALL node: a declared type and ID, a SEMI, a guard expression and an
     * optional SEMI with a body expression. It builds a universal quantifier that declares the
     * variable, attaches it to currentScope and stores hasOr as its subexpression flag. Guard
     * conditions go to the quantifier's guard list and body conditions to its postconditions, both
     * with the quantifier as scope so inner lookups can find the variable. It returns "forall_"
     * plus the quantifier's unique id.
     */
    public final String forall(boolean subexpression, FuncTest funcTest, Scope currentScope, boolean hasOr) throws RecognitionException {
        String cond = null;

        CommonTree id = null;
        SpecType declarationType = null;
        TreeRuleReturnScope boolExp1 = null;
        TreeRuleReturnScope boolExp2 = null;

        UniversalQuantifier forall = new UniversalQuantifier(QuantifierType.FORALL);
        try {
            pushFollow(FOLLOW_type_in_forall1645);
            declarationType = type();
            state._fsp--;

            id = (CommonTree) match(input, ID, FOLLOW_ID_in_forall1651);
            // The variable is declared before the guard is read, so identifier finds it through
            // currentScope.getParameterType when the guard or body names it.
            forall.addVariableDeclaration((id != null ? id.getText() : null), declarationType);
            forall.setParent(currentScope);
            // Records whether the quantifier sits under an "||", using the hasOr that reached it.
            forall.setSubExpression(hasOr);
            currentScope.addNestedScope(forall);
            // The name is fixed once the quantifier is attached, before its expressions are read,
            // so it is set even if they later fail.
            cond = "forall_" + forall.getUniqueId();
            match(input, SEMI, FOLLOW_SEMI_in_forall1664);
            pushFollow(FOLLOW_expression_in_forall1670);
            // The guard's top-level conditions go to the quantifier's guard list, not to the
            // caller's condition list.
            boolExp1 = expression(subexpression, funcTest, forall.getGuard(), forall, false);
            state._fsp--;

            int alt40 = 2;
            int LA40_0 = input.LA(1);

            // The body after a second SEMI is optional; without it only the guard is recorded.
            if ((LA40_0 == SEMI)) {
                alt40 = 1;
            }
            switch (alt40) {
                case 1: {
                    match(input, SEMI, FOLLOW_SEMI_in_forall1679);
                    pushFollow(FOLLOW_expression_in_forall1685);
                    boolExp2 = expression(subexpression, funcTest, forall.getPostconditions(), forall, false);
                    state._fsp--;
                }
                break;

            }
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        // Null only when the error happened before the quantifier was attached.
        return cond;
    }

    /**
     * Result of exists; only cond is set, with the generated name.
     */
    public static class exists_return extends TreeRuleReturnScope {
        public String cond;
        public SpecType type;
    }

    /**
     * Same structure and wiring as forall, with an EXISTS quantifier; its name is "exists_" plus
     * the quantifier's unique id, returned through exists_return.
     */
    public final exists_return exists(boolean subexpression, FuncTest funcTest, Scope currentScope, boolean hasOr) throws RecognitionException {
        exists_return retval = new exists_return();
        retval.start = input.LT(1);

        CommonTree id = null;
        SpecType declarationType = null;
        TreeRuleReturnScope boolExp1 = null;
        TreeRuleReturnScope boolExp2 = null;

        // The same quantifier class serves both rules; only the QuantifierType passed in tells
        // them apart.
        UniversalQuantifier exists = new UniversalQuantifier(QuantifierType.EXISTS);
        try {
            pushFollow(FOLLOW_type_in_exists1718);
            declarationType = type();
            state._fsp--;

            id = (CommonTree) match(input, ID, FOLLOW_ID_in_exists1724);
            exists.addVariableDeclaration((id != null ? id.getText() : null), declarationType);
            exists.setParent(currentScope);
            exists.setSubExpression(hasOr);
            currentScope.addNestedScope(exists);
            retval.cond = "exists_" + exists.getUniqueId();
            match(input, SEMI, FOLLOW_SEMI_in_exists1736);
            pushFollow(FOLLOW_expression_in_exists1742);
            boolExp1 = expression(subexpression, funcTest, exists.getGuard(), exists, false);
            state._fsp--;

            int alt41 = 2;
            int LA41_0 = input.LA(1);

            if ((LA41_0 == SEMI)) {
                alt41 = 1;
            }
            switch (alt41) {
                case 1: {
                    match(input, SEMI, FOLLOW_SEMI_in_exists1751);
                    pushFollow(FOLLOW_expression_in_exists1757);
                    boolExp2 = expression(subexpression, funcTest, exists.getPostconditions(), exists, false);
                    state._fsp--;
                }
                break;

            }
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        return retval;
    }

    /**
     * Result of array: the indexed text and the element type.
     */
    public static class array_return extends TreeRuleReturnScope {
        public String cond;
        public SpecType type;
    }

    /**
     * Reads an identifier followed by an index between LBRACKET and RBRACKET, giving conditions
     * such as "a[i + 1]". The identifier is resolved like any other, and the index is walked with
     * the caller's settings, so a comparison inside an index can record itself. The element type
     * comes from the validator, looked up on the current type's class by the array's name.
     */
    public final array_return array(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, boolean firstMember, SpecType currentType) throws RecognitionException {
        array_return retval = new array_return();
        retval.start = input.LT(1);

        TreeRuleReturnScope id = null;
        TreeRuleReturnScope exp = null;

        try {
            pushFollow(FOLLOW_identifier_in_array1779);
            id = identifier(subexpression, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);
            state._fsp--;

            match(input, LBRACKET, FOLLOW_LBRACKET_in_array1782);
            pushFollow(FOLLOW_expression_in_array1788);
            exp = expression(subexpression, funcTest, condHolder, currentScope, hasOr);
            state._fsp--;

            match(input, RBRACKET, FOLLOW_RBRACKET_in_array1791);
            // Joins the identifier text and the index text: identifier "a" and index "i + 1" give
            // "a[i + 1]".
            retval.cond = "" + (id != null ? ((identifier_return) id).cond : null) + "[" + (exp != null ? ((expression_return) exp).cond : null) + "]";

            // The name is read back from the source tokens of the identifier and stripped of
            // primes, so "a'[0]" looks up "a".
            retval.type = this.validator.getArrayComponentType(currentType.getRepresentedClass(), (id != null ? input.getTokenStream().toString(
                    input.getTreeAdaptor().getTokenStartIndex(id.start),
                    input.getTreeAdaptor().getTokenStopIndex(id.start)) : null).replace("'", ""));
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        return retval;
    }

    /**
     * Result of unary: the operator applied to its operand's text, and the operand's type.
     */
    public static class unary_return extends TreeRuleReturnScope {
        public String cond;
        public SpecType type = null;
    }

    /**
     * Reads the single operand of a NOT or NEG node and wraps its text as the operator followed by
     * the operand in parentheses. The result keeps the operand's type, so "-x" on an int stays
     * int. The operand is read as a subexpression under hasOr true so nothing inside records
     * itself, and the whole wrapped condition is added to condHolder when the caller is not a
     * subexpression.
     */
    public final unary_return unary(final String token, boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, int lineNumber, int characterPosition, boolean hasOr) throws RecognitionException {
        unary_return retval = new unary_return();
        retval.start = input.LT(1);

        TreeRuleReturnScope ret = null;

        try {
            pushFollow(FOLLOW_expression_in_unary1817);
            // Both flags true so a comparison inside, as in "!(a == b)", does not record "a == b"
            // on its own; only the negated form is recorded.
            ret = expression(true, funcTest, condHolder, currentScope, true);
            state._fsp--;

            retval.cond = token;
            // Always parenthesizes the operand, so "!a && b" under NOT becomes "!(a && b)" and
            // keeps its grouping.
            retval.cond = retval.cond + "(" + (ret != null ? ((expression_return) ret).cond : null) + ")";
            retval.type = (ret != null ? ((expression_return) ret).type : null);
            if (!subexpression)
                condHolder.add(retval.cond);
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        return retval;
    }

    /**
     * Result of binary: joined condition text and the result type.
     */
    public static class binary_return extends TreeRuleReturnScope {
        public String cond;
        public SpecType type = null;
    }

    /**
     * Reads the two operand children of an operator node, checks their types against the operator
     * and builds the joined condition. It has no catch of its own; recognition errors are handled
     * inside the two expression calls. The flags decide which conditions record themselves:
     * everything below "||" stays unrecorded, comparisons record themselves whole, and "&&" lets
     * each operand record itself so a top-level conjunction becomes separate conditions. Type
     * mismatches are logged with the operator's 1-based position.
     */
    public final binary_return binary(final String token, boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, int lineNumber, int characterPosition) throws RecognitionException {
        binary_return retval = new binary_return();
        retval.start = input.LT(1);

        String leftExpCond = "";
        // Built from the operator node's position; a column of 6 from the runtime is reported as
        // 7.
        String errorPosition = "line: " + lineNumber + " character: " + (characterPosition + 1);
        // Keeps whether an "||" already encloses this node, so only the outermost "||" records the
        // disjunction.
        boolean insideOr = hasOr;
        // Operands of an "||" are marked as under an or, which keeps their comparisons from
        // recording themselves.
        if (token.equals("||")) hasOr = true;
        // Only "&&" outside any "||" lets its operands record themselves: for "a > 0 && b < 1" at
        // top level each comparison is added, for "a > 0 || b < 1" neither is.
        subexpression = subexpression || (!token.equals("&&")) || hasOr;

        // The right operand must be read after the left because both read sequentially from the
        // same node stream.
        expression_return exp1 = expression(subexpression, funcTest, condHolder, currentScope, hasOr);
        SpecType leftExpType = exp1.type;
        // Parenthesizes the left operand only when it binds looser than this operator.
        leftExpCond = operand(exp1, false);
        expression_return exp2 = expression(subexpression, funcTest, condHolder, currentScope, hasOr);
        // The right operand also gets parentheses at equal precedence, because Java groups
        // same-level operators from the left.
        exp2.cond = operand(exp2, true);

        // With an unresolved left side, only a right side that is neither null nor SpecNull is
        // logged as a mismatch.
        if (leftExpType == null) {
            if ((exp2.type != null) && !(exp2.type instanceof SpecNull)) {
                logger.error("Expected type: " + leftExpType + ", but found: " + (exp2.type) + " at " + errorPosition);
            }
        } else if (exp2 != null && exp2.type != null && exp2.type.getRepresentedClass() != SpecNull.class) {
            // Both types are known and the right is not null-typed; comparison uses their object
            // classes.
            Class<?> leftExpTypeClass = leftExpType.getObjectClass();
            Class<?> rightExpTypeClass = exp2.type.getObjectClass();
            Class<?> expectedTypeClass = expectedTypeRepresentedClassMap.get(token);
            // If either side has no object class, the other side's type is taken as the result and
            // no check is made.
            if (leftExpTypeClass == null) {
                retval.type = exp2.type;
            } else if (rightExpTypeClass == null) {
                retval.type = leftExpType;
            } else if (expectedTypeClass == null) {
                // For operators without an expected class, such as "==", the sides must be
                // assignable either way, share a class name, or both be numeric or character:
                // comparing a char with an int passes, a String with an int is logged.
                if (!(leftExpTypeClass.isAssignableFrom(rightExpTypeClass) || rightExpTypeClass.isAssignableFrom(leftExpTypeClass) || leftExpTypeClass.getName().equals(rightExpTypeClass.getName()) ||
                        (Character.class.isAssignableFrom(leftExpTypeClass) && Number.class.isAssignableFrom(rightExpTypeClass)) ||
                        (Character.class.isAssignableFrom(rightExpTypeClass) && Number.class.isAssignableFrom(leftExpTypeClass)) ||
                        (Number.class.isAssignableFrom(leftExpTypeClass) && Number.class.isAssignableFrom(rightExpTypeClass))
                )) {
                    logger.error("Expected type: " + leftExpType + " but found: " + exp2.type + " at " + errorPosition);
                }
            } else if (Number.class.isAssignableFrom(expectedTypeClass) &&
                    (Character.class.isAssignableFrom(leftExpTypeClass) || Number.class.isAssignableFrom(leftExpTypeClass)) &&
                    (Character.class.isAssignableFrom(rightExpTypeClass) || Number.class.isAssignableFrom(rightExpTypeClass))) {
                // numeric and character operands are accepted for numeric operators
            } else {
                // Reached for "&&" and "||", or for numeric operators with a non-numeric side: "a
                // && 1" logs that the left side is not a Boolean, "true + 1" logs that it is not a
                // Number.
                if (!expectedTypeClass.isAssignableFrom(leftExpTypeClass)) {
                    logger.debug("Number.isAssignableFrom(" + expectedTypeClass + "): " + Number.class.isAssignableFrom(expectedTypeClass));
                    logger.debug("Character.class.isAssignableFrom(" + leftExpTypeClass + ") :" + Character.class.isAssignableFrom(leftExpTypeClass));
                    logger.debug("Character.class.isAssignableFrom(" + rightExpTypeClass + ") :" + Character.class.isAssignableFrom(rightExpTypeClass));
                    logger.error("Expected type: " + expectedTypeRepresentedClassMap.get(token) + " but found: " + leftExpType + " at " + errorPosition);
                } else if (!expectedTypeClass.isAssignableFrom(rightExpTypeClass)) {
                    logger.error("Expected type: " + expectedTypeRepresentedClassMap.get(token) + " but found: " + exp2.type + " at " + errorPosition);
                }
            }

            // The right operand's type becomes the result, later replaced for operators whose
            // table type is not a supertype of SpecNumber.
            retval.type = exp2.type;
        }
        // boolean-valued operators override the operand type
        if (operatorReturnTypeMap.containsKey(token) && !operatorReturnTypeMap.get(token).isAssignableFrom(SpecNumber.class))
            retval.type = validator.getType(operatorReturnTypeMap.get(token));
        if (!token.equals("&&") && !token.equals("||") && hasOr) {
            // Under an "||" a non-logical operator only returns its text; the enclosing "||"
            // records the whole disjunction.
            retval.cond = leftExpCond + " " + token + " " + exp2.cond;
        } else if (!token.equals("&&") && !token.equals("||") && !token.equals("+") && !token.equals("-") && !token.equals("*") && !token.equals("/")) {
            // A comparison outside any "||" records itself whole: "a > 0" is added to condHolder
            // and returned.
            condHolder.add(leftExpCond + " " + token + " " + exp2.cond);
            retval.cond = leftExpCond + " " + token + " " + exp2.cond;
        } else if (token.equals("||")) {
            // Only the outermost "||" records, with each side parenthesized: (a || b) || c records
            // "(a || b) || (c)".
            if (!insideOr) condHolder.add("(" + leftExpCond + ") || (" + exp2.cond + ")");
            retval.cond = leftExpCond + " || " + exp2.cond;
        } else if (token.equals("&&") && hasOr) {
            // An "&&" under an "||" only returns its text; its operands were kept unrecorded by
            // the flags above.
            retval.cond = leftExpCond + " " + token + " " + exp2.cond;
        } else {
            // Top-level "&&" and arithmetic only return text: the conjuncts already recorded
            // themselves, and arithmetic is never a condition alone.
            retval.cond = leftExpCond + " " + token + " " + exp2.cond;
        }
        return retval;
    }

    /** @return the operand's condition, in parentheses where Java would otherwise group it apart from its operator */
    private static String operand(expression_return exp, boolean right) {
        // The operand's root node must have a parent node, which holds because it is a child of
        // the operator node that binary reads.
        CommonTree node = (CommonTree) exp.start;
        int own = precedence(node.getType()), parent = precedence(node.getParent().getType());
        // A non-operator operand (own 0) is never wrapped. For (a + b) * c the left PLUS has 5
        // below TIMES's 6 and becomes "(a + b)". For a - (b - c) the right MINUS equals its
        // parent's 5 and is wrapped; for (a - b) - c the left MINUS is not.
        return own > 0 && (own < parent || right && own == parent) ? "(" + exp.cond + ")" : exp.cond;
    }

    /** @return how tightly Java binds the binary operator of the node type, 0 for no binary operator */
    private static int precedence(int type) {
        // Levels follow Java's order from loosest to tightest: "||", "&&", equality, relational,
        // additive, multiplicative. Any other node type, including NOT, NEG and names, gets 0 and
        // is never wrapped by operand.
        switch (type) {
            case OR: return 1;
            case AND: return 2;
            case EQ: case NE: return 3;
            case LT: case GT: case LE: case GE: return 4;
            case PLUS: case MINUS: return 5;
            case TIMES: case DIVIDE: return 6;
            default: return 0;
        }
    }

    /**
     * Result of invocation: the call text and its return type.
     */
    public static class invocation_return extends TreeRuleReturnScope {
        public String cond;
        public SpecType type = null;
    }

    /**
     * Reads a method call: an identifier, then an ARGS node whose children, if any, are the
     * arguments. The name is stripped of primes and looked up on currentType through the validator
     * with the argument classes, or a null class list for a call without arguments. An unresolved
     * call is logged with the identifier's position and returns a null type.
     */
    public final invocation_return invocation(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr, boolean firstMember, SpecType currentType) throws RecognitionException {
        invocation_return retval = new invocation_return();
        retval.start = input.LT(1);

        TreeRuleReturnScope id = null;
        TreeRuleReturnScope argRet = null;

        try {
            pushFollow(FOLLOW_identifier_in_invocation1865);
            // The called name goes through identifier first, so a first-member call name is also
            // checked against parameters and may be recorded in oldIds.
            id = identifier(subexpression, funcTest, condHolder, currentScope, hasOr, firstMember, currentType);
            state._fsp--;

            match(input, ARGS, FOLLOW_ARGS_in_invocation1873);

            // ARGS without children means an empty argument list; argRet then stays null and
            // drives the no-argument branch below.
            if (input.LA(1) == Token.DOWN) {
                match(input, Token.DOWN, null);
                pushFollow(FOLLOW_arguments_in_invocation1880);
                argRet = arguments(subexpression, funcTest, condHolder, currentScope, hasOr);
                state._fsp--;

                match(input, Token.UP, null);
            }

            String idName = (id != null ? ((identifier_return) id).cond : null).replace("'", "");
            if (argRet == null) {
                retval.cond = (id != null ? ((identifier_return) id).cond : null) + "()";
                // A null class list, not an empty one, is what a call written with no arguments
                // passes to getFunctionType.
                retval.type = validator.getFunctionType(currentType, idName, (List<Class<?>>) null);
            } else {
                retval.cond = (id != null ? ((identifier_return) id).cond : null) + "(" + (argRet != null ? ((arguments_return) argRet).cond : null) + ")";
                // Argument classes are passed in argument order, as arguments collected them.
                retval.type = validator.getFunctionType(currentType, idName, (argRet != null ? ((arguments_return) argRet).classes : null));
            }
            if ((retval.type == null))
                logger.error("Invalid invocation: " + retval.cond + " at line: " + (id != null ? ((identifier_return) id).line : 0) + "  at character: " + (id != null ? ((identifier_return) id).characterPosition : 0));
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        return retval;
    }

    /**
     * Result of fields: the dotted field names in order.
     */
    public static class fields_return extends TreeRuleReturnScope {
        public List<String> fieldIds = new ArrayList<String>();
        public SpecType type = null;
    }

    /**
     * Reads a FIELDS node whose children are DOT, ID pairs, collects the ID texts in order and
     * asks the validator whether that chain of fields exists on objectName through the imports. A
     * missing chain is logged as an illegal field access at the last ID's position. The result
     * carries the names; its type is never set.
     */
    public final fields_return fields() throws RecognitionException {
        fields_return retval = new fields_return();
        retval.start = input.LT(1);

        CommonTree id = null;

        try {
            match(input, FIELDS, FOLLOW_FIELDS_in_fields1905);

            if (input.LA(1) == Token.DOWN) {
                match(input, Token.DOWN, null);
                loop42:
                while (true) {
                    int alt42 = 2;
                    int LA42_0 = input.LA(1);

                    if ((LA42_0 == DOT)) {
                        alt42 = 1;
                    }

                    switch (alt42) {
                        case 1: {
                            match(input, DOT, FOLLOW_DOT_in_fields1909);
                            // Each name follows a DOT, so "a.b" arrives as DOT a DOT b and yields
                            // ["a", "b"].
                            id = (CommonTree) match(input, ID, FOLLOW_ID_in_fields1913);
                            retval.fieldIds.add((id != null ? id.getText() : null));
                        }
                        break;

                        default:
                            break loop42;
                    }
                }

                match(input, Token.UP, null);
            }

            // The whole chain is checked at once; the reported column is shifted back by one from
            // the last ID's position.
            if (!validator.doSubComponentsExist(imports, objectName, retval.fieldIds))
                logger.error("Illegal field access at line: " + id.getLine() + " at character: " + (id.getCharPositionInLine() - 1));
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        return retval;
    }

    /**
     * Result of arguments: the joined argument text and each argument's represented class.
     */
    public static class arguments_return extends TreeRuleReturnScope {
        public String cond = "";
        public List<Class<?>> classes = new ArrayList<Class<?>>();
    }

    /**
     * Reads zero or more argument expressions and joins their texts with ", ", also collecting
     * each argument's represented class for overload lookup. Arguments are walked with the
     * caller's flags, so they are not forced into subexpression mode. With no arguments cond stays
     * empty and classes stays empty.
     */
    public final arguments_return arguments(boolean subexpression, FuncTest funcTest, List<String> condHolder, Scope currentScope, boolean hasOr) throws RecognitionException {
        arguments_return retval = new arguments_return();
        retval.start = input.LT(1);

        TreeRuleReturnScope arg = null;

        try {
            loop43:
            while (true) {
                int alt43 = 2;
                int LA43_0 = input.LA(1);

                // Same start set as the PRE and POST children in function: every node type
                // expression can start with.
                if ((LA43_0 == AND || LA43_0 == BYTE || LA43_0 == CHARACTER || LA43_0 == DIVIDE || LA43_0 == DOUBLE || LA43_0 == EQ || LA43_0 == EXISTS || LA43_0 == FALSE || LA43_0 == FLOAT || LA43_0 == FORALL || (LA43_0 >= GE && LA43_0 <= IFF) || LA43_0 == INTEGER || (LA43_0 >= LE && LA43_0 <= LONG) || (LA43_0 >= LT && LA43_0 <= MINUS) || (LA43_0 >= NE && LA43_0 <= NEG) || (LA43_0 >= NOT && LA43_0 <= NULL) || (LA43_0 >= OBJ && LA43_0 <= OR) || LA43_0 == PLUS || LA43_0 == RETURN || LA43_0 == SHORT || LA43_0 == STRING || (LA43_0 >= THROWS && LA43_0 <= TRUE) || LA43_0 == VOID)) {
                    alt43 = 1;
                }

                switch (alt43) {
                    case 1: {
                        pushFollow(FOLLOW_expression_in_arguments1949);
                        arg = expression(subexpression, funcTest, condHolder, currentScope, hasOr);
                        state._fsp--;

                        // Each text is followed by ", ": two arguments "a" and "1" build "a, 1, ",
                        // trimmed to "a, 1" after the loop.
                        retval.cond = retval.cond + (arg != null ? ((expression_return) arg).cond : null) + ", ";
                        // Classes are added in argument order, parallel to the text, and are what
                        // getFunctionType matches against the method's parameters.
                        retval.classes.add((arg != null ? ((expression_return) arg).type : null).getRepresentedClass());
                    }
                    break;

                    default:
                        break loop43;
                }
            }

            // drop the trailing ", "
            if (retval.cond.length() > 0)
                retval.cond = retval.cond.substring(0, retval.cond.length() - 2);
        } catch (RecognitionException re) {
            if (state.errorRecovery) {
                //do nothing; already logged
            } else {
                state.syntaxErrors++;
                state.errorRecovery = true;
                String msg = this.getErrorMessage(re, tokenNames);
                msg = msg.replace("mismatched tree node: ", "found: ").replace("expecting ", " expecting: ");
                msg += " at line: " + re.line + " at character: " + (re.charPositionInLine + 1);
                logger.error(msg);
            }
            recover(input, re);
        } catch (RewriteEmptyStreamException re) {
            String msg = re.getMessage();
            String[] portions = msg.split("rule");
            msg = portions[0];
            msg = msg.replace("\n", "");
            logger.error(msg);
        } catch (NoSuchElementException re) {
        }
        return retval;
    }

    /**
     * The FuncTests built by the last verify, in function order; empty if verify skipped the
     * class.
     */
    public final List<FuncTest> getFuncTests() throws RecognitionException {
        return funcTests;
    }

    /**
     * Warnings from the logger verify created; calling this before verify finds no logger.
     */
    public final Collection<String> getWarningMessages() throws RecognitionException {
        return logger.getWarnings();
    }

    /**
     * Errors logged during verify: syntax errors, type mismatches and unresolved names.
     */
    public final Collection<String> getErrorMessages() throws RecognitionException {
        return logger.getErrors();
    }

    /**
     * Follow sets, each named for the element it follows and the rule it is in. match and
     * pushFollow hand them to the runtime, which uses them during recover to decide which nodes
     * may resume the walk after an error.
     */
    public static final BitSet FOLLOW_program_in_verify65 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_PROGRAM_in_program95 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_function_in_program97 = new BitSet(new long[]{2199023255560L});
    public static final BitSet FOLLOW_FUNCTION_in_function152 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_ID_in_function159 = new BitSet(new long[]{145241156836573184L, 34510733328L});
    public static final BitSet FOLLOW_type_in_function168 = new BitSet(new long[]{256L});
    public static final BitSet FOLLOW_ARGTYPES_in_function173 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_type_in_function180 = new BitSet(new long[]{17592186044416L});
    public static final BitSet FOLLOW_ID_in_function186 = new BitSet(new long[]{145241156836573192L, 34510733328L});
    public static final BitSet FOLLOW_PRE_in_function216 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_expression_in_function221 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_POST_in_function240 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_expression_in_function245 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_INT_in_type286 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_LBRACKET_in_type291 = new BitSet(new long[]{1125899906842624L, 524288L});
    public static final BitSet FOLLOW_INT_in_type293 = new BitSet(new long[]{0L, 524288L});
    public static final BitSet FOLLOW_RBRACKET_in_type296 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_BYTE_in_type308 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_LBRACKET_in_type313 = new BitSet(new long[]{1125899906842624L, 524288L});
    public static final BitSet FOLLOW_INT_in_type315 = new BitSet(new long[]{0L, 524288L});
    public static final BitSet FOLLOW_RBRACKET_in_type318 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_LONGDECL_in_type330 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_LBRACKET_in_type335 = new BitSet(new long[]{1125899906842624L, 524288L});
    public static final BitSet FOLLOW_INT_in_type337 = new BitSet(new long[]{0L, 524288L});
    public static final BitSet FOLLOW_RBRACKET_in_type340 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_SHORT_in_type352 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_LBRACKET_in_type357 = new BitSet(new long[]{1125899906842624L, 524288L});
    public static final BitSet FOLLOW_INT_in_type359 = new BitSet(new long[]{0L, 524288L});
    public static final BitSet FOLLOW_RBRACKET_in_type362 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_DOUB_in_type374 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_LBRACKET_in_type379 = new BitSet(new long[]{1125899906842624L, 524288L});
    public static final BitSet FOLLOW_INT_in_type381 = new BitSet(new long[]{0L, 524288L});
    public static final BitSet FOLLOW_RBRACKET_in_type384 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_FLOAT_in_type396 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_LBRACKET_in_type401 = new BitSet(new long[]{1125899906842624L, 524288L});
    public static final BitSet FOLLOW_INT_in_type403 = new BitSet(new long[]{0L, 524288L});
    public static final BitSet FOLLOW_RBRACKET_in_type406 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_CHAR_in_type418 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_LBRACKET_in_type423 = new BitSet(new long[]{1125899906842624L, 524288L});
    public static final BitSet FOLLOW_INT_in_type425 = new BitSet(new long[]{0L, 524288L});
    public static final BitSet FOLLOW_RBRACKET_in_type428 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_BOOL_in_type440 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_LBRACKET_in_type445 = new BitSet(new long[]{1125899906842624L, 524288L});
    public static final BitSet FOLLOW_INT_in_type447 = new BitSet(new long[]{0L, 524288L});
    public static final BitSet FOLLOW_RBRACKET_in_type450 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_STRING_in_type462 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_LBRACKET_in_type467 = new BitSet(new long[]{1125899906842624L, 524288L});
    public static final BitSet FOLLOW_INT_in_type469 = new BitSet(new long[]{0L, 524288L});
    public static final BitSet FOLLOW_RBRACKET_in_type472 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_OBJ_in_type488 = new BitSet(new long[]{594475150812905474L, 16L});
    public static final BitSet FOLLOW_generic_in_type509 = new BitSet(new long[]{594475150812905474L, 16L});
    public static final BitSet FOLLOW_LBRACKET_in_type524 = new BitSet(new long[]{1125899906842624L, 524288L});
    public static final BitSet FOLLOW_INT_in_type526 = new BitSet(new long[]{0L, 524288L});
    public static final BitSet FOLLOW_RBRACKET_in_type529 = new BitSet(new long[]{18014398509481986L});
    public static final BitSet FOLLOW_VOID_in_type553 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_OBJ_in_generic578 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_LT_in_generic591 = new BitSet(new long[]{576460752303423488L, 16L});
    public static final BitSet FOLLOW_generic_in_generic597 = new BitSet(new long[]{576469548397494272L, 16L});
    public static final BitSet FOLLOW_generic_in_generic601 = new BitSet(new long[]{576469548397494272L, 16L});
    public static final BitSet FOLLOW_COMMA_in_generic607 = new BitSet(new long[]{576460752303423488L, 16L});
    public static final BitSet FOLLOW_generic_in_generic613 = new BitSet(new long[]{576469548397494272L, 16L});
    public static final BitSet FOLLOW_generic_in_generic616 = new BitSet(new long[]{576469548397494272L, 16L});
    public static final BitSet FOLLOW_GT_in_generic622 = new BitSet(new long[]{2L});
    /**
     * Follow sets for the operator branches of expression; each operator node is followed by its
     * DOWN and each operand walk by its UP.
     */
    public static final BitSet FOLLOW_NOT_in_expression649 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_unary_in_expression655 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_NEG_in_expression671 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_unary_in_expression677 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_TIMES_in_expression693 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression699 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_DIVIDE_in_expression715 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression721 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_EQ_in_expression737 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression743 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_GT_in_expression759 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression765 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_LT_in_expression781 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression787 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_NE_in_expression803 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression809 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_LE_in_expression825 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression831 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_GE_in_expression847 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression853 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_OR_in_expression869 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression875 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_AND_in_expression891 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression897 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_PLUS_in_expression913 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression919 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_MINUS_in_expression935 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_binary_in_expression941 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_ifStatement_in_expression956 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_iffStatement_in_expression970 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_member_in_expression984 = new BitSet(new long[]{67108866L});
    public static final BitSet FOLLOW_DOT_in_expression1006 = new BitSet(new long[]{17592186044416L, 16L});
    public static final BitSet FOLLOW_member_in_expression1012 = new BitSet(new long[]{67108866L});
    public static final BitSet FOLLOW_RETURN_in_expression1044 = new BitSet(new long[]{67108866L});
    public static final BitSet FOLLOW_DOT_in_expression1059 = new BitSet(new long[]{17592186044416L, 16L});
    public static final BitSet FOLLOW_member_in_expression1065 = new BitSet(new long[]{67108866L});
    public static final BitSet FOLLOW_THROWS_in_expression1090 = new BitSet(new long[]{17592186044416L, 16L});
    public static final BitSet FOLLOW_member_in_expression1096 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_factor_in_expression1115 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_FORALL_in_expression1126 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_forall_in_expression1132 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_EXISTS_in_expression1144 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_exists_in_expression1150 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_INTEGER_in_factor1179 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_LONG_in_factor1193 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_DOUBLE_in_factor1207 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_FLOAT_in_factor1221 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_SHORT_in_factor1234 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_BYTE_in_factor1247 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_CHARACTER_in_factor1260 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_STRING_in_factor1274 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_TRUE_in_factor1284 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_FALSE_in_factor1299 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_NULL_in_factor1314 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_VOID_in_factor1324 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_IFF_in_iffStatement1359 = new BitSet(new long[]{4L});
    /**
     * The follow set after an expression that another expression may follow is shared by iff, if,
     * forall, exists and array index positions.
     */
    public static final BitSet FOLLOW_expression_in_iffStatement1365 = new BitSet(new long[]{-2771828864773226464L, 38270927030L});
    public static final BitSet FOLLOW_expression_in_iffStatement1380 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_IF_in_ifStatement1422 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_expression_in_ifStatement1428 = new BitSet(new long[]{-2771828864773226464L, 38270927030L});
    public static final BitSet FOLLOW_expression_in_ifStatement1443 = new BitSet(new long[]{536870920L});
    public static final BitSet FOLLOW_ELSE_in_ifStatement1455 = new BitSet(new long[]{-2771828864773226464L, 38270927030L});
    public static final BitSet FOLLOW_expression_in_ifStatement1461 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_ID_in_identifier1497 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_OBJ_in_obj1527 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_invocation_in_member1551 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_identifier_in_member1570 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_array_in_member1589 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_obj_in_member1608 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_type_in_forall1645 = new BitSet(new long[]{17592186044416L});
    public static final BitSet FOLLOW_ID_in_forall1651 = new BitSet(new long[]{0L, 8388608L});
    public static final BitSet FOLLOW_SEMI_in_forall1664 = new BitSet(new long[]{-2771828864773226464L, 38270927030L});
    public static final BitSet FOLLOW_expression_in_forall1670 = new BitSet(new long[]{2L, 8388608L});
    public static final BitSet FOLLOW_SEMI_in_forall1679 = new BitSet(new long[]{-2771828864773226464L, 38270927030L});
    public static final BitSet FOLLOW_expression_in_forall1685 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_type_in_exists1718 = new BitSet(new long[]{17592186044416L});
    public static final BitSet FOLLOW_ID_in_exists1724 = new BitSet(new long[]{0L, 8388608L});
    public static final BitSet FOLLOW_SEMI_in_exists1736 = new BitSet(new long[]{-2771828864773226464L, 38270927030L});
    public static final BitSet FOLLOW_expression_in_exists1742 = new BitSet(new long[]{2L, 8388608L});
    public static final BitSet FOLLOW_SEMI_in_exists1751 = new BitSet(new long[]{-2771828864773226464L, 38270927030L});
    public static final BitSet FOLLOW_expression_in_exists1757 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_identifier_in_array1779 = new BitSet(new long[]{18014398509481984L});
    public static final BitSet FOLLOW_LBRACKET_in_array1782 = new BitSet(new long[]{-2771828864773226464L, 38270927030L});
    public static final BitSet FOLLOW_expression_in_array1788 = new BitSet(new long[]{0L, 524288L});
    public static final BitSet FOLLOW_RBRACKET_in_array1791 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_expression_in_unary1817 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_identifier_in_invocation1865 = new BitSet(new long[]{128L});
    public static final BitSet FOLLOW_ARGS_in_invocation1873 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_arguments_in_invocation1880 = new BitSet(new long[]{8L});
    public static final BitSet FOLLOW_FIELDS_in_fields1905 = new BitSet(new long[]{4L});
    public static final BitSet FOLLOW_DOT_in_fields1909 = new BitSet(new long[]{17592186044416L});
    public static final BitSet FOLLOW_ID_in_fields1913 = new BitSet(new long[]{67108872L});
    /**
     * Follow set after each argument expression; it admits another argument start, so recovery can
     * resume with the next argument.
     */
    public static final BitSet FOLLOW_expression_in_arguments1949 = new BitSet(new long[]{-2771828864773226462L, 38270927030L});

}
