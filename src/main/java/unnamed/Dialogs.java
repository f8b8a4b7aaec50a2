/*
 * Static helpers that build and show standard alert dialogs. They cover an error notice with a
 * single OK button, OK notices whose OK and cancel both report a null result to a callback, and a
 * yes/no confirmation whose yes reports null. Each helper calls builder.show(), so any dialog
 * returned is already on screen.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import org.cynobex.main.R;

public class Dialogs {
    private static final String TAG = Dialogs.class.getSimpleName();

    /**
     * msg is a string resource id, resolved through the Context.
     */
    public static AlertDialog showError(Context context, int msg) {
        return createErrorDialog(context, context.getString(msg));
    }

    public static AlertDialog createErrorDialog(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.error);

        builder.setIcon(R.drawable.icon_cancel);
        builder.setMessage(msg);
        // With a null click listener the button simply closes the dialog.
        builder.setNeutralButton(R.string.ok, null);
        return builder.show();
    }

    public static AlertDialog createInfoDialog(Context context, String msg, ResultCallback listener) {
        return createOkDialog(context, context.getString(R.string.info), msg, listener);
    }
    public static AlertDialog createDialog(Context context, String title, String msg, ResultCallback listener) {
        return buildDialog(context, title, msg, listener, R.drawable.icon_about);
}

    public static AlertDialog buildDialog(Context context, String title, String msg, ResultCallback listener, int icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        builder.setMessage(msg);
        builder.setIcon(icon);
        // Cancelable, so the back key runs CancelClickListener; it and OK both report null, so the
        // caller treats them alike.
        builder.setCancelable(true);

        builder.setNeutralButton(R.string.ok, new NeutralClickListener(listener));
        builder.setOnCancelListener(new CancelClickListener(listener));
        return  builder.show();
    }
    public static void showFormatted(Context context, ResultCallback listener, int title, int msg, Object... params) {
        String message = context.getString(msg, params);
        showConfirm(context, listener, context.getString(title), message, params);
    }

    public static void showConfirm(Context context, ResultCallback listener, String title, String msg, Object... params) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);

        // No gets a null listener, so it only closes the dialog and the callback hears only yes.
        builder.setNegativeButton(R.string.no, null);
        builder.setPositiveButton(R.string.yes, new PositiveClickListener(listener));
        builder.show();
    }

    public static AlertDialog createOkDialog(Context context, String title, String text, ResultCallback listener) {
        return buildDialog(context, title, text, listener, R.drawable.icon_ok);
    }

}
