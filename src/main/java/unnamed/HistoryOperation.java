package unnamed;

/**
 * Provides housekeeping for undo/redo operations
 */
public abstract class HistoryOperation {
	/**
	 * Restores image state after previous operation
	 */
	public abstract void undo();
	
	/**
	 * Refills image state after undo
	 */	
	public abstract void redo();
	

	/**
	 * Gets the memory space consumed by internal structures in bytes
	 */	
	public int getMemorySize() {
		// Subclasses that keep this default, like PixelOperation, never count toward the memory
		// limit.
		return 0;
	}
}
