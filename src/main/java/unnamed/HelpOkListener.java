/*
 * OK closes the help dialog by cancelling it, and no result is reported.
 */
package unnamed;

import android.view.View;

class HelpOkListener implements View.OnClickListener {
    final HelpDialog dialog;
    HelpOkListener(HelpDialog helpDialog) {
        this.dialog = helpDialog;
    }
    public void onClick(View view) {
        dialog.cancel();
    }
}
