/*
 * Callback for a change to two int values at once, with a user-action flag.
 */
package unnamed;

public interface IntPairChangeListener {
    void onIntPairChanged(int newValue1, int newValue2, boolean userAction);
}
