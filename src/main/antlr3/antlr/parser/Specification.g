/*
 * Reads a Java source file: its imports, and each method or constructor whose documentation comment holds a
 * specification (a comment with "pre:" or "post:"). Builds the tree that antlr.parser.TestGenerator walks,
 *     ^(PROGRAM ^(FUNCTION ID? type ^(ARGTYPES (type ID)*) ^(PRE condition)* ^(POST condition)*)*)
 * (a constructor has no ID, its type is its class); everything else in the file is read past.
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

@header {
package antlr.parser;

import java.util.ArrayList;
import java.util.List;
}

@lexer::header {
package antlr.parser;

import java.util.ArrayList;
import java.util.List;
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
     * In a specification comment, takes the '*' that begins a line (or a run of them, as javadoc does) into the
     * blanks before it, as blanks.
     */
    private void blankLeadingStar() {
        if (getText().indexOf('\n') >= 0) {
            StringBuilder text = new StringBuilder(getText());
            while (input.LA(1) == '*' && input.LA(2) != '/') {
                input.consume();
                text.append(' ');
            }
            setText(text.toString());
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
    :   (NOT) => NOT^ notCondition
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
    |   NOT^ unary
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

/*
 * A comment: a specification comment's start (up to its first label), or an ordinary comment, which is skipped.
 */
SPEC_START
    :   { !inSpec }?=> '/*'
        (   { isSpecComment() }?=> '*' ( { !isLabel(1) }?=> . )* { inSpec = true; }
        |   ( options {greedy=false;} : . )* '*/' { skip(); }
        )
    ;

LINE_COMMENT
    :   '//' ( { !inSpec || input.LA(1) != '*' || input.LA(2) != '/' }?=> ~('\r' | '\n') )* { skip(); }
    ;

WS
    :   (' ' | '\t' | '\f' | '\r' | '\n')+ { if (inSpec) blankLeadingStar(); $channel = HIDDEN; }
    ;

/*
 * Keywords: of types in both modes, of the specification in it, and the Java ones a member header and an import need
 */
INT         :   'int' ;
BYTE        :   'byte' ;
LONGDECL    :   'long' ;
SHORT       :   'short' ;
DOUB        :   'double' ;
FLOATDECL   :   'float' ;
CHAR        :   'char' ;
BOOL        :   'boolean' ;
VOID        :   'void' ;
IFF         :   { inSpec }?=> 'iff' ;
IF          :   { inSpec }?=> 'if' ;
ELSE        :   { inSpec }?=> 'else' ;
FORALL      :   { inSpec }?=> 'forall' ;
EXISTS      :   { inSpec }?=> 'exists' ;
RETURN      :   { inSpec }?=> 'return' ;
TRUE        :   { inSpec }?=> 'true' ;
FALSE       :   { inSpec }?=> 'false' ;
NULL        :   { inSpec }?=> 'null' ;
IMPORT      :   { !inSpec }?=> 'import' ;
STATIC      :   { !inSpec }?=> 'static' ;
THROWS      :   { !inSpec }?=> 'throws' ;
MODIFIER
    :   { !inSpec }?=> ( 'public' | 'protected' | 'private' | 'abstract' | 'final' | 'synchronized' | 'native'
        | 'strictfp' | 'default' | 'transient' | 'volatile' )
    ;

/*
 * A name beginning with a lower-case letter; in a specification it may carry a prime (x' is x after the call).
 */
ID
    :   ('a'..'z' | '_' | '$') NAME_PART* ( { inSpec }?=> '\'' )?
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
