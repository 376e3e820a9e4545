/*
 * Reads a Java source file: its imports, and each method or constructor whose documentation comment holds a
 * specification (a comment with "pre:" or "post:"). Builds the tree that antlr.parser.TestGenerator walks
 * (/work/shared/spec-language.md section 2); everything else in the file is read past.
 *
 * The token types are TestGenerator's (imported from TestGenerator.tokens); the further names used only here are
 * numbered after them. The lexer reads in two modes: Java code, and the specification inside a specification
 * comment (from its first label to its end), where "iff", "forall", ... are keywords and a name may carry a prime.
 */
grammar Specification;

options {
    output = AST;
    ASTLabelType = CommonTree;
    tokenVocab = TestGenerator;
}

tokens {
    SPEC_START;
    MODIFIER;
    FLOATDECL;
}

@header {
package antlr.parser;

import java.util.ArrayList;
import java.util.List;
}

@lexer::header {
package antlr.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
}

@members {
    /** The imports of the file, qualified names alone (a.b.C, a.b.*). */
    private List<String> imports = new ArrayList<String>();

    /** The static imports of the file, qualified names alone (a.b.C.m, a.b.C.*). */
    private List<String> staticImports = new ArrayList<String>();

    /** The syntax errors found. */
    private List<String> problems = new ArrayList<String>();

    public List<String> getImports() {
        return imports;
    }

    public List<String> getStaticImports() {
        return staticImports;
    }

    public List<String> getProblems() {
        return problems;
    }

    /**
     * Keeps a syntax error as a problem, worded like TestGenerator's own.
     */
    @Override
    public void displayRecognitionError(String[] tokenNames, RecognitionException e) {
        String message = getErrorMessage(e, tokenNames).replace("mismatched input ", "found: ")
                .replace(" expecting ", " expecting: ");
        problems.add(message + " at line: " + e.line + " at character: " + (e.charPositionInLine + 1));
    }
}

