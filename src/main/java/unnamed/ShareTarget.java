package unnamed;

import org.cynobex.main.R;

/**
 * Identifies where the image gets shared.
 */
public enum ShareTarget {
	/**
	 * requiresAuth is true only for FACEBOOK and FLICKR; ShareImageTask passes it as
	 * compositeAlpha when rendering.
	 */
	CYNOBEX("cynobex-upload", R.string.you_paint, false),
	EMAIL("email-send", R.string.email, false),
	FACEBOOK("facebook-upload", R.string.facebook, true),
	FLICKR("flickr-upload", R.string.flickr, true);
	
	private String tag;
	private int labelResId;
	private boolean requiresAuth;
	
	private ShareTarget (String tag, int labelResId, boolean requiresAuth) {
		this.tag = tag;
		this.labelResId = labelResId;
		this.requiresAuth = requiresAuth;
	}
	
	/**
	 * Returns the tag that will be submitted with POST request.
	 */
	public String getTag () {
		return tag;
	}
	
	public int getLabelResId () {
		return labelResId;
	}
	
	public boolean getRequiresAuth () {
		return requiresAuth;
	}
}
