/*
 * Opens the shared color dialog without an alpha bar, starting from the new-paint dialog's current
 * background color, and sends the picked color back through a BgColorCallback.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class BgColorButtonListener implements View.OnClickListener {
    final NewPaintDialog dialog;
    final Context context;

    BgColorButtonListener(NewPaintDialog newPaintDialog, Context context) {
        this.dialog = newPaintDialog;
        this.context = context;
    }
    public void onClick(View view) {
        ColorDialog.showWithoutAlpha(context, dialog.color, new BgColorCallback(this));
    }
}
