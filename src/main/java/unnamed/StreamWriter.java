/*
 * Strategy for encoding an object onto an output stream, as BitmapPngWriter does for ImageStore.
 */
package unnamed;

import java.io.OutputStream;

public interface StreamWriter {
	void write(OutputStream out);
}
