/*
 * Public mutable int wrapped in an object so callees can change it.
 */
package unnamed;

public class IntRef {

    public IntRef(int initialValue) {
        value = initialValue;
    }

    public int value;
}
