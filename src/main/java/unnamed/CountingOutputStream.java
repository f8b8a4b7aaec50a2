/*
 * Passes every write through to the wrapped stream and adds the number of bytes written to a
 * running total; flush and close simply delegate.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends OutputStream {
	
	private OutputStream out;
	/**
	 * Incremented only after the delegate write returns, so bytes from a write that throws are not
	 * counted; as an int it overflows past about 2 GB.
	 */
	private int byteCount;
	
	public CountingOutputStream(OutputStream s) {
		out = s;
	}
	
	public int getCount() {
		return byteCount;
	}

	@Override
	public void close() throws IOException {
		out.close();
	}

	@Override
	public void flush() throws IOException {
		out.flush();
	}

	@Override
	public void write(byte[] bytes, int offset, int count) throws IOException {
		out.write(bytes, offset, count);
		byteCount += count;
	}

	@Override
	public void write(byte[] bytes) throws IOException {
		out.write(bytes);
		byteCount += bytes.length;
	}

	@Override
	public void write(int oneByte) throws IOException {
		out.write(oneByte);
		byteCount += 1;
	}

}
