/*
 * Forwards the wheel's two reported colors to the brightness and alpha bars and refreshes the
 * new-color preview, for user and programmatic changes alike.
 */
package unnamed;

class ColorWheelListener implements IntPairChangeListener {
    final ColorDialog dialog;
    ColorWheelListener(ColorDialog colorDialog) {
        this.dialog = colorDialog;
    }
    @Override
    public void onIntPairChanged(int first, int second, boolean userChange) {
        dialog.brightnessBar.setColor(first);
        dialog.alphaBar.setColor(second);
        dialog.updateColor();
    }
}
