/*
 * Collects form fields in a table, then on send wraps them with the image bytes in an
 * HttpMultipartRequest and exposes that request's response. The constructor seeds version, a
 * checksum field, the MIME type, a default reply address and the platform. Setters add or drop
 * further fields, and the response getters throw until send has run.
 */
package unnamed;

import android.os.Build;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Uploads an image together with form parameters as a multipart request.
 */
public class ImageUploadRequest {
	private String version = "0.2";
	private String platformPrefix = "a";

	private Hashtable params = new Hashtable();
	private HttpMultipartRequest request;
	private String mimeType;
	private byte[] imageData;
	private String url;
		
	public ImageUploadRequest (String url, String mimeType, byte[] imageData) {
		super();
			
		this.url = url;
		this.mimeType = mimeType;
		this.imageData = imageData;
		
		putParam("version", version);

		// 2000 bytes (500 × 4) from offset 0 are passed for the checksum sent as uploadMagic.
		final int MAX_UPLOAD_DWORDS = 500;
		final int N_BYTES = MAX_UPLOAD_DWORDS * 4;
		putParam("uploadMagic", Integer.toString(Crc32Util.crc32(imageData, 0, N_BYTES)));

		putParam("mimeType", mimeType);
		putParam("replyTo", "no-reply@upload.example");
		// E.g. API level 21 gives "a21".
		putParam("platform", platformPrefix + Build.VERSION.SDK_INT);
	}
	
	/**
	 * Sets a POST request parameter, or removes it when the value is null.
	 */
	private void putParam (String name, Object val) {
		// Hashtable rejects null values, so a null value removes the field and it is left out of
		// the body.
		if (val != null) {
			params.put(name, val);
		}
		else {
			params.remove(name);
		}
	}
	
	private void ensureSent () {
		if (request == null) {
			throw new IllegalStateException("HTTP request has not been sent yet!");
		}		
	}

	public int getResponseCode () {
		ensureSent();
		return request.getResponseCode();
	}
	
	public void setRotateAngle (int angle) {
		putParam("rotate_angle", Integer.toString(angle));
	}
	
	public void setOpType (ShareTarget opType) {
		putParam("opType", opType.getTag());
	}
	
	public void setTarget (String target) {
		putParam("target", target);
	}
	
	public String getResponseMessage () {
		ensureSent();
		return request.getResponseMessage();
	}
	
	public void setReplyTo (String replyTo) {
		// A blank value keeps the default reply address set in the constructor.
		if (StringUtil.isNotBlank(replyTo)) {
			putParam("replyTo", replyTo);			
		}
	}
	
	public String getResponseBody () {
		ensureSent();
		return request.getResponseBody();
	}
	
	public void setPassword (String pass) {
		putParam("password", pass);
	}
	
	/**
	 * Sends the request, blocks.
	 */
	public void send () throws IOException {
		// The file part is named image, with a png or jpg extension for those two types; any other
		// type keeps the bare name.
		String fname = "image";
		if (mimeType.equals("image/png")) {
			fname = FileNameUtil.withExtension(fname, "png");
		}
		if (mimeType.equals("image/jpeg")) {
			fname = FileNameUtil.withExtension(fname, "jpg");
		}
		// A fresh request is built from the current fields on each call, so setters called after
		// send only affect a later send.
		request = new HttpMultipartRequest(url, params, "image_file", fname, mimeType, imageData);
		request.send();
	}

	public void setSubject (String subject) {
		putParam("subject", subject);
	}

	public void setTags (String tags) {
		putParam("tags", tags);
	}
	
	public void setContent (String content) {
		putParam("content", content);
	}
}
