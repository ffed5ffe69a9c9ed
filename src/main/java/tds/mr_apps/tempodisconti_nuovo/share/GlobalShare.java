package tds.mr_apps.tempodisconti_nuovo.share;

import android.content.Context;
import android.content.Intent;

public class GlobalShare {

    /**
     * Shares the text as text/plain through the system chooser. A null subject is left out.
     */
    public static void share(Context context, String text, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        context.startActivity(Intent.createChooser(intent, "Condividi"));
    }
}
