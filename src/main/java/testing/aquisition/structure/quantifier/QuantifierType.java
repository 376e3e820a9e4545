/*
 * Tells forall and exists quantifiers apart from the global scope.
 */
package testing.aquisition.structure.quantifier;

public enum QuantifierType {
    FORALL,
    EXISTS,
    GLOBAL_SCOPE
}
