/*
 * Builds a complete multipart/form-data body up front from string parameters plus one file part,
 * then posts it with HttpURLConnection and keeps the status code, status message and trimmed body
 * text. The constructor joins header, file bytes and closing boundary into one array, and send
 * writes that array and reads the reply, so the getters hold values only after send returns. A
 * reply that cannot be read leaves the message null, except for one authentication failure, which
 * is mapped to 401.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.cynobex.main.R;

/**
 * Submits form parameters and a file over a POST multipart/form-data request.
 */
public class HttpMultipartRequest {
	private int responseCode;
	private String responseMessage;
	private String responseBody;
		
	byte[] body = null;
	private String url = null;

	public HttpMultipartRequest (String url, Hashtable params, String paramName, 
							String filename, String mimeType, byte[] imageBytes) {
		super();
		this.url = url;

		// The same boundary goes into the body here and into the Content-Type header in send; the
		// two must match for the server to split the parts.
		String boundary = getBoundary();
		String header = buildHeader(boundary, params, paramName, filename, mimeType);
		String trailer = "\r\n--" + boundary + "--\r\n";
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			bos.write(header.getBytes());
			bos.write(imageBytes);
			bos.write(trailer.getBytes());
			this.body = bos.toByteArray();
			
			bos.close();
		}
		catch (IOException e) {
			throw new RuntimeException("HttpMultipartReq: " + e);
		}
	}

	/**
	 * Each parameter becomes its own part, e.g. version=0.2 gives a boundary line, a
	 * Content-Disposition line naming version, an empty line, 0.2, then the next boundary line.
	 * The file part header comes last and ends in the blank line that the image bytes follow.
	 * Hashtable order is unspecified, so part order can vary.
	 */
	private String buildHeader (String boundary, Hashtable params, String paramName, String filename, String mimeType) {
		StringBuffer sb = new StringBuffer();
		sb.append("--").append(boundary).append("\r\n");
		Enumeration e = params.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			String value = (String) params.get(key);
			sb.append("Content-Disposition: form-data; name=\"").append(key).append("\"\r\n");
			sb.append("\r\n");
			sb.append(value).append("\r\n");
			sb.append("--").append(boundary).append("\r\n");
		}
		sb.append("Content-Disposition: form-data; name=\"").append(paramName).append("\"");
		sb.append("; filename=\"").append(filename).append("\"").append("\r\n");
		sb.append("Content-Type: ").append(mimeType).append("\r\n\r\n");

		return sb.toString();
	}
	
	
	private  void checkpoint (int i) {
	}
	
	/**
	 * Reads to end of stream in 1024-byte chunks, then decodes with the platform default charset
	 * and trims surrounding whitespace.
	 */
	private void readResponse (InputStream is) throws IOException {
		byte[] buf = new byte[1024];
		int read;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((read = is.read(buf)) != -1) {
			bos.write(buf, 0, read);
		}
		responseBody = new String(bos.toByteArray()).trim();
	}
	
	private String getBoundary () {
		return "----------V2ymHFg03ehbqgZCaKO6jy";
	}

	public int getResponseCode () {
		return responseCode;
	}

	public String getResponseMessage () {
		return responseMessage;
	}

	public String getResponseBody () {
		return responseBody;
	}

	/**
	 * Sends the request, blocks.
	 */
	public void send () throws IOException {
		responseMessage = null;
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		OutputStream connStream = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		int debugStep = 0;

		try {
			checkpoint(0);
			URL u = new URL(this.url);
			conn = (HttpURLConnection) u.openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// This static setting applies to every HttpURLConnection in the process, not only this
			// one.
			HttpURLConnection.setFollowRedirects(true);

			// debugStep records how far send got and is included in the message of the rethrown
			// exception.
			debugStep = 1;
			checkpoint(1);
			conn.setRequestMethod("POST");

			debugStep = 2;
			checkpoint(2);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + getBoundary());
			debugStep = 3;
			checkpoint(3);
			connStream = conn.getOutputStream();
			debugStep = 4;
			checkpoint(4);
			connStream.write(this.body);
			debugStep = 5;
			checkpoint(5);
			connStream.close();
			debugStep = 6;
			checkpoint(6);
			// errors while reading the response are not rethrown
			try {
				// The code is stored before getInputStream, which throws for error statuses, so
				// callers still see e.g. 403 even though no body is read.
				responseCode = conn.getResponseCode();
				is = conn.getInputStream();
				debugStep = 7;
				checkpoint(7);
				responseMessage = conn.getResponseMessage();
				readResponse(is);
				debugStep = 8;
				checkpoint(8);
			}
			catch (IOException e) {
				// treated as a rejected login
				if ("Received authentication challenge is null".equals(e.getMessage())) {
					responseCode = 401;
					responseMessage = AppContext.getString(R.string.invalid_email_pass);
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw new IOException("Error while sending.\nDebug: " + debugStep + ", " + e);
		}
		finally {
			if (byteStream != null) {
				try {
					byteStream.close();
				}
				catch (IOException e) {
				}
			}
			if (connStream != null) {
				try {
					connStream.close();
				}
				catch (IOException e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				}
				catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
