/*
 * Full-screen editor for the canvas held by the ImageEditor singleton, shown through a PaintView
 * with two tool panels. Tool buttons are stored in an EnumMap from Tool to button and tagged with
 * their Tool, and switchTool moves the highlighted background between them while setting the
 * canvas tool. A brush change listener keeps the colors button tinted with the brush color and is
 * removed in onDestroy. Back runs finishEditing, which saves the brushes to settings and, if the
 * canvas has changes, saves the image under a progress dialog. onPause also commits pending
 * changes, and the screen must be launched through start(), which supplies the mode extra onCreate
 * requires.
 */
package org.cynobex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

import org.cynobex.ui.view.PaintView;

import unnamed.AppContext;
import unnamed.AppSettings;
import unnamed.PaintToolClickListener;
import unnamed.BrushChangeListener;
import unnamed.PaintEditClickListener;
import unnamed.SizeClickListener;
import unnamed.ColorClickListener;
import unnamed.UndoClickListener;
import unnamed.RedoClickListener;
import unnamed.PaintEditFinishCallback;
import unnamed.SaveImageTask;
import unnamed.PaintCanvas;
import unnamed.HelpDialog;
import unnamed.ProgressTaskDialog;
import unnamed.Tool;
import unnamed.BrushChangeListenerType;
import unnamed.ImageEditor;
import unnamed.Viewport;

public class PaintEditActivity extends Activity {

    private PaintView paintView;

    private LinearLayout toolPanelTop;
    private LinearLayout toolPanelBottom;
    private ImageButton brushButton;
    private ImageButton eraserButton;
    private ImageButton colorPickerButton;
    private ImageButton moveButton;
    private ImageButton colorsButton;
    private Viewport viewport;
    /**
     * Raw map keyed by Tool whose values are the ImageButtons registered in onCreate, so reads
     * cast back to ImageButton.
     */
    private Map toolButtons = new EnumMap(Tool.class);
    /**
     * One listener instance is shared by all four tool buttons.
     */
    View.OnClickListener toolClickListener = new PaintToolClickListener(this);
    private BrushChangeListenerType colorChangeListener = new BrushChangeListener(this);
    private SaveImageTask saveTask;