@lexer::members {
    /** The words that are keywords in the specification and in Java code alike. */
    private static final Map<String, Integer> TYPE_KEYWORDS = new HashMap<String, Integer>();

    /** The keywords of the specification. */
    private static final Map<String, Integer> SPEC_KEYWORDS = new HashMap<String, Integer>();

    /** The Java keywords that a member header and an import need. */
    private static final Map<String, Integer> JAVA_KEYWORDS = new HashMap<String, Integer>();

    static {
        TYPE_KEYWORDS.put("int", INT);
        TYPE_KEYWORDS.put("byte", BYTE);
        TYPE_KEYWORDS.put("long", LONGDECL);
        TYPE_KEYWORDS.put("short", SHORT);
        TYPE_KEYWORDS.put("double", DOUB);
        TYPE_KEYWORDS.put("float", FLOATDECL);
        TYPE_KEYWORDS.put("char", CHAR);
        TYPE_KEYWORDS.put("boolean", BOOL);
        TYPE_KEYWORDS.put("void", VOID);
        SPEC_KEYWORDS.putAll(TYPE_KEYWORDS);
        SPEC_KEYWORDS.put("iff", IFF);
        SPEC_KEYWORDS.put("if", IF);
        SPEC_KEYWORDS.put("else", ELSE);
        SPEC_KEYWORDS.put("forall", FORALL);
        SPEC_KEYWORDS.put("exists", EXISTS);
        SPEC_KEYWORDS.put("return", RETURN);
        SPEC_KEYWORDS.put("true", TRUE);
        SPEC_KEYWORDS.put("false", FALSE);
        SPEC_KEYWORDS.put("null", NULL);
        JAVA_KEYWORDS.putAll(TYPE_KEYWORDS);
        JAVA_KEYWORDS.put("import", IMPORT);
        JAVA_KEYWORDS.put("static", STATIC);
        JAVA_KEYWORDS.put("throws", THROWS);
        for (String modifier : new String[] {"public", "protected", "private", "abstract", "final", "synchronized",
                "native", "strictfp", "default", "transient", "volatile"}) {
            JAVA_KEYWORDS.put(modifier, MODIFIER);
        }
    }

    /** True inside a specification comment, from its first label to its end. */
    private boolean inSpec;

    /** The lexical errors found. */
    private List<String> problems = new ArrayList<String>();

    public List<String> getProblems() {
        return problems;
    }

    /**
     * Keeps a lexical error as a problem, worded like TestGenerator's own.
     */
    @Override
    public void displayRecognitionError(String[] tokenNames, RecognitionException e) {
        problems.add(getErrorMessage(e, tokenNames) + " at line: " + e.line + " at character: "
                + (e.charPositionInLine + 1));
    }

    /**
     * @param name a name beginning with a lower-case letter
     * @return the keyword's token type for the mode the lexer is in, ID for other names
     */
    private int nameType(String name) {
        Integer type = (inSpec ? SPEC_KEYWORDS : JAVA_KEYWORDS).get(name);
        return type == null ? ID : type;
    }

    /**
     * @param i the lookahead position of a character
     * @return true if a label ("pre:" or "post:") begins at LA(i) and no name runs into it from the left
     */
    private boolean isLabel(int i) {
        int previous = input.LA(i == 1 ? -1 : i - 1);
        if (previous != CharStream.EOF && Character.isJavaIdentifierPart(previous)) {
            return false;
        }
        String label = input.LA(i + 1) == 'r' ? "pre:" : "post:";
        for (int k = 0; k < label.length(); k++) {
            if (input.LA(i + k) != label.charAt(k)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return true if the comment whose "/*" was just read is a documentation comment holding a label
     */
    private boolean isSpecComment() {
        if (input.LA(1) != '*' || input.LA(2) == '/') {
            return false;
        }
        for (int i = 2; input.LA(i) != CharStream.EOF && !(input.LA(i) == '*' && input.LA(i + 1) == '/'); i++) {
            if (isLabel(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * In a specification comment, takes the '*' that begins a line into the blanks before it, as a blank.
     */
    private void blankLeadingStar() {
        String text = getText();
        if (text.indexOf('\n') >= 0 && input.LA(1) == '*' && input.LA(2) != '/') {
            input.consume();
            setText(text + " ");
        }
    }
}

/*
 * The file: the imports, the specified members, and anything else, which is read past.
 */
compilationUnit
    :   ( importDeclaration | specifiedMember | otherToken )* EOF
        -> ^(PROGRAM specifiedMember*)
    ;

otherToken
    :   ~(IMPORT | SPEC_START)
    ;

importDeclaration
    :   IMPORT STATIC qualifiedImport SEMI { staticImports.add($qualifiedImport.name); }
    |   IMPORT qualifiedImport SEMI { imports.add($qualifiedImport.name); }
    ;

qualifiedImport returns [String name]
    :   (ID | OBJ) (DOT (ID | OBJ))* (DOT TIMES)? { $name = $text.replaceAll("\\s", ""); }
    ;

/*
 * A specification comment and the method or constructor it documents.
 */
specifiedMember
    :   SPEC_START specification SPEC_END memberDeclaration
        -> ^(FUNCTION[$SPEC_START, "FUNCTION"] memberDeclaration specification?)
    ;

specification
    :   ( preconditions | postconditions )*
        -> preconditions* postconditions*
    ;

preconditions
    :   PRE_LABEL ( precondition (SEMI precondition)* SEMI? )?
        -> precondition*
    ;

precondition
    :   condition -> ^(PRE[$start, "PRE"] condition)
    ;

postconditions
    :   POST_LABEL ( postcondition (SEMI postcondition)* SEMI? )?
        -> postcondition*
    ;

postcondition
    :   condition -> ^(POST[$start, "POST"] condition)
    ;

/*
 * The member header: a method gives its name, return type and parameters; a constructor its class and parameters.
 * The body is read past by matching braces.
 */
memberDeclaration
    :   ( annotation | modifier )* typeParameters?
        (   type ID formalParameters throwsClause? body -> ID type formalParameters
        |   OBJ formalParameters throwsClause? body -> OBJ formalParameters
        )
    ;

modifier
    :   MODIFIER | STATIC
    ;

annotation
    :   AT (ID | OBJ) (DOT (ID | OBJ))* parentheses?
    ;

parentheses
    :   LPAREN ( ~(LPAREN | RPAREN) | parentheses )* RPAREN
    ;

typeParameters
    :   LT ( ~(LT | GT) | typeParameters )* GT
    ;

formalParameters
    :   LPAREN ( formalParameter (COMMA formalParameter)* )? RPAREN
        -> ^(ARGTYPES[$LPAREN, "ARGTYPES"] formalParameter*)
    ;

formalParameter
    :   ( annotation | modifier )* type ( ellipsis=DOT DOT DOT )? ID
        -> {$ellipsis != null}? type LBRACKET[$ellipsis, "["] RBRACKET[$ellipsis, "]"] ID
        -> type ID
    ;

throwsClause
    :   THROWS ~(LBRACE | SEMI)*
    ;

body
    :   block | SEMI
    ;

block
    :   LBRACE ( ~(LBRACE | RBRACE) | block )* RBRACE
    ;

/*
 * A type, as a flat run of tokens: a keyword or a class (one OBJ, dotted if qualified) with its type arguments,
 * then a bracket pair per dimension.
 */
type
    :   primitiveType (LBRACKET RBRACKET)*
    |   classType typeArguments? (LBRACKET RBRACKET)*
    ;

primitiveType
    :   INT | BYTE | LONGDECL | SHORT | DOUB | CHAR | BOOL | VOID
    |   FLOATDECL -> FLOAT[$FLOATDECL]
    ;

classType
@init { String name = null; }
    :   (ID DOT)* OBJ (DOT OBJ)* { name = $text.replaceAll("\\s", ""); }
        -> OBJ[$start, name]
    ;

typeArguments
    :   LT typeArgument (COMMA typeArgument)* GT
    ;

typeArgument
    :   classType typeArguments?
    |   QUESTION ID classType typeArguments? -> classType typeArguments?
    |   QUESTION -> OBJ[$QUESTION, "Object"]
    ;

/*
 * A condition, lowest precedence first.
 */
condition
    :   ifCondition (IFF^ ifCondition)*
    ;

ifCondition
    :   IF^ LPAREN! condition RPAREN! ifCondition ( options {greedy=true;} : ELSE ifCondition )?
    |   orCondition
    ;

orCondition
    :   andCondition (OR^ andCondition)*
    ;

andCondition
    :   notCondition (AND^ notCondition)*
    ;

notCondition
    :   NOT^ notCondition
    |   comparison
    ;

comparison
    :   sum ((EQ^ | NE^ | LT^ | GT^ | LE^ | GE^) sum)*
    ;

sum
    :   product ((PLUS^ | MINUS^) product)*
    ;

product
    :   unary ((TIMES^ | DIVIDE^) unary)*
    ;

unary
    :   MINUS unary -> ^(NEG[$MINUS] unary)
    |   primary
    ;

primary
    :   LPAREN! condition RPAREN!
    |   literal
    |   quantifier
    |   memberChain
    ;

literal
    :   INTEGER | LONG | DOUBLE | FLOAT | CHARACTER | STRING | TRUE | FALSE | NULL
    ;

quantifier
    :   (FORALL^ | EXISTS^) LPAREN! type ID SEMI condition (SEMI condition)? RPAREN!
    ;

/*
 * Names, fields, calls and array elements, as a flat run of siblings.
 */
memberChain
    :   (RETURN | member) (DOT member)*
    ;

member
    :   ID ( arguments | LBRACKET condition RBRACKET )?
    |   OBJ
    ;

arguments
    :   LPAREN ( condition (COMMA condition)* )? RPAREN
        -> ^(ARGS[$LPAREN, "ARGS"] condition*)
    ;

/*
 * The lexer.
 */
SPEC_END
    :   { inSpec }?=> '*/' { inSpec = false; }
    ;

PRE_LABEL
    :   { inSpec }?=> 'pre:'
    ;

POST_LABEL
    :   { inSpec }?=> 'post:'
    ;

COMMENT
    :   { !inSpec }?=> '/*'
        (   { isSpecComment() }?=> '*' ( { !isLabel(1) }?=> . )* { $type = SPEC_START; inSpec = true; }
        |   ( options {greedy=false;} : . )* '*/' { skip(); }
        )
    ;

LINE_COMMENT
    :   '//' ( { !inSpec || input.LA(1) != '*' || input.LA(2) != '/' }?=> ~('\r' | '\n') )* { skip(); }
    ;

WS
    :   (' ' | '\t' | '\f' | '\r' | '\n')+ { if (inSpec) blankLeadingStar(); $channel = HIDDEN; }
    ;

ID
    :   ('a'..'z' | '_' | '$') NAME_PART* ( { inSpec }?=> '\'' )? { $type = nameType($text); }
    ;

OBJ
    :   'A'..'Z' NAME_PART*
    ;

fragment
NAME_PART
    :   'a'..'z' | 'A'..'Z' | '0'..'9' | '_' | '$'
    ;

INTEGER
    :   DIGITS
    ;

LONG
    :   DIGITS ('l' | 'L')
    ;

DOUBLE
    :   DIGITS '.' DIGITS
    ;

FLOAT
    :   DIGITS ('.' DIGITS)? ('f' | 'F')
    ;

fragment
DIGITS
    :   '0'..'9'+
    ;

CHARACTER
    :   '\'' ( '\\' ~('\r' | '\n') | ~('\'' | '\\' | '\r' | '\n') )+ '\''
    ;

STRING
    :   '"' ( '\\' ~('\r' | '\n') | ~('"' | '\\' | '\r' | '\n') )* '"'
    ;

TEXT_BLOCK
    :   '"""' ( options {greedy=false;} : . )* '"""'
    ;

LPAREN      :   '(' ;
RPAREN      :   ')' ;
LBRACKET    :   '[' ;
RBRACKET    :   ']' ;
LBRACE      :   '{' ;
RBRACE      :   '}' ;
SEMI        :   ';' ;
COMMA       :   ',' ;
DOT         :   '.' ;
COLON       :   ':' ;
QUESTION    :   '?' ;
AT          :   '@' ;
EQ          :   '==' | '=' ;
NE          :   '!=' ;
NOT         :   '!' ;
LE          :   '<=' ;
GE          :   '>=' ;
LT          :   '<' ;
GT          :   '>' ;
AND         :   '&&' ;
OR          :   '||' ;
BITWISEAND  :   '&' ;
BITWISEOR   :   '|' ;
PLUS        :   '+' ;
MINUS       :   '-' ;
TIMES       :   '*' ;
DIVIDE      :   '/' ;
MOD         :   '%' ;
CARET       :   '^' ;

OTHER
    :   '~' | '#' | '\\' | '`' | '\u0000'..'\u0008' | '\u000B' | '\u000E'..'\u001F' | '\u007F'..'\uFFFE'
    ;
