package unnamed;

/**
 * Receives the colour chosen in the colour dialog as an Integer and sets it on the current
 * document's brush.
 */
class ColorCallback implements ResultCallback {
	final ColorClickListener parent;
	
	ColorCallback(ColorClickListener parent) {
		this.parent = parent;
	}
	
	public void applyColor(Integer color) {
		parent.activity.getDocument().getBrush().setColor(color.intValue());
	}
	
	@Override
	public void onResult(Object param) {
		applyColor((Integer) param);
	}
}
