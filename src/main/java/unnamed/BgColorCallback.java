/*
 * Takes the color picked for a new painting, stores it in the new-paint dialog's color field and
 * paints that dialog's color swatch with it.
 */
package unnamed;

class BgColorCallback implements ResultCallback {
    final BgColorButtonListener owner;

    BgColorCallback(BgColorButtonListener bgColorButtonListener) {
        this.owner = bgColorButtonListener;
    }

    public void onColorPicked(Integer result) {
        owner.dialog.color = result;
        owner.dialog.colorView.setBackgroundColor(result);
    }

    @Override
    public void onResult(Object result) {
        onColorPicked((Integer) result);
    }
}
