package unnamed;

class ColorWheelListener implements IntPairChangeListener {
    final ColorDialog d;
    ColorWheelListener(ColorDialog colorDialog) {
        this.d = colorDialog;
    }
    @Override
    public void onIntPairChanged(int first, int second, boolean userChange) {
        // A wheel change retints both bars, then the new preview color is rebuilt.
        d.brightnessBar.setColor(first);
        d.alphaBar.setColor(second);
        d.updateColor();
    }
}
