/*
 * Walks the login screen reached from the home drawer through four flows: a wrong then right
 * e-mail login, a Facebook attempt that is not completed, a sign-up with missing fields and an
 * already used e-mail, and a password reset request. login() opens the screen and saves the
 * request used to return home. loggatoDallaHome is the shared check after a successful login, and
 * attendiToast waits for shop replies that end in a toast. Each test starts logged out, with
 * preferences and database cleared by the base class.
 */
package tds.mr_apps.tempodisconti_nuovo.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.login.LoginActivity;
import tds.mr_apps.tempodisconti_nuovo.login.RegistrationActivity;
import tds.mr_apps.tempodisconti_nuovo.utils.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16-J19 from the home's drawer entry "Login": e-mail login, Facebook, sign-up, password reset. */
public class LoginTest extends PercorsoAccount {

    Intent richiestaLogin;

    ActivityController<LoginActivity> login() {
        home();
        assertTrue(menu(), menu().contains("Login\n"));
        tocca(home, "Login");
        ActivityController<LoginActivity> c = apri(home, LoginActivity.class);
        // richiesta is copied right after the login screen opens, so screens opened later in the
        // same test, as in the sign-up test, don't change what loggatoDallaHome hands to
        // tornaAllaHome.
        richiestaLogin = richiesta;
        return c;
    }

    void attendiToast(final String testo) {
        attendi(new Condizione() {
            @Override
            public boolean vera() {
                // Only the latest toast is compared, and attendi polls for it for about 15 seconds
                // before failing the test.
                return testo.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The login screen closed as after a login, and the drawer now offers "MyTDS". */
    void loggatoDallaHome(LoginActivity login) {
        attendiChiusura(login);
        // A successful login must end the screen with RESULT_FIRST_USER; any other result code
        // fails here.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(login).getResultCode());
        tornaAllaHome(richiestaLogin, login);
        // The trailing newline ties each check to a whole menu line, and both checks must hold:
        // MyTDS shown and Login gone.
        assertTrue(menu(), menu().contains("MyTDS\n") && !menu().contains("Login\n"));
    }

    @Test
    public void loginConEmailPasswordSbagliataPoiGiusta() {
        LoginActivity login = login().get();
        scrivi(login, R.id.email_address, EMAIL);
        scrivi(login, R.id.password, "sbagliata");
        login.findViewById(R.id.login).performClick();
        attendiToast("Email o password non corretti");
        // A rejected password must keep the screen open and store no login.
        assertFalse(login.isFinishing());
        assertFalse(Preferences.getLoggato(ctx));

        scrivi(login, R.id.password, PASSWORD);
        login.findViewById(R.id.login).performClick();
        loggatoDallaHome(login);
        assertEquals(ID_UTENTE, Preferences.getId_utente(ctx));
    }

    @Test
    public void facebookAnnullatoLasciaFuori() {
        LoginActivity login = login().get();
        // Pressing the Facebook button without a completed Facebook login must neither log in nor
        // close the screen; "Entra" then closes it and the drawer still offers Login.
        login.findViewById(R.id.authButton).performClick();
        assertFalse(login.isFinishing());
        assertFalse(Preferences.getLoggato(ctx));

        tocca(login, "Entra");
        attendiChiusura(login);
        tornaAllaHome(richiestaLogin, login);
        assertTrue(menu(), menu().contains("Login\n"));
    }

    @Test
    public void registrazioneCampoMancanteEmailGiaUsataPoiRiuscita() {
        ActivityController<LoginActivity> login = login();
        login.get().findViewById(R.id.signup).performClick();
        RegistrationActivity reg = apri(login.get(), RegistrationActivity.class).get();
        // The login screen is paused while registration is on top and resumed only once
        // registration has closed, before its own result is checked.
        login.pause();

        scrivi(reg, R.id.name, "Luca");
        scrivi(reg, R.id.surname, "Bianchi");
        reg.findViewById(R.id.signup).performClick();
        String mancanti = dialogo();
        // Only name and surname are filled, so the dialog must name birth date, gender and e-mail,
        // and must not name Cognome.
        assertTrue(mancanti, mancanti.contains("Campi mancanti") && mancanti.contains("Data di nascita")
                && mancanti.contains("Sesso") && mancanti.contains("E-mail") && !mancanti.contains("Cognome"));

        scrivi(reg, R.id.date_birth, "05/03/1990");
        tocca(reg, "Uomo");
        scrivi(reg, R.id.phone, "3401112233");
        scrivi(reg, R.id.email_address, EMAIL);
        scrivi(reg, R.id.password, "segreta1");
        reg.findViewById(R.id.signup).performClick();
        // EMAIL belongs to the existing test user, so the shop refuses it and the form stays open.
        attendiToast("L'email " + EMAIL + " è già registrata");
        assertFalse(reg.isFinishing());

        scrivi(reg, R.id.email_address, "luca.bianchi@example.com");
        reg.findViewById(R.id.signup).performClick();
        // A successful sign-up closes registration. The login screen must then close as after a
        // login, with the new e-mail stored.
        attendiChiusura(reg);
        login.resume();
        loggatoDallaHome(login.get());
        assertEquals("luca.bianchi@example.com", Preferences.getEmail(ctx));
    }

    @Test
    public void passwordDimenticata() {
        LoginActivity login = login().get();
        tocca(login, "Password dimenticata?");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogo(), dialogo().contains("Inserisci l'e-mail del tuo account"));
        // The dialog's text field is found by searching its view tree with campoEmail.
        campoEmail(dialog.getWindow().getDecorView()).setText(EMAIL);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        attendiToast("A breve riceverai una mail con le informazioni necessarie per il reset della password");
        assertFalse(login.isFinishing());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when there is
     * none; for a view that is not a ViewGroup, the loop ends at once.
     */
    static EditText campoEmail(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = campoEmail(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }
}