    public static PaintView getPaintView(PaintEditActivity paintActivity) {
        return paintActivity.paintView;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PaintEditActivity.class);
        // Mode 1 is the only value onCreate handles.
        intent.putExtra("PAINT_MODE", 1);
        context.startActivity(intent);
    }

    /**
     * Removing the background also removes the selection highlight set by highlightButton.
     */
    private void clearBackground(View btn) {
        if (btn.getBackground() != null) {
            btn.setBackgroundDrawable(null);
        }
    }

    /**
     * Walks nested groups recursively and strips the background from every leaf view except the
     * colors button, whose background is kept so tintColorButton has a drawable to tint. On narrow
     * screens leaf margins become -2, -2, -3, -2 (left, top, right, bottom), pulling buttons
     * together; the cast assumes each parent supplies margin layout params.
     */
    private void stripLayout(ViewGroup layoutPanel) {
        int count = layoutPanel.getChildCount();
        boolean narrowLayout = AppContext.isNarrowScreen();
        for (int i = 0; i < count; ++i) {
            View child = layoutPanel.getChildAt(i);
            if (child instanceof ViewGroup) {
                stripLayout((ViewGroup)child);
            } else {
                if (child != colorsButton) {
                    clearBackground(child);
                    if (narrowLayout) {
                        ViewGroup.MarginLayoutParams params =
                                (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                        params.setMargins(-2, -2, -3, -2);
                    }
                }
            }
        }
    }

    /**
     * The tool code goes into the map (tool to button) and onto the view as its tag (button to
     * tool).
     */
    private void registerToolButton(ImageButton tool, Tool toolCode) {
        toolButtons.put(toolCode, tool);
        tool.setTag(toolCode);
        tool.setOnClickListener(toolClickListener);
    }

    /**
     * from is null on the first call from onCreate, so nothing is cleared then. to must be one of
     * the four registered tools, otherwise the map returns null and the call fails. If from equals
     * to, the button is cleared and then highlighted again.
     */
    private void switchTool(Tool from, Tool to) {
        ImageButton button;
        if (from != null) {
            button = (ImageButton) toolButtons.get(from);
            clearBackground(button);
            button.invalidate();
        }
        button = (ImageButton) toolButtons.get(to);
        highlightButton(button);
        button.invalidate();

        PaintCanvas document = getDocument();
        document.setTool(to);
    }

    public static void switchToolOf(PaintEditActivity activity, Tool from, Tool to) {
        activity.switchTool(from, to);
    }

    private void updateToolHighlight() {
        // Brush and eraser share one slot. Only the eraser tool shows the eraser button; every
        // other tool, including color picker and move, shows and highlights the brush button.
        boolean brushVisible = (getDocument().getTool() != Tool.ERASER);
        brushButton.setVisibility(brushVisible ? View.VISIBLE : View.GONE);
        eraserButton.setVisibility(brushVisible ? View.GONE : View.VISIBLE);
        if (brushVisible) {
            highlightButton(brushButton);
        } else {
            highlightButton(eraserButton);
        }
    }

    private void highlightButton(View button) {
        button.setBackgroundResource(R.drawable.tool_button_selected_bg);
    }

    public static void refreshToolHighlight(PaintEditActivity paintActivity) {
        paintActivity.updateToolHighlight();
    }

    private void tintColorButton() {
        if (colorsButton.getBackground() != null) {
            int color = getDocument().getBrush().getColor();
            // Forces alpha to 255 so the tint is always opaque, e.g. half-transparent red
            // 0x80FF0000 becomes 0xFFFF0000. SRC_ATOP paints it only over the drawable's existing
            // pixels.
            int opaqueColor = color | 0xff000000;
            colorsButton.getBackground().setColorFilter(opaqueColor, PorterDuff.Mode.SRC_ATOP);
            colorsButton.invalidate();
        }
    }

    public static void refreshColorTint(PaintEditActivity paintActivity) {
        paintActivity.tintColorButton();
    }

    public PaintCanvas getDocument() {
        return paintView.getDocument();
    }

    public void selectTool(Tool tool) {
        PaintCanvas document = getDocument();
        Tool oldTool = document.getTool();
        switchTool(oldTool, tool);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.paint_edit);
        paintView = (PaintView) findViewById(R.id.canvas);

        toolPanelTop = (LinearLayout) findViewById(R.id.toolPanelTop);
        toolPanelBottom = (LinearLayout) findViewById(R.id.toolPanelBottom);

        paintView.setMenuPanelTop(toolPanelTop);
        paintView.setMenuPanelBottom(toolPanelBottom);
        paintView.setPaintEditActivity(this);

        Bundle b = getIntent().getExtras();
        // Only start() supplies the extras, and launching without them is rejected here.
        if (b == null) {
            throw new IllegalStateException("PaintActivity: bundle cannot be null");
        }

        PaintCanvas doc = null;
        int mode = b.getInt("PAINT_MODE");
        // Any other mode leaves doc null and sets no document on the view.
        switch (mode) {
            case 1:
                // Edit the image currently held by the editor
                doc = ImageEditor.getInstance().getCanvas();
                paintView.setDocument(doc);
                // Gives the editor this view's viewport, which is read back below as `viewport`.
                ImageEditor.getInstance().setViewport(paintView.getViewport());
                break;

        }
        // Read after the switch, so the viewport comes from the editor even when no mode matched.
        viewport = ImageEditor.getInstance().getViewport();
        ImageButton btnExit = (ImageButton) findViewById(R.id.btnExit);
        btnExit.setOnClickListener(new PaintEditClickListener(this));

        brushButton = (ImageButton) findViewById(R.id.btnBrush);
        registerToolButton(brushButton, Tool.BRUSH);
        eraserButton = (ImageButton) findViewById(R.id.btnEraser);
        registerToolButton(eraserButton, Tool.ERASER);
        colorPickerButton = (ImageButton) findViewById(R.id.btnColorPicker);
        registerToolButton(colorPickerButton, Tool.COLOR_PICKER);
        moveButton = (ImageButton) findViewById(R.id.btnMove);
        registerToolButton(moveButton, Tool.MOVE);

        ImageButton zoomButton = (ImageButton) findViewById(R.id.btnZoom);
        zoomButton.setOnClickListener(new SizeClickListener(this));

        colorsButton = (ImageButton) findViewById(R.id.btnColors);
        getDocument().getBrush().addBrushChangeListener(colorChangeListener);
        // Applies the current brush color now; later changes arrive through the listener
        // registered above.
        tintColorButton();
        colorsButton.setOnClickListener(new ColorClickListener(this));

        ImageButton undoButton = (ImageButton) findViewById(R.id.btnUndo);
        undoButton.setOnClickListener(new UndoClickListener(this));
        ImageButton redoButton = (ImageButton) findViewById(R.id.btnRedo);
        redoButton.setOnClickListener(new RedoClickListener(this));

        // Must run after colorsButton is assigned, else the comparison sees null and strips the
        // colors button too.
        stripLayout(toolPanelTop);
        stripLayout(toolPanelBottom);

        // Runs after stripLayout, which would otherwise wipe the highlight; null means there is no
        // previous tool to clear.
        switchTool(null, getDocument().getTool());

        AppSettings  settings = AppContext.getSettings();
        if (settings.isShowBrushHint()) {
            HelpDialog.showHelp(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Menu calls toggleMenus on the view and Back is consumed here so closing goes through
        // finishEditing; all other keys keep default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            paintView.toggleMenus();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishEditing();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    private void finishEditing() {
        final PaintCanvas doc = ImageEditor.getInstance().getCanvas();
        // Brush and eraser are saved on every exit, before and regardless of whether the image
        // changed.
        AppContext.getSettings().saveBrushes(doc.getBrush(), doc.getEraser());
        if (doc.hasChanges()) {
            saveTask = new SaveImageTask(this);
            // The dialog is attached before the task starts, and finish() is not called on this
            // path.
            ProgressTaskDialog.showTaskDialog(this, saveTask, new PaintEditFinishCallback(this));
            saveTask.start();
        } else {
            finish();
        }
    }

    public static void finishEditingFor(PaintEditActivity paintActivity) {
        paintActivity.finishEditing();
    }

    public static Viewport getViewport(PaintEditActivity paintActivity) {
        return paintActivity.viewport;
    }

    private void showSavedToast() {
        Toast toast = Toast.makeText(this, R.string.image_saved, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showSavedToastFor(PaintEditActivity paintActivity) {
        paintActivity.showSavedToast();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);    // Always call the superclass
    }

    @Override
    protected void onPause() {
        // Changes are committed whenever the screen pauses. The toast appears only after a
        // successful commit, and an IOException is swallowed so the pause still completes.
        PaintCanvas canvas = ImageEditor.getInstance().getCanvas();
        if (canvas.hasChanges()) {
            try {
                ImageEditor.getInstance().commitFrame();
                showSavedToast();
            } catch (IOException ioEx) {
                // Ignore error
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The brush outlives this screen, so the listener that tints its button goes with it.
        getDocument().getBrush().removeBrushChangeListener(colorChangeListener);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();    // Always call the superclass
    }
}
