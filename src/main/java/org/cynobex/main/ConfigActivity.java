/*
 * Edits the stored email, password and undo memory size, reading them from the shared AppSettings
 * in onCreate and writing them back when saveSettings runs. The Ok, Cancel and preview buttons get
 * listeners built from this activity, and the static helpers let those outside classes reach the
 * private password field and saveSettings.
 */
package org.cynobex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import unnamed.AppSettings;
import unnamed.ConfigFinishListener;
import unnamed.ConfigApplyListener;
import unnamed.PasswordRevealListener;
import unnamed.AppContext;
import unnamed.Dialogs;
import unnamed.StringUtil;

public class ConfigActivity extends Activity {

    private EditText emailInput;
    private EditText passwordInput;
    private EditText undoMemoryInput;
    private AppSettings settings;

    /**
     * The undo memory text must parse as an int. On failure an error dialog is shown and the
     * stored value stays as it was, but the email and password are still written, the settings
     * saved and the screen finished.
     */
    private void saveSettings() {
        String text = undoMemoryInput.getText().toString();
        try {
            int mem = Integer.parseInt(text);
            settings.setUndoMemoryKb(mem);
        } catch (NumberFormatException ex) {
            Dialogs.showError(this, R.string.invalid_data);
        }
        settings.setEmail(emailInput.getText().toString());
        settings.setPassword(passwordInput.getText().toString());
        settings.saveSettings();
        finish();
    }

    public static EditText getPasswordInput(ConfigActivity configActivity) {
        return configActivity.passwordInput;
    }

    public static void saveSettingsFrom(ConfigActivity configActivity) {
        configActivity.saveSettings();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ConfigActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config);

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new ConfigFinishListener(this));
        Button btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new ConfigApplyListener(this));

        emailInput = (EditText) findViewById(R.id.etEmail);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        undoMemoryInput = (EditText) findViewById(R.id.etUndoMemory);

        settings = AppContext.getSettings();
        emailInput.setText(settings.getEmail());
        passwordInput.setText(settings.getPassword());
        // Concatenation turns the int into text, so 512 becomes "512".
        undoMemoryInput.setText(""+settings.getUndoMemoryKb());

        ImageButton btnPreview = (ImageButton) findViewById(R.id.btnPreview);
        // The preview button is hidden when a non-blank password is already stored and shown when
        // the stored password is blank.
        btnPreview.setVisibility(StringUtil.isNotBlank(settings.getPassword())
                ? View.INVISIBLE : View.VISIBLE);
        btnPreview.setOnClickListener(new PasswordRevealListener(this));
    }
}
