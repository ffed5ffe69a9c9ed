package tds.mr_apps.tempodisconti_nuovo;

import android.app.Application;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;

import tds.mr_apps.tempodisconti_nuovo.utils.Preferences;
import tds.mr_apps.tempodisconti_nuovo.webservice.WebService;

import tds.mr_apps.tempodisconti_nuovo.webservice.WebServiceUtils;

public class TDS extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // l'id di sessione che accompagna ogni chiamata al negozio, creato alla prima partenza
        WebServiceUtils.getSessionId(this);
    }

    // lo sconto bentornato del promemoria: il codice resta per il carrello e si mostra all'utente
    public void getDiscountBentornato() {
        WebService.getScontoBentornato(this, new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                if (result != null && result.length() > 0) {
                    Preferences.setDiscount_code(TDS.this, result);
                    Preferences.setDiscount_after_login(TDS.this, false);
                    Toast.makeText(TDS.this, "Bentornato! Il tuo codice sconto: " + result, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(TDS.this, "Sconto bentornato non disponibile, riprova", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
