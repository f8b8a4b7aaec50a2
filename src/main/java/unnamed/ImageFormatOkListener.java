package unnamed;

import android.view.View;

class ImageFormatOkListener implements View.OnClickListener {
    final ImageFormatDialog d;
    ImageFormatOkListener(ImageFormatDialog imageFormatDialog) {
        this.d = imageFormatDialog;
    }
    public void onClick(View view) {
        // The dialog is dismissed first, then the listener reads its values.
        d.dismiss();
        d.listener.onResult(d);
    }
}
