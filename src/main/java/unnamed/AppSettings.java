/*
 * Caches the app's preferences in fields. loadSettings fills them at construction, setters change
 * only the fields, and saveSettings writes every field back in one commit. Each brush's colour,
 * size, spacing and style are stored under a key prefix and go straight to and from the
 * preferences without being cached. The first-run flag is also read and written directly.
 */
package unnamed;

import android.content.SharedPreferences;

public class AppSettings {

	private int undoMemoryKb;
	private String email;
	private String password;
	private String flickrUploadEmail;
	private String facebookUploadEmail;
	private boolean showBrushHint;
	private String sendEmail;
	private SharedPreferences preferences;
	
	public AppSettings(SharedPreferences prefs) {
		preferences = prefs;
		loadSettings();
	}
	
	public void setPassword(String value) {
		password = value;
	}
	
	public void setEmail(String value) {
		email = value;
	}
	
	/**
	 * Setter changes live only in memory until this runs; every cached field is written together
	 * and commit writes synchronously.
	 */
	public void saveSettings() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("email", email);
		editor.putString("password", password);
		editor.putInt("undoMemoryKb", undoMemoryKb);
		editor.putString("facebookUploadEmail", facebookUploadEmail);
		editor.putString("flickrUploadEmail", flickrUploadEmail);
		editor.putString("sendEmail", sendEmail);
		editor.putBoolean("showBrushHint", showBrushHint);
		editor.commit();
	}
	
	/**
	 * Keys are the prefix plus a suffix, such as "drawBrush_size"; the style is stored as its enum
	 * constant name.
	 */
	private void saveBrush(SharedPreferences.Editor editor, String prefix, Brush brush) {
		editor.putInt(prefix + "_argb", brush.getColor());
		editor.putInt(prefix + "_size", brush.getSize());
		editor.putInt(prefix + "_spacing", brush.getSpacing());
		editor.putString(prefix + "_type", brush.getStyle().name());
	}
	
	/**
	 * Each read defaults to the brush's present value, so a missing key leaves that property
	 * unchanged.
	 */
	private void loadBrush(String prefix, Brush brush) {
		brush.setColor(preferences.getInt(prefix + "_argb", brush.getColor()));
		brush.setSize(preferences.getInt(prefix + "_size", brush.getSize()));
		brush.setSpacing(preferences.getInt(prefix + "_spacing", brush.getSpacing()));
		try {		
			// A missing type falls back to SOLID; an unrecognised name makes valueOf throw, which
			// the catch below absorbs.
			brush.setStyle(BrushStyle.valueOf(preferences.getString(prefix + "_type", BrushStyle.SOLID.name())));
		} catch (Exception e) {
			// keep the current style if the stored one is unknown
		}
	}
		
	/**
	 * Both brushes go into one editor so they are committed together.
	 */
	public void saveBrushes(Brush drawBrush, Brush eraseBrush) {
		SharedPreferences.Editor editor = preferences.edit();
		saveBrush(editor, "drawBrush", drawBrush);
		saveBrush(editor, "eraseBrush", eraseBrush);
		editor.commit();
	}
	
	public void loadSettings() {
		// The email must be read before sendEmail, which falls back to it.
		email = preferences.getString("email", null);
		password = preferences.getString("password", null);
		// When nothing is stored, the undo memory defaults to 2048 KB.
		undoMemoryKb = preferences.getInt("undoMemoryKb", 2048);
		flickrUploadEmail = preferences.getString("flickrUploadEmail", "@photos.flickr.com");
		facebookUploadEmail = preferences.getString("facebookUploadEmail", "@m.facebook.com");
		sendEmail = preferences.getString("sendEmail", email);
		showBrushHint = preferences.getBoolean("showBrushHint", true);
	}
	
	public void loadDrawBrush(Brush brush) {
		loadBrush("drawBrush", brush);
	}
	
	public void loadEraseBrush(Brush brush) {
		loadBrush("eraseBrush", brush);
	}
	
	public String getEmail() {
		return email;
		
	}
	
	public boolean isFirstRun() {
		// Stays true until markFirstRunDone commits false under the same key.
		return preferences.getBoolean("firstRun", true);		
	}
	
	public void markFirstRunDone() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("firstRun", false);
		editor.commit();
	}
	
	public String getPassword() { return password; }

	public int getUndoMemoryKb() {
		return undoMemoryKb;
	}
	
	public void setUndoMemoryKb(int value) {
		undoMemoryKb = value;
	}

	public String getFacebookUploadEmail() {
		return facebookUploadEmail;
	}
	
	public void setFacebookUploadEmail(String email) {
		facebookUploadEmail = email;
	}

	public String getFlickrUploadEmail() {
		return flickrUploadEmail;
	}
	
	public void setFlickrUploadEmail(String email) {
		flickrUploadEmail = email;
	}
	
	public String getSendEmail() {
		return sendEmail;
	}
	
	public void setSendEmail(String sendEmail) {
		this.sendEmail = sendEmail;
	}
	
	public boolean isShowBrushHint() {
		return showBrushHint;
	}

	public void setShowBrushHint(boolean showBrushHint) {
		this.showBrushHint = showBrushHint;
	}
		
}
