/*
 * Lists three dynamics modes; Brush.getStyleMode returns its style's mode.
 */
package unnamed;

public enum DynamicsMode {
	NONE, 
	CURVE,
	PERIOD 
}
