/*
 * Lists four Java access levels, ordered from widest to narrowest.
 */
package symbol.table.generator;

public enum Accessor {
    PUBLIC,
    PROTECTED,
    PACKAGE_PROTECTED,
    PRIVATE
}
