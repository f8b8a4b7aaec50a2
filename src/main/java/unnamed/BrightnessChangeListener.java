/*
 * Applies user brightness changes to the color wheel, then passes the wheel's resulting color to
 * the alpha bar; programmatic changes are ignored.
 */
package unnamed;

class BrightnessChangeListener implements FloatChangeListener {
    final ColorDialog dialog;
    BrightnessChangeListener(ColorDialog colorDialog) {
        this.dialog = colorDialog;
    }
    @Override
    public void onFloatChanged(float value, boolean userChange) {
        if (userChange) {
            dialog.colorWheel.setBrightness(value);
            dialog.alphaBar.setColor(dialog.colorWheel.getColor());
        }
    }
}
