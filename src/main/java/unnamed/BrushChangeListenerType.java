package unnamed;

/**
 * Told by a Brush after each change of its settings.
 */
public interface BrushChangeListenerType {
	void onBrushChanged(Brush brush);
}
