package unnamed;

class AlphaChangeListener implements IntChangeListener {
    final ColorDialog d;
    AlphaChangeListener(ColorDialog colorDialog) {
        this.d = colorDialog;
    }
    @Override
    public void onIntChanged(int value, boolean userChange) {
        // Only user changes update the preview. Values set by code are ignored.
        if (userChange) {
            d.updateColor();
        }
    }
}
