/*
 * Writes and reads named private app files through caller-supplied StreamWriter and StreamReader
 * callbacks, closes the streams afterwards, and reports how many bytes were written. If a write
 * fails, it deletes the file it was writing before rethrowing the error.
 */
package unnamed;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStore {
	
	private Context context;
	
	public FileStore(Context context) {
		this.context = context;
	}
	
	public int write(String name, StreamWriter writer) throws IOException {
		CountingOutputStream ostream = null;
		
		try {
			FileOutputStream fstream = context.openFileOutput(name, Context.MODE_PRIVATE);
			ostream = new CountingOutputStream(fstream);
			
			writer.write(ostream);
			ostream.flush();
		} catch(IOException e) {
			delete(name);
			throw e;
		} finally {
			if(ostream != null) {
				try { ostream.close(); } catch(Exception e) { }
			}
		}
		
		// The count comes from the wrapping stream and is read after close; reaching this line
		// means ostream was assigned.
		return ostream.getCount();
	}
	
	public Object read(String name, StreamReader reader) throws IOException {
		InputStream istream = null;
		try {
			istream = context.openFileInput(name);
			
			return reader.read(istream);
		} catch(IOException e) {
			throw e;
		} finally {
			if(istream != null) {
				try { istream.close(); } catch(Exception e) { }
			}
		}
	}
	
	public boolean delete(String name) {
		return context.deleteFile(name);
	}
}
