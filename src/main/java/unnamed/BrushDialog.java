/*
 * Shows a brush and eraser settings dialog made of a grid of brush-style thumbnails, gauges for
 * size, alpha and spacing, and a preview stroke. One instance is cached per Context and reused by
 * open, which fills two internal Brush objects, one per mode, from the passed ones with
 * copyColorFrom. Edits to styles and gauges live only in the widgets until saveCurrent writes them
 * into the active mode's Brush, which happens on a mode switch and on OK. Preview redraws are
 * batched: callers bracket edits with beginUpdate and endUpdate, and the preview renders only when
 * the nesting count is back at zero and the dirty flag is set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import org.cynobex.main.R;
import org.cynobex.ui.view.GaugeBar;

public class BrushDialog extends Dialog {
    /**
     * Shared by all instances and taken again whenever a dialog is built for another Context.
     */
    private static LayoutInflater inflater;

    /**
     * Style whose thumbnail carries the selection background; null until the first selectBrush.
     */
    private BrushStyle selectedStyle;
    /**
     * True while the brush settings are being edited, false for the eraser; starts false.
     */
    private boolean brushSelected;

    /**
     * Working copies, one per mode: the widgets show one of them, and only saveCurrent writes
     * widget values back into it.
     */
    private Brush brushSettings = new Brush();
    private Brush eraserSettings = new Brush();

    /**
     * Receives the dialog itself on OK; it is replaced on each open.
     */
    ResultCallback listener;

    private TableLayout brushTable;
    private GaugeBar sizeBar;
    private GaugeBar alphaBar;
    private GaugeBar spacingBar;

    private ImageView brushExample;

    /**
     * Nesting depth of beginUpdate/endUpdate pairs; the preview is refreshed only at depth zero.
     */
    private int lockCount;
    private Bitmap previewBitmap;
    /**
     * rgb of the Brush last loaded into the widgets; loadSettings compares against it to decide
     * whether a redraw is needed. It starts at 0.
     */
    private int loadedRgb;
    /**
     * Set whenever something shown in the preview may have changed, and cleared after each render.
     */
    boolean dirty = true;

    private Context context;

    private BrushDialog(Context context) {
        // Full-screen theme on narrow screens; theme 0 otherwise, which gives the default dialog
        // theme.
        super(context, AppContext.isNarrowScreen() ? android.R.style.Theme_NoTitleBar_Fullscreen : 0);
        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        // The cached inflater is reused only when it was created for this same Context.
        if (inflater == null || inflater.getContext() != context) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        setContentView(R.layout.brush);
        dirty = true;
        brushTable = (TableLayout) findViewById(R.id.brushTable);
        brushExample = (ImageView) findViewById(R.id.brushExample);

        this.btnBrush = (ImageButton) findViewById(R.id.btnBrush);
        btnBrush.setOnClickListener(new BrushButtonListener(this));

        this.btnEraser = (ImageButton) findViewById(R.id.btnEraser);
        btnEraser.setOnClickListener(new EraserButtonListener(this));

        TableRow row = null;
        int screenWidth = AppContext.getScreenWidth();
        // Each thumbnail gets 70% of the screen width split over five columns: a 720 px screen
        // gives (int)(720*0.7/5) = 100 px, with 720/200 = 3 px padding.
        int w = (int) (screenWidth * 0.7 / 5);
        int brushPad = screenWidth / 200;
        int i = 0;
        for (BrushStyle style : BrushStyle.values()) {
            // A new row starts every fifth style, and it starts at i = 0, so row is never null
            // when a thumbnail is added.
            if (i % 5 == 0) {
                row = new TableRow(context);
                row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                brushTable.addView(row,
                        new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
                                TableLayout.LayoutParams.WRAP_CONTENT));
            }
            ImageView v = (ImageView) inflater.inflate(R.layout.brush_item, null);
            Bitmap brushTip = BrushRenderer.loadScaledTip(style, w);
            v.setImageBitmap(brushTip);
            v.setPadding(brushPad, brushPad, brushPad, brushPad);
            // The style is stored as the view's tag; selectBrush finds thumbnails again by this
            // tag and BrushItemListener reads it on click.
            v.setTag(style);
            v.setOnClickListener(new BrushItemListener(this));
            row.addView(v);
            i++;
        }

        // One listener is shared by all three gauges, so any change marks the preview dirty.
        final GaugeValueListener listener = new GaugeChangeListener(this);

        // Ranges are size 1-80, alpha 1-255 and spacing 5-300; the defaults given here are
        // overwritten when open loads a Brush. The listener is added after setValue, so the
        // initial value never reaches it.
        this.sizeBar = (GaugeBar) findViewById(R.id.gbSize);
        sizeBar.setMinValue(1);
        sizeBar.setMaxValue(80);
        sizeBar.setValue(20);
        sizeBar.addValueListener(listener);

        alphaBar = (GaugeBar) findViewById(R.id.gbAlpha);
        alphaBar.setMinValue(1);
        alphaBar.setMaxValue(255);
        alphaBar.setValue(20);
        alphaBar.addValueListener(listener);

        spacingBar = (GaugeBar) findViewById(R.id.gbSpacing);
        spacingBar.setMinValue(5);
        spacingBar.setMaxValue(300);
        spacingBar.setValue(7);
        spacingBar.addValueListener(listener);

        Button okButton = (Button) findViewById(R.id.btnOk);
        okButton.setOnClickListener(new BrushOkListener(this));

        Button cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new BrushCancelListener(this));

        // Building the dialog the first time clears the brush hint flag and saves the settings.
        AppSettings settings = AppContext.getSettings();
        if (settings.isShowBrushHint()) {
            settings.setShowBrushHint(false);
            settings.saveSettings();
        }
    }

    /**
     * Cached dialog, rebuilt when open is called with a different Context.
     */
    private static BrushDialog instance;

    private static BrushDialog obtain(Context context) {
        if (instance == null || instance.context != context) {
            instance = new BrushDialog(context);
        }
        return instance;
    }

    public static void open(Context context, Brush brushSettings, Brush eraserSettings,
                                        boolean brushSelected, ResultCallback listener) {
        BrushDialog dialog = BrushDialog.obtain(context);
        // Forces the nesting count to zero before a new session, then holds refreshes until all
        // values are loaded.
        dialog.resetLockCount();
        dialog.beginUpdate();
        dialog.brushSettings.copyColorFrom(brushSettings);
        dialog.eraserSettings.copyColorFrom(eraserSettings);
        dialog.listener = listener;
        // saveCurrent is false because the widgets still hold the previous session's values, which
        // must not go into the freshly copied settings. With false, the mode's Brush is loaded
        // even when the mode is unchanged.
        dialog.selectMode(brushSelected, false);
        dialog.endUpdate();
        dialog.show();
    }

    /**
     * Copies the selected style and the three gauge values into the given Brush; its rgb is left
     * untouched.
     */
    private void saveValues(Brush targetObject) {
        targetObject.setStyle(selectedStyle);
        targetObject.setSize(sizeBar.getValue());
        targetObject.setAlpha(alphaBar.getValue());
        targetObject.setSpacing(spacingBar.getValue());
    }

    /**
     * Moves the highlight background from the old thumbnail to the new one, finding both by tag;
     * choosing the style already selected does nothing and leaves dirty unchanged.
     */
    void selectBrush(BrushStyle style) {
        if (style == selectedStyle) return;
        dirty = true;
        if (selectedStyle != null) {
            ImageView prev = (ImageView) brushTable.findViewWithTag(selectedStyle);
            if (prev != null) {
                prev.setBackgroundDrawable(null);
            }
        }
        selectedStyle = style;
        ImageView current = (ImageView) brushTable.findViewWithTag(style);
        if (current != null) {
            current.setBackgroundResource(R.drawable.brush_selected_bg);
        }
    }

    /**
     * Marks the preview dirty only when the value actually changes.
     */
    private void setGaugeValue(GaugeBar gauge, int i) {
        if (gauge.getValue() != i) {
            gauge.setValue(i);
            dirty = true;
        }
    }

    private ImageButton btnBrush;
    private ImageButton btnEraser;

    /**
     * With saveCurrent true (the mode buttons), tapping the mode already active is ignored.
     * Otherwise the outgoing widget values are saved, the new mode's Brush is loaded, and the
     * active button gets an opaque green tint while the other gets a translucent white one.
     * Example: brush is active and the eraser button is pressed, so brush values go into
     * brushSettings, brushSelected becomes false and eraserSettings fill the widgets.
     */
    void selectMode(boolean brushSelected, boolean saveCurrent) {
        if (brushSelected == this.brushSelected && saveCurrent) return;
        // This must run before brushSelected flips, because saveCurrent picks its target Brush
        // from that flag.
        if (saveCurrent) {
            saveCurrent();
        }
        if (brushSelected != this.brushSelected) {
            this.brushSelected = brushSelected;
            dirty = true;
        }
        Brush settings = brushSelected ? brushSettings : eraserSettings;
        loadSettings(settings);
        btnBrush.getBackground().setColorFilter(
                brushSelected ? 0xFF00FF00 : 0xB0FFFFFF, PorterDuff.Mode.SRC_IN);
        btnEraser.getBackground().setColorFilter(
                brushSelected ? 0xB0FFFFFF : 0xFF00FF00, PorterDuff.Mode.SRC_IN);
        btnBrush.invalidate();
        btnEraser.invalidate();
    }

    /**
     * Pushes a Brush into the widgets inside its own update bracket; when nested in a caller's
     * bracket, the render waits for the outer endUpdate.
     */
    private void loadSettings(Brush settings) {
        beginUpdate();
        selectBrush(settings.getStyle());
        setGaugeValue(sizeBar, settings.getSize());
        setGaugeValue(alphaBar, settings.getAlpha());
        setGaugeValue(spacingBar, settings.getSpacing());
        // A change of the loaded settings' rgb forces a redraw.
        if (settings.getRgb() != loadedRgb) {
            loadedRgb = settings.getRgb();
            dirty = true;
        }
        endUpdate();
    }

    final void saveCurrent() {
        saveValues(brushSelected ? brushSettings : eraserSettings);
    }

    private void resetLockCount() {
        lockCount = 0;
    }

    /**
     * Renders a stroke from the widget values plus the active mode's rgb and shows it, then
     * recycles the previous bitmap; showing the new bitmap first keeps the ImageView from holding
     * a recycled one.
     */
    private void refreshPreview() {
        if (lockCount == 0 && dirty) {
            // A throwaway Brush, so a preview never changes either mode's settings.
            Brush settings = new Brush();
            saveValues(settings);

            settings.setRgb(brushSelected ? brushSettings.getRgb() : eraserSettings.getRgb());
            Bitmap preview = BrushRenderer.renderPreviewStroke(settings);
            brushExample.setImageBitmap(preview);
            if (previewBitmap != null) {
                previewBitmap.recycle();
            }
            previewBitmap = preview;
            dirty = false;
        }
    }

    final void beginUpdate() {
        lockCount++;
    }

    /**
     * Each call pairs with an earlier beginUpdate; every call tries a refresh, but it renders only
     * once the count is back at zero.
     */
    final void endUpdate() {
        lockCount--;
        refreshPreview();
    }

    //*****************************************************************
    //                             accessors
    //*****************************************************************
    public boolean isBrushSelected() {
        return brushSelected;
    }


    /**
     * Returns the internal Brush itself; read it after OK, because widget values reach it only
     * through saveCurrent.
     */
    public Brush getBrushSettings() {
        return brushSettings;
    }

    public Brush getEraserSettings() {
        return eraserSettings;
    }
}
