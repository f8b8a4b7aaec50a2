/*
 * Shows a fixed help text about tap, brush and zoom gestures in a layout with OK and Cancel
 * buttons, where Cancel is hidden and OK closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.cynobex.main.R;

public class HelpDialog extends Dialog {
    public HelpDialog(Context context) {
        super(context);
        setTitle(R.string.help);
        setContentView(R.layout.help);
        TextView tvText = (TextView) findViewById(R.id.tvText);
        tvText.setText(
                "Tap without drag = SHOW / HIDE MENU\n" +
                "Click brush btn = BRUSH config\n" +
                "2-fingers drag = ZOOM / MOVE");
        Button okButton = (Button) findViewById(R.id.btnOk);
        Button cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setVisibility(View.GONE);
        okButton.setOnClickListener(new HelpOkListener(this));
    }

    /**
     * Builds a new dialog on every call; unlike the brush and color dialogs, nothing is cached.
     */
    public static void showHelp(Context context) {
        HelpDialog instance = new HelpDialog(context);
        instance.show();
    }
}
