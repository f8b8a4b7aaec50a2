/*
 * Single-method callback receiving a result of any type; receivers cast it to what they expect.
 */
package unnamed;

public interface ResultCallback {
    void onResult(Object result);
}
