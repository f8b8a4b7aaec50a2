/*
 * Collects the details for sharing the current image to a ShareTarget. The constructor builds the
 * form, and configureFields hides rows, relabels fields and sets the upload domain for each
 * target. OK goes through ShareOkListener, which runs validate and then opens a format dialog. Its
 * format, rotation and quality are written into this dialog's package-private fields before the
 * caller's callback receives this dialog. Until then the three matching getters return null or
 * zero.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import org.cynobex.main.R;

public class ShareDialog extends Dialog {
    private EditText emailField;
    private EditText titleField;
    private EditText tagsField;
    private EditText descField;

    private TextView emailLabel;
    private TextView titleLabel;
    private TextView tagsLabel;
    private TextView descLabel;

    private TableRow emailRow;
    private TableRow tagsRow;
    private TableRow tagsHintRow;

    /**
     * Written by ShareResultCallback once the format dialog answers.
     */
    int quality;
    int rotation;
    ImageFormat format;

    /**
     * Fixed at construction; configureFields and validate both branch on it.
     */
    private ShareTarget target;

    /**
     * Required upload domain; only the FACEBOOK and FLICKR cases set it.
     */
    private String domainSuffix;

    private ShareDialog(Context owner, ShareTarget target,
            final ResultCallback callback) {
        super(owner);

        this.target = target;
        // requestWindowFeature must come before setContentView, so this check runs first.
        if (target == ShareTarget.FLICKR && AppContext.isNarrowScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        setContentView(R.layout.share_dialog);
        // The title joins the share label and the target's label with a space.
        setTitle(owner.getString(R.string.share) + ' '
                + owner.getString(target.getLabelResId()));

        emailField = (EditText) findViewById(R.id.etEmail);
        titleField = (EditText) findViewById(R.id.etTitle);
        tagsField = (EditText) findViewById(R.id.etTags);
        descField = (EditText) findViewById(R.id.etDesc);

        emailLabel = (TextView) findViewById(R.id.tvEmail);
        titleLabel = (TextView) findViewById(R.id.tvTitle);
        tagsLabel = (TextView) findViewById(R.id.tvTags);
        descLabel = (TextView) findViewById(R.id.tvDesc);

        emailRow = (TableRow) findViewById(R.id.trEmail);
        tagsRow = (TableRow) findViewById(R.id.trTags);
        tagsHintRow = (TableRow) findViewById(R.id.trTagsHint);

        // Runs after every lookup above, since it changes those rows and labels.
        configureFields();

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new ShareDialogCancelListener(this));

        Button btnOk = (Button) findViewById(R.id.btnOk);
        // The caller's callback travels through ShareOkListener and ShareResultCallback and
        // finally receives this dialog.
        btnOk.setOnClickListener(new ShareOkListener(this, owner, callback));
    }

    public static void showShareDialog(Context owner, ShareTarget target,
            ResultCallback callback) {
        ShareDialog dialog = new ShareDialog(owner, target, callback);
        dialog.show();
    }

    private void configureFields() {
        AppSettings settings = AppContext.getSettings();

        // CYNOBEX hides the email row, so validate skips the email checks. FACEBOOK and EMAIL hide
        // the tag rows, and FLICKR keeps every row.
        switch (target) {

        case CYNOBEX:
            emailRow.setVisibility(View.GONE);
            break;

        case FACEBOOK:
            tagsRow.setVisibility(View.GONE);
            tagsHintRow.setVisibility(View.GONE);
            // Relabels the email field because here it holds an upload address rather than a
            // recipient.
            emailLabel.setText("Upload @");
            emailField.setText(settings.getFacebookUploadEmail());

            domainSuffix = "@m.facebook.com";

            break;

        case FLICKR:
            emailLabel.setText("Upload @");
            emailField.setText(settings.getFlickrUploadEmail());

            domainSuffix = "@photos.flickr.com";

            break;

        case EMAIL:
            tagsRow.setVisibility(View.GONE);
            tagsHintRow.setVisibility(View.GONE);

            emailField.setText(settings.getSendEmail());
            // EMAIL reuses the title and description fields as subject and body.
            titleLabel.setText("Subject");
            descLabel.setText("Body");

            break;
        }

        // Default title for every target, so a blank-title error needs the user to clear it.
        titleField.setText("Painting");
    }

    /**
     * Checks run in order and the first failure is thrown: email format, then email domain, then a
     * non-blank title, then the 1–40 length limit for CYNOBEX only.
     */
    final void validate() throws ValidationException {
        // Tied to row visibility, so any target whose email row is hidden skips both email checks.
        if (emailRow.getVisibility() == View.VISIBLE) {
            String email = getEmail();

            if (!StringUtil.isValidEmail(email)) {
                throw new ValidationException("Enter valid email");
            }
            if (!StringUtil.isEmailOfDomain(email, domainSuffix)) {
                throw new ValidationException(
                        "Upload e-mail should end with '" + domainSuffix + "'");
            }
        }

        String title = getTitle();
        // Messages use the visible label, so for EMAIL a blank title reads "Enter Subject".
        String titleLabel = this.titleLabel.getText().toString();

        if (StringUtil.isBlank(title)) {
            throw new ValidationException("Enter " + titleLabel);
        }

        if (target == ShareTarget.CYNOBEX) {
            // With CYNOBEX, a 41-character title fails here after passing the blank check.
            if (!StringUtil.isLengthInRange(title, 1, 40)) {
                throw new ValidationException(titleLabel
                        + " must be from 1 to 40 characters");
            }
        }
    }

    public String getEmail() {
        return emailField.getText().toString();
    }

    public String getTitle() {
        return titleField.getText().toString();
    }

    public String getTags() {
        return tagsField.getText().toString();
    }

    public String getDescription() {
        return descField.getText().toString();
    }

    /**
     * Null until the format dialog's result has been copied in.
     */
    public ImageFormat getFormat() {
        return format;
    }

    public int getRotation() {
        return rotation;
    }

    public int getQuality() {
        return quality;
    }

    public ShareTarget getTarget() {
        return target;
    }
}
