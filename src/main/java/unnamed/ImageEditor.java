package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Singleton class for working with original image bitmap
 * Provides with facilities needed for image manipulation 
 * @see #getInstance()
 */
public class ImageEditor {
	
	private int frameIndex;
	private PaintCanvas canvas = new PaintCanvas();
	private Viewport viewport;
	private ImageStore store = ImageStore.getInstance();
	
	private static ImageEditor instance;

	private ImageEditor() {
	}
	
	/**
	 * Created on first call and reused afterwards.
	 */
	public static ImageEditor getInstance() {
		if (instance == null) instance = new ImageEditor();
		return instance;
	}
	
	/**
	 * The index is stored only after loadImage succeeds, so a failed load keeps the previous
	 * frame.
	 */
	public void loadFrame(int frameIndex) throws IOException {
		final Bitmap bitmap = store.loadImage(frameIndex);
		this.frameIndex = frameIndex;
		canvas.setBitmap(bitmap);
	}

	
	public void newImage(int width, int height, int color) {
		// A new image takes a fresh id from the store, so the next commitFrame saves under that
		// id, not the loaded frame's.
		frameIndex = store.nextId();
		canvas.createBlankBitmap(width, height, color);
	}
	
	public void setViewport(Viewport viewport) {
		this.viewport = viewport;
	}
	
	public PaintCanvas getCanvas() {
		return canvas;
	}

	public Viewport getViewport() {
		return viewport;
	}

	public int commitFrame() throws IOException {
		final int frameId = store.saveImage(frameIndex, canvas.getBitmap());
		// Reset runs only after saveImage returns. If it throws, the canvas keeps its content.
		canvas.reset();
		return frameId;
	}
	
	
	/**
	 * Calls deleteImage for the current frame index and returns its result.
	 */
	public boolean deleteFrame() {
		return store.deleteImage(frameIndex);
	}
	
	public Bitmap getCanvasBitmap() {
		return canvas.getBitmap();
	}
}
