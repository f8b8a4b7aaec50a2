/*
 * Records an undo step for a bitmap by copying 20-pixel-square tiles of its pixels before they are
 * changed. A caller loads the tiles near each touched point into tiles. Undo first snapshots those
 * same tiles' current pixels into backup, then writes the old pixels back. Redo writes the
 * snapshot back and discards it. Memory size counts only the tiles in tiles, at 1600 bytes each.
 */
package unnamed;

import android.graphics.Bitmap;

public class TiledBitmapCache extends HistoryOperation {
	private static final int tileSize = 20;
	private static final int tileBytes = tileSize * tileSize * 4;

	/**
	 * ceil(1.6) gives 2, so loadTilesAround examines at most a 5-by-5 block of tiles around the
	 * centre tile.
	 */
	static final int radius = (int) Math.ceil(1.6f);

	private Bitmap bitmap;
	private int[][] tiles;
	private int[][] backup;
	private int columns, rows;
	private int lastTileWidth, lastTileHeight;
	private int width, height;
	private int loadedTiles;
	
	public TiledBitmapCache(Bitmap bitmap, int columns, int rows) {
		this.bitmap = bitmap;
		this.columns = columns;
		this.rows = rows;

		width = bitmap.getWidth();
		height = bitmap.getHeight();
		// Edge tiles may be narrower: a width of 105 gives 5, while a width of 100 gives 0, which
		// means a full 20-pixel last column.
		lastTileWidth = width % tileSize;
		lastTileHeight = height % tileSize;
		if(lastTileWidth == 0)
			lastTileWidth = tileSize;
		if(lastTileHeight == 0)
			lastTileHeight = tileSize;
		
		tiles = new int[columns*rows][];
	}
	
	// copies a set of tiles onto the bitmap
	private void writeTiles(int[][] tiles) {
		for(int ti = 0; ti < tiles.length; ti++) {
			int[] tile = tiles[ti];
			if(tile == null)
				continue;
			
			int tx = ti % columns;
			int ty = ti / columns;
			
			int tileWidth = tx < columns-1 ? tileSize : lastTileWidth;
			int tileHeight = ty < rows-1 ? tileSize : lastTileHeight;
			int x = tx * tileSize;
			int y = ty * tileSize;
			
			bitmap.setPixels(tile, 0, tileWidth, x, y, tileWidth, tileHeight);
		}
	}
	
	// loads the specified tile from the bitmap into the given tile array
	private void loadTile(int[][] intoTiles, int tx, int ty) {
		int ti = ty*columns + tx;
		if(intoTiles[ti] != null)
			return; // already cached
		
		// Only tiles loaded into tiles count toward the memory size; copies made into backup do
		// not.
		if(intoTiles == tiles) {
			loadedTiles++;
		}
		
		int[] tile = new int[tileSize*tileSize];
		intoTiles[ti] = tile;
		
		int tileWidth = tx < columns-1 ? tileSize : lastTileWidth;
		int tileHeight = ty < rows-1 ? tileSize : lastTileHeight;
		int x = tx * tileSize;
		int y = ty * tileSize;
		
		bitmap.getPixels(tile, 0, tileWidth, x, y, tileWidth, tileHeight);
	}
	
	private void ensureBackup() {
		if(backup != null)
			return;
		
		backup = new int[columns*rows][];
		
		// we can't simply clone 'tiles' because the tiles haven't been changed yet
		for(int ti = 0; ti < tiles.length; ti++) {
			if(tiles[ti] != null) {
				int tx = ti % columns;
				int ty = ti / columns;
				
				loadTile(backup, tx, ty);
			}
		}
	}
	
	@Override
	public void undo() {
		ensureBackup();
		
		writeTiles(tiles);
	}

	// loads the tiles around the given coordinates (within the given radius)
	void loadTilesAround(int px, int py, int radiusPx) {
		int cx = px / tileSize;
		int cy = py / tileSize;
		
		int x1 = Math.max(0, cx - radius);
		int x2 = Math.min(columns-1, cx + radius);
		int y1 = Math.max(0, cy - radius);
		int y2 = Math.min(rows-1, cy + radius);
		
		// The threshold is half the pixel radius plus one, squared. For radiusPx 10 it is 36: with
		// px 45 and py 10, tile (1,0) has its nearest point at x 39, so distSq is 36 and the tile
		// loads.
		int radiusSq = ((radiusPx>>>1) + 1) * ((radiusPx>>>1) + 1);
		for(int tx = x1; tx <= x2; tx++) {
			for(int ty = y1; ty <= y2; ty++) {
				// find the distance between the point of the tile
				//   nearest to (px,py) and (px,py)
				int x = tx < cx ? (tx+1)*tileSize-1 : tx > cx ? (tx * tileSize) : px;
				int y = ty < cy ? (ty+1)*tileSize-1 : ty > cy ? (ty * tileSize) : py;
				int distSq = (x-px)*(x-px) + (y-py)*(y-py);
				
				if(distSq <= radiusSq)
					loadTile(tiles, tx, ty);
			}
		}
	}

	@Override
	public void redo() {
		if(backup != null) {
			writeTiles(backup);
			// Dropping the snapshot makes the next undo capture fresh current pixels.
			backup = null;
		}
	}

	@Override
	public int getMemorySize() {
		return loadedTiles * tileBytes;
	}

}
