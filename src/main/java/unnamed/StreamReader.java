/*
 * Strategy for decoding one object from an input stream, as BitmapStreamReader does for
 * ImageStore.
 */
package unnamed;

import java.io.InputStream;

public interface StreamReader {
	Object read(InputStream in);
}
