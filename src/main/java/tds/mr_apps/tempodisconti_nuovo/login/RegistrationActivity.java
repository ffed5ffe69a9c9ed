package tds.mr_apps.tempodisconti_nuovo.login;

import android.support.v7.app.AppCompatActivity;

public class RegistrationActivity extends AppCompatActivity {
}
