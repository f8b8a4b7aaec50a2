package unnamed;

import android.graphics.Bitmap;

/**
 * This class implements undo and redo functions
 * <p>
 * Keeps at most <code>maxEntries</code> operations; when the memory used by
 * the operations exceeds half of the memory limit, the oldest ones are discarded.
 * <p>
 * The base bitmap is divided into a grid of <code>gridWidth</code> by
 * <code>gridHeight</code> cells for tile snapshots.
 */
public class UndoHistory {
	
	private Bitmap baseBitmap;
	private HistoryOperation[] operations;
	private int maxEntries;
	private int historySize = 0;
	private int gridWidth;
	private int gridHeight;
	/**
	 * currentIndex is the last applied operation, or -1 for none. Slots above it, up to
	 * historySize-1, are redo entries.
	 */
	private int currentIndex = -1;
	private int lastX = -1;
	private int lastY = -1;
	private int memoryLimit;
	private int usedMemory;

	private static UndoHistory instance;
	
	private UndoHistory() {
		AppSettings settings = AppContext.getSettings();
		// Capacity must be set first: clear, also called from setMemoryLimit, walks the operations
		// array.
		setCapacity(200); 
		setMemoryLimit(settings.getUndoMemoryKb());
	}
	
	public static UndoHistory getInstance() {
		if (instance==null) {
			instance = new UndoHistory();
		}
		return instance;
	}
	
	/**
	 * Drops the first delta entries and shifts the applied ones down. delta must not exceed
	 * currentIndex+1.
	 */
	private void discardOldest(int delta) {
		// Reduce memory usage
		for (int i=0; i<delta; i++) {
			usedMemory -= operations[i].getMemorySize();
		}
		
		// Narrow down the history tail
		for (int i=0; i<=currentIndex; i++) {
			if (i+delta <= currentIndex) {
				operations[i] = operations[i+delta];
			} else {
				operations[i] = null;
			}
		}
		
		currentIndex = currentIndex - delta;
		historySize -= delta;
	}
	
	
	/**
	 * Advances the current index by one, dropping the oldest entry when the capacity
	 * is exceeded and discarding redo entries after the current index.
	 */
	private void reserveSlot() {
		currentIndex++;

		// When full, the oldest entry is dropped and the rest shift left. The index stays on the
		// last slot, e.g. 199 for capacity 200.
		if (currentIndex == maxEntries) {
			if (operations[0] != null) usedMemory -= operations[0].getMemorySize();
			for (int i=0; i<maxEntries - 1; i++) {
				operations[i] = operations[i+1];
			}
			currentIndex = currentIndex - 1;
			operations[currentIndex] = null;
			historySize = maxEntries;
			
		} else if (currentIndex == historySize) {
			historySize++;
			
		} else {
			// Adding after an undo discards every redo entry and its memory.
			for (int i=currentIndex; i<historySize; i++) {
				if (operations[i] != null) {
					usedMemory -= operations[i].getMemorySize();
					operations[i] = null;
				}
			}
			historySize = currentIndex + 1;
		}
	}
	
	/**
	 * Evicts the oldest operations until usage reaches half the limit. With a 1024 KB limit, the
	 * target is 524288 bytes.
	 */
	private boolean evictUntilFits() {
		final int halfLimit = memoryLimit >>> 1;
		if (usedMemory < halfLimit) return true;

		int need = usedMemory - halfLimit;
		int start = 0;
		for (int i=0; i<=currentIndex; i++) {
			need -= operations[i].getMemorySize();
			start = i + 1;
			if (need <= 0) break;
		}
		discardOldest(start);
		// False means the current operation was evicted too, so no tile is added.
		return currentIndex != -1; 
	}

	public void setCapacity(int size) {
		if (size == maxEntries && operations != null) {
			return;
		}
		maxEntries = size;
		operations = new HistoryOperation[size];
		clear();
	}

	
	/**
	 * Adds tiles around given point to the TiledBitmapCache at front of history
	 *
	 * @param x X coordinate in image dimensions
	 * @param y Y coordinate in image dimensions
	 * @param size Size of the area around the point
	 */
	public void extendStroke(int x, int y, int size) {
		// Repeated points are skipped. addTileSnapshot resets lastX and lastY, so the first point
		// of a stroke always counts.
		if (x == lastX && y == lastY) return;
		lastX = x;
		lastY = y;
		
		if (!isEnabled() || currentIndex == -1) return;
		// Must follow addTileSnapshot; any other operation on top makes this cast throw.
		TiledBitmapCache op = (TiledBitmapCache) operations[currentIndex];
		if (op == null) {
			return;
		}
		if (!evictUntilFits()) return;
		
		try {
			// Subtracting before and adding after counts only the growth from the new tiles.
			usedMemory -= op.getMemorySize();
			op.loadTilesAround(x, y, size);
			usedMemory += op.getMemorySize();
		} catch (OutOfMemoryError err) {
			// On out-of-memory, all history is dropped and the limit shrinks to 80%, truncated:
			// 1048576 becomes 838860.
			clear();
			memoryLimit *= 0.8;
		} 
	}

	/**
	 * Registers a fill operation on the base bitmap
	 *
	 * @param x X coordinate of the fill start point
	 * @param y Y coordinate of the fill start point
	 * @param fromColor Color restored on undo
	 * @param toColor Color applied on redo
	 */
	public void addStrokeOp(int x, int y, int fromColor, int toColor) {
		if (!isEnabled()) return;
		
		reserveSlot();
		PixelOperation op = new PixelOperation(baseBitmap, x, y, fromColor, toColor);
		operations[currentIndex] = op;
	}
	
	public void setBaseBitmap(Bitmap bitmap) {
		this.baseBitmap = bitmap;
		// Cells are 20 pixels, rounded up. Width 1000 gives 50 and width 1001 gives 51.
		this.gridWidth = (int) Math.ceil(bitmap.getWidth() / 20d);
		this.gridHeight = (int) Math.ceil(bitmap.getHeight() / 20d);
		this.clear();
	}
	
	public void setMemoryLimit(int kb) {
		// kb << 10 overflows int above 2097151 KB.
		int bytes = kb << 10;
		if (bytes == memoryLimit) {
			return;
		}
		memoryLimit = bytes;
		this.clear();
	}
	
	public boolean isEnabled() {
		// A zero capacity or a zero limit stops new operations from being recorded.
		return maxEntries > 0 && memoryLimit > 0;
	}

	/**
	 * Adds empty TiledBitmapCache as a base for adding stroke tiles
	 */
	public void addTileSnapshot() {
		if (isEnabled()) {
			reserveSlot();
			TiledBitmapCache op = new TiledBitmapCache(baseBitmap, gridWidth, gridHeight);
			operations[currentIndex] = op;
		}
		lastX = -1;
		lastY = -1;
	}

	public boolean undo() {
		if (currentIndex >= 0) {
			// Undo reverts the current entry, then steps back. Redo steps forward, then reapplies.
			operations[currentIndex].undo();
			currentIndex--;
	
			return true;
		} else {
			return false;
		}
	}

	public boolean redo() {
		if (currentIndex < historySize - 1) {
			currentIndex++;
			operations[currentIndex].redo();
	
			return true;
		} else {
			return false;
		}
	}

	public void clear() {
		for (int i = 0; i < operations.length; i++) {
			operations[i] = null;
		}
		historySize = 0;
		currentIndex = -1;
		usedMemory = 0;
	}
}
