/*
 * Background task that renders the painted image, compresses it in the chosen format and quality,
 * and uploads it with the collected fields through ImageUploadRequest. Setters fill the fields
 * before start. doInBackground turns rejected logins, exceeded space and other non-2xx replies
 * into exceptions that reach the error listener. Only a successful, uncancelled run reaches
 * onFinish, which saves the account used, and getDoneMessage then shows the size and the server
 * reply.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.cynobex.main.R;

/**
 * Uploads the painted image to the selected share target.
 */
public class ShareImageTask extends BackgroundTask {
	private BitmapRenderer source;
	private ShareTarget shareTarget;
	private ImageFormat format;
	private int quality;
	private String account;
	private int rotation;
	private String password;
	private String subject;
	private String tags;
	private String content;
	private String response;
	private int sizeKb;
	
	public ShareImageTask (Context context, BitmapRenderer source, ShareTarget shareTarget) {
		super(context);
		this.source = source;
		this.shareTarget = shareTarget;
	}

	public void setFormat (ImageFormat value) { 
		format = value; 
	}
	
	public void setQuality (int value) { 
		quality = value; 
	}
	
	public void setAccount (String value) {
		this.account = value;
	}
	
	public void setRotation (int rotation) {
		this.rotation = rotation;
	}
	
	public void setPassword (String password) {
		// Blank values are ignored, so the field keeps an earlier value or stays null, and a null
		// field is later left out of the request.
		if (StringUtil.isNotBlank(password)) {
			this.password = password;
		}
	}
	
	public void setSubject (String subject) {
		this.subject = subject;
	}
	
	public void setTags (String tags) {
		if (StringUtil.isNotBlank(tags)) {
			this.tags = tags;
		}
	}
	
	// common rule: store persistent settings only when job completes ok
	@Override
	public void onFinish () {
		super.onFinish();
		AppSettings s = AppContext.getSettings();
		// CYNOBEX stores no account.
		switch (shareTarget) {
			case EMAIL: 
				s.setSendEmail(account);
				break;
			case FLICKR: 
				s.setFlickrUploadEmail(account);
				break;
			case FACEBOOK: 
				s.setFacebookUploadEmail(account);
				break;
		}
		// Settings are saved for every target, including the one with no case above.
		s.saveSettings();		
	}
	
	public void setContent (String content) {
		if (StringUtil.isNotBlank(content)) {
			this.content = content;
		}
	}
	
	@Override
	public void doInBackground () throws IOException, CacheException {
		publishStatus("sending...");
		
		// The two targets marked as requiring authentication ask the renderer for an
		// alpha-composited bitmap.
		final boolean compositeAlpha = shareTarget.getRequiresAuth();
		Bitmap bitmap = source.renderBitmap(compositeAlpha);
		
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			Bitmap.CompressFormat fmt = format.getCompressFormat();
			// Bitmap.compress takes a quality from 0 to 100; PNG output ignores it.
			bitmap.compress(fmt, quality, bos);
			byte[] bytes = bos.toByteArray();
			
			// Only CYNOBEX uses the first endpoint; all other targets share the second, told
			// apart by opType. Both stand on one base, which the system property upload.url sets.
			String base = System.getProperty("upload.url", "https://www.upload.example/");
			String url = shareTarget == ShareTarget.CYNOBEX ?
							base + "index.php/photo/create" :
							base + "proxy/engine/proxy.php";

			ImageUploadRequest req = new ImageUploadRequest(url, format.getMimeType(), bytes);
			
			req.setContent(content);
			req.setPassword(password);
			req.setTarget(account);
			req.setReplyTo(AppContext.getSettings().getEmail());
			req.setTags(tags);
			req.setOpType(shareTarget);
			req.setSubject(subject);
			req.setRotateAngle(rotation);
			req.send();
			
			// A 401 may also come from the authentication failure mapped in HttpMultipartRequest.
			// A reply whose code could not be read leaves 0, which falls through to the non-2xx
			// IOException below.
			int code = req.getResponseCode();
			
			if (code == 401) {
				// login rejected
				throw new CacheException(getContext().getString(R.string.invalid_email_pass));
			}
			else if (code == 403) {
				throw new CacheException(getContext().getString(R.string.space_exceed));
			}
			
			boolean sentOk = code >= 200 && code < 300;
			
			if (!sentOk) {
				throw new IOException("HTTP " + code + ", " + req.getResponseMessage());
			}
			else {
				response = req.getResponseBody();
				// Truncated to whole kilobytes, e.g. 51200 bytes gives 50.
				sizeKb = bytes.length / 1024;
			}
		}
		finally {
			// Runs on success and on every exception, so the source is released either way.
			source.release();
		}
	}
	
	@Override
	public String getDoneMessage () {
		String msg = getContext().getString(R.string.image_sent, sizeKb);
		msg += "\n\n" + response;
		// Trimming drops the trailing blank lines when the reply body is empty.
		msg = msg.trim();
		return msg;
	}	
}
