package tds.mr_apps.tempodisconti_nuovo;

import android.support.v7.app.AppCompatActivity;

import tds.mr_apps.tempodisconti_nuovo.adapter.AreaClickCallback;
import tds.mr_apps.tempodisconti_nuovo.model.ItemArea;

public class MainActivity extends AppCompatActivity implements AreaClickCallback {

    @Override
    public void changeArea(ItemArea item) {
    }

    @Override
    public void firstSelection() {
    }

    @Override
    public void closeLeft() {
    }

    public void setCategoriaSubTitle(String subTitle) {
    }
}
