/*
 * Shows the current ImageEditor canvas bitmap in an ImageView and offers a menu to edit, share,
 * configure, delete or leave. Creation fails if the editor has no bitmap. The SHOW_EDIT extra, set
 * by startInEditMode, opens the editor on top right after creation. A Handler made in onCreate
 * posts a menu runnable shortly after each resume.
 */
package org.cynobex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

import unnamed.PaintViewMenuRunnable;
import unnamed.PaintViewMenuClickListener;
import unnamed.PaintViewExitCallback;
import unnamed.Dialogs;
import unnamed.ImageEditor;

public class PaintViewActivity extends Activity {

    private ImageView imageView;
    private Handler handler;

    public static void start(Context context) {
        Intent intent = new Intent(context, PaintViewActivity.class);
        context.startActivity(intent);
    }

    public static void startInEditMode(Context context) {
        Intent intent = new Intent(context, PaintViewActivity.class);
        intent.putExtra("SHOW_EDIT", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
        setContentView(R.layout.paint_view);
        imageView = (ImageView) findViewById(R.id.ivImage);

        ImageEditor editor = ImageEditor.getInstance();
        Bitmap bitmap = editor.getCanvasBitmap();
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            throw new IllegalStateException("No image available");
        }
        imageView.setOnClickListener(new PaintViewMenuClickListener(this));

        Bundle args = getIntent().getExtras();
        boolean showEdit = false;
        // Plain start() adds no extras, so args can be null and showEdit then stays false.
        if (args != null) {
            showEdit = args.getBoolean("SHOW_EDIT", false);
        }
        if (showEdit) {
            // Launched from onCreate, so the editor opens over this screen and this one is shown
            // again when the editor closes.
            PaintEditActivity.start(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.paint_view_menu, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.miOptions:
                ConfigActivity.start(this);
                break;
            case R.id.miGallery:
                finish();
                break;
            case R.id.miEdit:
                PaintEditActivity.start(this);
                break;
            case R.id.miShare:
                ShareActivity.start(this);
                break;
            case R.id.miDelete:
                // Deletion goes through a confirmation dialog built with the delete title, the
                // are-you-sure message and a callback bound to this activity.
                Dialogs.showFormatted(this, new PaintViewExitCallback(this),
                        R.string.delete, R.string.are_you_sure);
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including returns from the editor or share screen, after a 200
        // ms delay on the main thread, where the handler was created.
        handler.postDelayed(new PaintViewMenuRunnable(this), 200L);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
