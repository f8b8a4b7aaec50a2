/*
 * On OK, valid sizes dismiss the new-paint dialog and pass it to the callback; invalid input shows
 * an error dialog over it and leaves it open for correction.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class NewPaintOkListener implements View.OnClickListener {
    final NewPaintDialog dialog;
    final ResultCallback callback;
    final Context context;

    NewPaintOkListener(NewPaintDialog newPaintDialog, ResultCallback callback, Context context) {
        this.dialog = newPaintDialog;
        this.callback = callback;
        this.context = context;
    }
    public void onClick(View view) {
        if(dialog.isValid()) {
            dialog.dismiss();
            callback.onResult(dialog);
        }
        else
            dialog.warnInvalid(context);
    }
}
