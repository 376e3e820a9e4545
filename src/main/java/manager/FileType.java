/*
 * The single kind of source file; its name prefixes cache regions.
 */
package manager;

public enum FileType {
    JAVA
}
