/*
 * Start screen that shows saved images in a grid. The native library is loaded when the class is
 * first used, AppContext is set up, and on the first creation in the process the splash screen
 * opens on top with a callback. Grid spacing and column width come from AppContext thumbnail
 * sizes, and the same width goes to the adapter so cells and columns agree. The options menu opens
 * the new-image dialog, settings, help or about, or closes the screen.
 */
package org.cynobex.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.GridView;

import unnamed.GalleryReturnCallback;
import unnamed.GalleryItemClickListener;
import unnamed.GalleryTouchListener;
import unnamed.GalleryImageCallback;
import unnamed.GalleryAdapter;
import unnamed.AppContext;
import unnamed.AboutDialog;
import unnamed.HelpDialog;
import unnamed.NewPaintDialog;

public class GalleryActivity extends Activity {

    /**
     * Static, so it survives this activity being recreated, and the splash is shown only once per
     * process.
     */
    private static boolean firstLaunch = true;

    private GalleryAdapter adapter;

    private boolean alive = true;
    private GridView galleryGrid;

    static {
        try {
            System.loadLibrary("gundk");
        } catch (Throwable e) {
            throw new RuntimeException("Error loading library GUNDK", e);
        }
    }

    public void showNewDialog() {
            NewPaintDialog.create(this, new GalleryImageCallback(this)).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the AppContext thumbnail getters used below.
        AppContext.init(this);

        if (firstLaunch) {
            firstLaunch = false;
            SplashActivity.show(this, new GalleryReturnCallback(this));
        }

        setContentView(R.layout.gallery);
        galleryGrid = (GridView) findViewById(R.id.gvGallery);

        galleryGrid.setVerticalSpacing(AppContext.getThumbPadding());

        int colWidth = AppContext.getThumbSize();
        galleryGrid.setColumnWidth(colWidth);

        adapter = new GalleryAdapter(this, colWidth);
        galleryGrid.setAdapter(adapter);
        galleryGrid.setOnItemClickListener(new GalleryItemClickListener(this));
        galleryGrid.setOnTouchListener(new GalleryTouchListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.gallery_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        alive = false;
        super.onDestroy();
    }

    public static GridView getGalleryGrid(GalleryActivity galleryActivity) {
        return galleryActivity.galleryGrid;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.miNew:
                showNewDialog();
                break;
            case R.id.miOptions:
                ConfigActivity.start(this);
                break;
            case R.id.miHelp:
                HelpDialog.showHelp(this);
                break;
            case R.id.miAbout:
                AboutDialog.show(this);
                break;
            case R.id.miExit:
                finish();
                break;
        }
        // Unmatched item ids are also reported as handled.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Makes the grid rebuild its cells from the adapter each time this screen comes back
            // to the foreground.
            adapter.notifyDataSetChanged();
        }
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
