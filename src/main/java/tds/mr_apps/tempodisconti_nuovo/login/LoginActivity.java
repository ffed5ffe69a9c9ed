/*
 * Lets the user sign in with email and password or through the Facebook SDK, and closes itself
 * once a login or registration succeeds. The Facebook path runs from the LoginButton callback
 * through a Graph "me" request into fbProcedure, which copies profile fields into Globals before
 * AccountService.signupWithFacebook registers the user. Email login calls
 * AccountService.loginWithEmail directly. Both paths, and onResume when the logged-in preference
 * is already set, end in endLoginOperation, which sets the result, may request the welcome-back
 * discount and finishes.
 */
package tds.mr_apps.tempodisconti_nuovo.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.koushikdutta.async.future.FutureCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tds.mr_apps.tempodisconti_nuovo.R;
import tds.mr_apps.tempodisconti_nuovo.TDS;
import tds.mr_apps.tempodisconti_nuovo.utils.AccountService;
import tds.mr_apps.tempodisconti_nuovo.utils.CustomDialog;
import tds.mr_apps.tempodisconti_nuovo.utils.Globals;
import tds.mr_apps.tempodisconti_nuovo.utils.GoogleStuff;
import tds.mr_apps.tempodisconti_nuovo.utils.KeyboardUtil;
import tds.mr_apps.tempodisconti_nuovo.utils.Preferences;
import tds.mr_apps.tempodisconti_nuovo.utils.Util;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";
    EditText username, password;
    Button login, reg;
    TextView forget;

    Toolbar toolbar;

    String token = "";

    /**
     * Created in onCreate; onActivityResult feeds it every result, which is how the LoginButton
     * callback learns the outcome of the Facebook login screen.
     */
    CallbackManager callbackManager;
    /**
     * Holds this activity so anonymous listeners and callbacks can use it as their Context.
     */
    Context context;

    @Override
    public void onResume() {
        super.onResume();
        // Logs an app activation for the app id stored in resources.
        AppEventsLogger.activateApp(this, getString(R.string.app_id));
        // Back from RegistrationActivity with a completed sign-up: close as after a login.
        if (Preferences.getLoggato(this)) {
            endLoginOperation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each getString throws JSONException when its field is missing; the exception is printed and
     * the matching Globals field keeps the value it had before. Null first name, last name and
     * email then become empty strings.
     */
    private void fbProcedure(JSONObject user, LoginResult loginResult){

        try {
            Globals.idFB = user.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();

        }
        try {
            Globals.nomeFB = user.getString("first_name");
        } catch (JSONException e) {
            e.printStackTrace();

        }

        if(Globals.nomeFB==null){
            Globals.nomeFB = "";
        }
        try {
            Globals.cognomeFB = user.getString("last_name");
        } catch (JSONException e) {
            e.printStackTrace();

        }

        if(Globals.cognomeFB==null){
            Globals.cognomeFB = "";
        }
        String birth = null;
        try {
            birth = user.getString("birthday");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The birthday is parsed as month/day/year, for example "12/31/1990". A missing birthday
        // leaves the epoch, 0 ms, while a text that fails to parse leaves data_nascitaFB
        // unchanged.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
        try {
            Date dob_date = new Date(0);
            if (birth != null) {
                dob_date = formatter.parse(birth);
            }
            Globals.data_nascitaFB = dob_date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();

        }

        try {
            Globals.sessoFB = user.getString("gender");
        } catch (JSONException e) {
            e.printStackTrace();

        }
        // A null gender first becomes "m", which is neither "male" nor "female", so it ends up as
        // "u"; only "male" maps to "m" and "female" to "f".
        if(Globals.sessoFB==null){
            Globals.sessoFB = "m";
        }
        if (Globals.sessoFB.equals("male")) {
            Globals.sessoFB = "m";
        } else if (Globals.sessoFB.equals("female")) {
            Globals.sessoFB = "f";
        } else {
            Globals.sessoFB = "u";
        }

        try {
            Globals.mailFB = user.getString("email");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(Globals.mailFB==null){
            Globals.mailFB = "";
        }

        Globals.token = loginResult.getAccessToken().getToken();

        // Stays on screen during the sign-up call and is dismissed whatever the result.
        final ProgressDialog progressDialog = CustomDialog.createProgressDialog(context, "Login in corso");

        AccountService.signupWithFacebook(context, Globals.mailFB, Globals.idFB, Globals.nomeFB, Globals.cognomeFB,
                Globals.sessoFB, Globals.data_nascitaFB, "", new FutureCallback<Boolean>() {
                    @Override
                    public void onCompleted(Exception e, Boolean result) {
                        progressDialog.dismiss();
                        // On failure the Facebook session is logged out so the next tap starts a
                        // new login, and an error toast is shown.
                        if (result) {
                            endLoginOperation();
                        } else {
                            LoginManager.getInstance().logOut();
                            Toast.makeText(context, getString(R.string.Si_è_verificato_un_errore_con_facebook__riprova), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        context = this;
        // Mark the login screen as already shown
        SharedPreferences sharedPreferences = getSharedPreferences("tds", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putBoolean("show_login", false);
        // commit writes synchronously, so the flag is stored before the screen continues loading.
        ed.commit();

        // Phones are locked to portrait; other devices keep their default orientation.
        if (getResources().getBoolean(R.bool.isPhone)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // Must exist before the LoginButton registers its callback and before onActivityResult
        // forwards results to it.
        callbackManager = CallbackManager.Factory.create();

        username = (EditText) findViewById(R.id.email_address);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        reg = (Button) findViewById(R.id.signup);
        forget = (TextView) findViewById(R.id.forget_pwd);


        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtil.hideKeyboard((AppCompatActivity) context);

                final ProgressDialog progressDialog = CustomDialog.createProgressDialog(context, "Login in corso");

                // On a false result only the dialog closes, and the screen stays open for another
                // attempt.
                AccountService.loginWithEmail(context, username.getText().toString(), password.getText().toString(), new FutureCallback<Boolean>() {
                    @Override
                    public void onCompleted(Exception e, Boolean result) {
                        progressDialog.dismiss();
                        if (result) {
                            endLoginOperation();

                        }
                    }
                });
            }
        });

        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                context.startActivity(new Intent(context, RegistrationActivity.class));

            }
        });

        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CustomDialog.dialogReset(context);
            }
        });

        LoginButton authButton = (LoginButton) findViewById(R.id.authButton);
        // Converts 12 dp to pixels for the top and bottom padding, then removes the button's own
        // drawables.
        authButton.setPadding(0, (int) Util.convertDpToPixel(12, this), 0, (int) Util.convertDpToPixel(12, this));
        authButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // Asks for birthday and email permission so the Graph request can return those fields.
        authButton.setReadPermissions(Arrays.asList("user_birthday", "email"));
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        authButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                if (loginResult != null) {

                    GraphRequest request = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(
                                        JSONObject user,
                                        GraphResponse response) {

                                    // A null user ends the Facebook session with a logout instead
                                    // of calling fbProcedure.
                                    if (user != null) {

                                        fbProcedure(user, loginResult);
                                    } else {
                                        LoginManager.getInstance().logOut();
                                    }
                                }

                            });

                    Bundle parameters = new Bundle();
                    // Lists the fields fbProcedure reads; name is requested as well but never read
                    // there.
                    parameters.putString("fields", "id, name, email,gender, birthday, first_name, last_name");
                    request.setParameters(parameters);
                    request.executeAsync();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {
            }
        });

        // Clears any earlier Facebook session each time the screen is created.
        LoginManager.getInstance().logOut();

        GoogleStuff.sendScreen(this, "Login");
    }

    private void endLoginOperation() {
        // RESULT_FIRST_USER lets the launching activity tell a finished login from a plain close,
        // which leaves the default result.
        setResult(RESULT_FIRST_USER);

        // The welcome-back discount is requested only when the discount_after_login preference is
        // set.
        if(Preferences.getDiscount_after_login(this)){
            ((TDS)getApplication()).getDiscountBentornato();
        }

        finish();

    }

    /**
     * Closes the screen without setting a result, so the caller receives RESULT_CANCELED.
     */
    public void entra(View v) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's home button closes the screen, the same as going back.
            case android.R.id.home:
                finish();

                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
