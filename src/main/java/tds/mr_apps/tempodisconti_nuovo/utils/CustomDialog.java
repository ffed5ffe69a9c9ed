/*
 * Shared dialog helpers: a blocking progress dialog, and a forgotten-password prompt. The prompt
 * reads an e-mail address and shows the progress dialog while AccountService.lostPwd runs. The
 * dialog is closed in lostPwd's callback.
 */
package tds.mr_apps.tempodisconti_nuovo.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;

public class CustomDialog {

    /**
     * Creates and shows the progress dialog; callers only dismiss it when their request ends.
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        // The dialog cannot be cancelled, so back will not close it. Each caller must dismiss it,
        // or it stays on screen.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Chiede l'e-mail dell'account e invia la richiesta di reset della password; lostPwd mostra
     * l'avviso di invio riuscito.
     */
    public static void dialogReset(final Context context) {
        // Built in code and set as the dialog's view. Its text is read only when Invia is pressed.
        final EditText mail = new EditText(context);
        mail.setHint("E-mail");
        // This gives an e-mail keyboard. The value is only trimmed before it is sent.
        mail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        new AlertDialog.Builder(context)
                .setTitle("Password dimenticata?")
                .setMessage("Inserisci l'e-mail del tuo account")
                .setView(mail)
                .setPositiveButton("Invia", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The progress dialog opens before the request, so the user cannot act
                        // until the reply comes.
                        final ProgressDialog dialog = createProgressDialog(context, "Invio in corso");
                        AccountService.lostPwd(context, mail.getText().toString().trim(), new FutureCallback<Boolean>() {
                            @Override
                            public void onCompleted(Exception e, Boolean result) {
                                // Dismissed first, whatever the outcome.
                                dialog.dismiss();
                                // Only a failure gets a toast here.
                                if (!result) {
                                    Toast.makeText(context, "Si è verificato un errore, riprova", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                })
                .setNegativeButton("Annulla", null)
                .show();
    }
}
