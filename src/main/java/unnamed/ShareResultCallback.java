/*
 * Copies the format dialog's format, rotation and quality into the share dialog. It then dismisses
 * that dialog and hands it to the original caller's callback.
 */
package unnamed;

class ShareResultCallback implements ResultCallback {
    private final ShareOkListener owner;

    ShareResultCallback(ShareOkListener owner) {
        this.owner = owner;
    }

    public void onResult(ImageFormatDialog result) {
        owner.owner.format = result.getFormat();
        owner.owner.rotation = result.getRotation();
        owner.owner.quality = result.getQuality();

        owner.owner.dismiss();
        owner.callback.onResult(owner.owner);
    }

    @Override
    public void onResult(Object result) {
        // A result that is not an ImageFormatDialog fails this cast with ClassCastException.
        onResult((ImageFormatDialog) result);
    }
}
