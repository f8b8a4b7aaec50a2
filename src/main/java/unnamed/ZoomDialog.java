/*
 * Zoom picker with a gauge bounded by ZoomLevels.minZoom and maxZoom and a grid of preset buttons,
 * three per row. A single dialog is cached and reused while the same Context object is passed;
 * each show resets its callback and value. OK sends the gauge value to the callback as an Integer,
 * and a preset sets the gauge and then acts as OK.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.cynobex.main.R;
import org.cynobex.ui.view.GaugeBar;

public class ZoomDialog extends Dialog {
    /**
     * Cached dialog, replaced whenever a different Context object is passed in.
     */
    private static ZoomDialog instance;
    /**
     * getInstance assigns this after construction; inside the constructor the parameter of the
     * same name hides it.
     */
    private Context context;

    private TableLayout presetTable;

    GaugeBar gauge;
    ResultCallback callback;

    private ZoomDialog(Context context) {
        super(context);

        // Must come before setContentView, which requires window features to be set first.
        if (AppContext.isNarrowScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        setContentView(R.layout.zoom);
        setTitle(R.string.zoom);

        presetTable = (TableLayout) findViewById(R.id.zoomTable);

        gauge = (GaugeBar) findViewById(R.id.gbZoom);
        gauge.setMinValue(ZoomLevels.minZoom);
        gauge.setMaxValue(ZoomLevels.maxZoom);

        Button btnOk = (Button) findViewById(R.id.btnOk);
        View.OnClickListener listener = new ZoomOkListener(this);
        btnOk.setOnClickListener(listener);

        // A new row starts at every third preset; row is set on the first pass, so seven levels
        // give rows of 3, 3 and 1.
        TableRow row = null;

        int index = 0;

        // One shared listener for all presets; it tells buttons apart by their tags.
        View.OnClickListener buttonAction = new ZoomPresetListener(this, listener,
                btnOk);

        for (int zoom : ZoomLevels.zoomLevels) {
            if (index % 3 == 0) {
                row = new TableRow(context);
                presetTable.addView(row);
            }

            Button button = new Button(context);
            button.setOnClickListener(buttonAction);
            button.setText(zoom + " %");
            // The tag is an autoboxed Integer that ZoomPresetListener unboxes.
            button.setTag(zoom);

            row.addView(button);
            index++;
        }

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new ZoomCancelListener(this));
    }

    public static ZoomDialog getInstance(Context context) {
        // Compares by identity, so a different but equal Context still builds a fresh dialog.
        if (instance == null || context != instance.context) {
            instance = new ZoomDialog(context);
            instance.context = context;
        }

        return instance;
    }

    public static void showZoomDialog(Context context, int value,
            ResultCallback callback) {
        ZoomDialog dialog = getInstance(context);
        dialog.setCallback(callback);
        dialog.setValue(value);

        dialog.show();
    }

    public int getValue() {
        return gauge.getValue();
    }

    public void setValue(int value) {
        gauge.setValue(value);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

}
