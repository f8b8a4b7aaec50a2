/*
 * Recomputes the color dialog's new-color preview when the user moves the alpha bar; programmatic
 * changes are ignored.
 */
package unnamed;

class AlphaChangeListener implements IntChangeListener {
    final ColorDialog dialog;
    AlphaChangeListener(ColorDialog colorDialog) {
        this.dialog = colorDialog;
    }
    @Override
    public void onIntChanged(int value, boolean userChange) {
        if (userChange) {
            dialog.updateColor();
        }
    }
}
