/*
 * Lets the user pick where to send the current image, with each target button getting a listener
 * bound to this activity. shareContent then builds a ShareImageTask for the ImageEditor canvas,
 * fills it from the dialog's fields and the stored settings, shows a progress dialog for it and
 * starts it. The static helpers expose the private context and shareContent to those listener
 * classes.
 */
package org.cynobex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import unnamed.AppSettings;
import unnamed.AppContext;
import unnamed.ShareCallback;
import unnamed.ShareCancelListener;
import unnamed.ShareCynobexListener;
import unnamed.ShareEmailListener;
import unnamed.FacebookShareListener;
import unnamed.FlickrShareListener;
import unnamed.ShareImageTask;
import unnamed.ShareTarget;
import unnamed.ShareDialog;
import unnamed.ProgressTaskDialog;
import unnamed.ResultCallback;
import unnamed.ImageEditor;

public class ShareActivity extends Activity {

    /**
     * Set to this activity in onCreate and null until then.
     */
    private Context shareContext;
    /**
     * Created with the instance, so it exists before onCreate runs.
     */
    public ResultCallback callback = new ShareCallback(this);

    public static Context getShareContext(ShareActivity shareActivity) {
        return shareActivity.shareContext;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ShareActivity.class);
        context.startActivity(intent);
    }

    private void shareContent(ShareDialog dialog, ShareTarget target) {
        // The account is the saved email for CYNOBEX and the email typed in the dialog for other
        // targets. The password always comes from settings, whatever the target.
        ShareImageTask shareTask = new ShareImageTask(this,
                ImageEditor.getInstance().getCanvas(), target);
        AppSettings settings = AppContext.getSettings();
        shareTask.setAccount(target == ShareTarget.CYNOBEX ?
                settings.getEmail() : dialog.getEmail());
        shareTask.setPassword(settings.getPassword());
        // Every remaining field is read from the dialog at this moment.
        shareTask.setSubject(dialog.getTitle());
        shareTask.setContent(dialog.getDescription());
        shareTask.setTags(dialog.getTags());
        shareTask.setFormat(dialog.getFormat());
        shareTask.setQuality(dialog.getQuality());
        shareTask.setRotation(dialog.getRotation());
        // The progress dialog is attached before start(), the same order PaintEditActivity uses
        // for saving.
        ProgressTaskDialog.showTaskDialog(this, shareTask);
        shareTask.start();
    }

    public static void shareContentFor(ShareActivity activity, ShareDialog dialog, ShareTarget target) {
        activity.shareContent(dialog, target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored before any listener is created, so getShareContext returns this activity from
        // then on.
        shareContext = this;
        setContentView(R.layout.share_select);
        // Cancel, CynoBex, Email, Facebook and Flickr each get their own listener class, all built
        // with this activity.
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new ShareCancelListener(this));
        Button btnCynoBex = (Button) findViewById(R.id.btnCynoBex);
        btnCynoBex.setOnClickListener(new ShareCynobexListener(this));
        Button btnEmail = (Button) findViewById(R.id.btnEmail);
        btnEmail.setOnClickListener(new ShareEmailListener(this));
        Button btnFacebook = (Button) findViewById(R.id.btnFacebook);
        btnFacebook.setOnClickListener(new FacebookShareListener(this));
        Button btnFlickr = (Button) findViewById(R.id.btnFlickr);
        btnFlickr.setOnClickListener(new FlickrShareListener(this));
    }
}
