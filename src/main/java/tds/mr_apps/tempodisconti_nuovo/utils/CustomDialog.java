package tds.mr_apps.tempodisconti_nuovo.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomDialog {

    /**
     * Creates and shows the progress dialog; callers only dismiss it when their request ends.
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void dialogReset(Context context) {
    }
}
