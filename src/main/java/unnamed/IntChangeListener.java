/*
 * Callback for an int value change, with a flag for whether the user caused it.
 */
package unnamed;

public interface IntChangeListener {
    void onIntChanged(int newValue, boolean userAction);
}
