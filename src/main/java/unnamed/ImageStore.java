/*
 * Singleton that keeps images as files through FileStore. Each id has a full image "<id>.ypp" and
 * a thumbnail "<id>t.ypp". On creation it scans the app's file list to build a sorted id set and
 * the highest id, and nextId hands out the value one above that. A cached array of the sorted ids
 * serves position lookups for the gallery and is rebuilt after it is invalidated.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

import org.cynobex.main.R;

public class ImageStore {
	
	private Context context;
	private FileStore cache;
	private Set ids;
	private int maxId = 0;
	private int[] cachedIds;
	
	private static ImageStore instance;
	
	public static ImageStore getInstance() {
		if (instance == null) {
			// Takes AppContext's activity as context, so AppContext.init must have run first.
			instance = new ImageStore(AppContext.getContext());
		}
		return instance;
	}
	
	private ImageStore(Context context) {
		this.context = context;
		cache = new FileStore(context);
		
		loadIds();
	}
	
	private void loadIds() {
		ids = new TreeSet();
		for (String filename : context.fileList()) {
			String lower = filename.toLowerCase();
			// Thumbnail names such as "5t.ypp" fail parseInt and are skipped, so only full images
			// add ids.
			if (lower.endsWith(".ypp")) {
				int dot = lower.length() - 4;
				// Rejects a name that is just ".ypp" with nothing before the extension.
				if (dot > 0) {
					try {
						int id = Integer.parseInt(lower.substring(0, dot));
						ids.add(id);
						maxId = Math.max(id, maxId);
					} catch (NumberFormatException e) {
						// skip this file
					}
				}
			}					
		}				
	}
	
	/**
	 * Built lazily from the TreeSet, so it is in ascending order: for ids {3, 7, 12}, position 1
	 * holds 7.
	 */
	private int[] getIdArray() {
		if (cachedIds == null) {
			Collection c = getIds();
			cachedIds = new int[c.size()];
			int i = 0;
			for (int id : ((Collection<Integer>) c)) {
				cachedIds[i++] = id;
			}
		}
		return cachedIds;		
	}
	
	private void invalidateIdArray() {
		cachedIds = null;
	}

	public int getIdAt(int pos) {
		getIdArray();
		if (cachedIds != null) {
			 if (pos < cachedIds.length) {
				 return cachedIds[pos];
			 }
		}
		// Positions at or past the end, including the gallery's button cell, give -1.
		return -1;
	}
	
	private int saveBitmap(String key, Bitmap b) throws IOException {
		return cache.write(key, new BitmapPngWriter(this, b));
	}
	
	public int saveImage(int id, Bitmap b) throws IOException {
		// write thumb		
		Bitmap thumb = ThumbnailUtil.createThumbnail(b, AppContext.getThumbSize(), false);
		try {
			saveBitmap(id + "t.ypp", thumb);
		} finally {
			thumb.recycle();
		}	
		// write image
		int bytesWritten = saveBitmap(id + ".ypp", b);	

		// An id above maxId raises what nextId returns and drops the cached position array.
		ids.add(id);
		if (id > maxId) {
			maxId = id;
			invalidateIdArray();
		}
		return bytesWritten;
	}
	
	public Bitmap loadBitmap(String key) throws IOException {
		return (Bitmap) cache.read(key, new BitmapStreamReader(this));		
	}
	
	public boolean deleteImage(int id) {
		String key = id + ".ypp";
		// Success depends only on FileStore deleting the full-image file.
		if (cache.delete(key)) {
			ids.remove(id);
			invalidateIdArray();
			return true;
		} else {
			return false;
		}
	}
	
	public Bitmap loadImage(int id) throws IOException {
		return loadBitmap(id + ".ypp");
	}
	
	public Collection getIds() {
		return ids;
	}
	
	/**
	 * Turns the checked IOException into a RuntimeException for callers that cannot declare it.
	 */
	public void putImage(int id, Bitmap b) {
		try {
			saveImage(id, b);
		} catch (IOException e) {
			throw new RuntimeException("Error saving image ID: " + id, e);
		}			
	}
	
	public int nextId() {
		return maxId + 1;
	}
	
	public Bitmap loadThumb(int id) throws IOException {
		return loadBitmap(id + "t.ypp");
	}
	
	public Bitmap getThumb(int id) {
		try {
			return loadThumb(id);
		} catch (IOException e) {
			throw new RuntimeException("Error loading thumb ID: " + id, e);
		}		
	}
	
	/**
	 * Each demo takes nextId after the previous save has raised maxId, so an empty store gives
	 * them ids 1 and 2.
	 */
	public void addDemoImages() {
		BitmapDrawable d = (BitmapDrawable) context.getResources().getDrawable(R.drawable.demo1);
		putImage(nextId(), d.getBitmap());
		
		d = (BitmapDrawable) context.getResources().getDrawable(R.drawable.demo2);
		putImage(nextId(), d.getBitmap());
	}

}
