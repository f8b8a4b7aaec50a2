/*
 * Callback for a float value change, with a flag for whether the user caused it.
 */
package unnamed;

public interface FloatChangeListener {
    void onFloatChanged(float newValue, boolean userAction);
}
