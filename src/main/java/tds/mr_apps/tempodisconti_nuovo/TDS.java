package tds.mr_apps.tempodisconti_nuovo;

import android.app.Application;

public class TDS extends Application {

    public void getDiscountBentornato() {
    }
}
