/*
 * Mutable int holder that called methods can update in place.
 */
package unnamed;

public class IntCell {

    public IntCell(int initialValue) {
        value = initialValue;
    }

    public int value;
}
