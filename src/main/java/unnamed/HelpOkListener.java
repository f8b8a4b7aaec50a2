package unnamed;

import android.view.View;

class HelpOkListener implements View.OnClickListener {
    final HelpDialog d;
    HelpOkListener(HelpDialog helpDialog) {
        this.d = helpDialog;
    }
    public void onClick(View view) {
        // Just closes, since help has nothing to report.
        d.cancel();
    }
}
