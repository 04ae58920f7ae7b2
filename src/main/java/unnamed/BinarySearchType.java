/*
 * Plain three-constant enum with no fields or methods of its own.
 */
package unnamed;

public enum BinarySearchType {
    BINSEARCH_NONE,
    BINSEARCH_UP,
    BINSEARCH_DOWN,
}
