/*
 * Mutable int holder whose public value starts at initialValue.
 */
package unnamed;

public class IntBox {

    public IntBox(int arrayLength, int initialValue) {
        value = initialValue;
    }

    public int value;
}
