/*
 * Drives the sign-in screen: it restores remembered credentials, splits the entered login id into
 * a company code and user name, and posts them with the password and a module mode through the
 * Retrofit ApiInterface. On success it stores the returned profile values in preferences and opens
 * MainActivity. Alongside this, an AsyncTask reads the app's Play Store page for the published
 * version and shows an update dialog when that version differs from the installed versionName. The
 * activity's fields are shared between the click path and the asynchronous callbacks:
 * company_code, SelectedModule and timeoutRetries are written before or during a request and read
 * when it completes. If any location or network permission is missing at creation, the whole list
 * is requested.
 */
package com.mibetec.chitcaresas;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mibetec.chitcaresas.networkcall.ApiClient;
import com.mibetec.chitcaresas.networkcall.ApiInterface;

import java.net.SocketTimeoutException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own click listener; only the login button is registered, so onClick checks that id
 * alone.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener  {
    private RadioButton radioButton;
    RadioButton director_radio;
    RadioButton collection_radio;
    private RadioGroup radioGroup;
    private Button login_btn;
    private EditText emailText;
    private EditText password_editText;
    private ProgressDialog login_Dialog;
    /**
     * Holds the most recent login request; each attempt, including a timeout retry, replaces it.
     */
    private Call<JsonObject> login_Call;
    private ApiInterface apiService;
    private EditText companycode_editText;
    private CheckBox remember_checkk;
    /**
     * Label text of the checked radio button, captured on each click; callLoginService compares it
     * to "Director" ignoring case, and a successful login stores it as the "SelectedModule"
     * preference.
     */
    private String SelectedModule;
    private  int PERMISSION_ALL = 5;
    /**
     * Counts consecutive timeouts of the login request; any response resets it, and so does the
     * last allowed retry.
     */
    private int timeoutRetries;


    /**
     * Derived from the login id on each attempt and read again in the response callback to save
     * the "CompanyCode" preference.
     */
    private String company_code="";
    private String user_name="";

    /**
     * currentVersion comes from the installed package and stays null if the lookup fails;
     * onlineVersion is written by the background task.
     */
    private String currentVersion,onlineVersion;
    private GetVersionCode getVersionCode;
    private Dialog version_popup;

    private TextView latest_version;
    private TextView old_version;
    private Button update;
    private Button cancel;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        // Built before any click can reach callLoginService, which relies on apiService being set.
        apiService = ApiClient.getClient(this).create(ApiInterface.class);

        findViews();

        // If the package lookup throws, currentVersion stays null, so any version found online
        // compares as different and the popup is shown.
        try {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs off the main thread and reports later in onPostExecute, so the popup can appear at
        // any point while the user is typing.
        getVersionCode = new GetVersionCode();
        getVersionCode.execute();

        String[] PERMISSIONS = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        };

        // Asks for the whole list in one request, with request code 10, when at least one entry is
        // not granted.
        if(!hasPermissions(this, PERMISSIONS)){
            ActivityCompat.requestPermissions(this, PERMISSIONS, 10);
        }
    }

    private void findViews() {
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        director_radio = (RadioButton)findViewById(R.id.director_radio);
        collection_radio = (RadioButton)findViewById(R.id.collection_radio);
        remember_checkk=(CheckBox) findViewById(R.id.remember_checkk);

        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        emailText=(EditText) findViewById(R.id.emailText);
        password_editText=(EditText) findViewById(R.id.password_editText);
        companycode_editText=(EditText) findViewById(R.id.companycode_editText);

        // A non-empty saved user name is taken to mean "remember me" was on at the last successful
        // login, so the box is re-checked and both fields are refilled.
        String remember = Utilities.getPref(this,"prefsusername", "");
        if (!TextUtils.isEmpty(remember)) {
            remember_checkk.setChecked(true);
            emailText.setText(remember);
            password_editText.setText(Utilities.getPref(this,"prefspasswrd", ""));
        }

        // Only the unchecked state acts. It clears the password field and erases both saved values
        // at once, so unticking forgets the credentials even if no login follows; the user name
        // field keeps what was typed.
        remember_checkk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!remember_checkk.isChecked()) {
                    password_editText.setText("");
                    Utilities.savePref(getApplicationContext(), "prefspasswrd","");
                    Utilities.savePref(getApplicationContext(), "prefsusername","");
                };
            }
        });
    }
    private void selectModule() {
        // Reads the label of the checked button, not its id; the request mode later depends on
        // whether that label equals "Director".
        int selectedId = radioGroup.getCheckedRadioButtonId();
        radioButton = (RadioButton) findViewById(selectedId);
        SelectedModule=radioButton.getText().toString();
        callLoginService();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_btn) {

            selectModule();
        }
    }

    // On API 23+ the list is reported as missing while any of its permissions is not granted.
    private  boolean hasPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(LoginActivity.this, permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // A version check still running must not show its popup on this finished screen.
        getVersionCode.cancel(true);
        super.onDestroy();
    }

    private void callLoginService() {
            // Nothing is sent unless both the login id and the password are non-empty; otherwise
            // only a toast is shown.
            if (!emailText.getText().toString().equalsIgnoreCase("")&&!password_editText.getText().toString().equalsIgnoreCase("")) {
                // A new non-cancelable dialog is created for each attempt, so a timeout retry
                // shows a fresh one after the callback dismissed the previous one.
                login_Dialog = new ProgressDialog(this);
                login_Dialog.setMessage("Authenticating...");
                login_Dialog.setCanceledOnTouchOutside(false);
                login_Dialog.setCancelable(false);
                if (!login_Dialog.isShowing()) {
                    login_Dialog.show();
                }


                // Login id is entered as "<company code>.<user name>"
                company_code="";
                user_name="";
                // The split with limit -1 keeps empty parts. "abc.user1" gives company "abc" and
                // user "user1", and "abc." gives an empty user. "a.b.c" uses only "a" and "b", and
                // an id without a dot sends both values as empty strings.
                if(emailText.getText().toString().contains(".")){
                    String str[] = emailText.getText().toString().split("\\.", -1);
                    company_code=str[0];
                    user_name=str[1];
                }

                JsonObject login = new JsonObject();
                login.addProperty("Username", user_name);
                login.addProperty("Password",password_editText.getText().toString());

            // Mode is 0 when the label is "Director" and 3 for any other label; both branches call
            // the same endpoint, with the company code passed separately from the JSON body.
            if(SelectedModule.equalsIgnoreCase("Director")){
                login.addProperty("Mode",0);
                login_Call = apiService.loginAction(company_code,login);
            }else{
                login.addProperty("Mode",3);
                login_Call = apiService.loginAction(company_code,login);
            }

            login_Call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Any response, successful or not, ends the timeout streak.
                    timeoutRetries = 0;

                    if (login_Dialog.isShowing()){
                        login_Dialog.dismiss();
                    }
                    if (response.isSuccessful()) {
                      if(response.body()!=null){
                          // Success is judged by the body's "LoginStatus" text, matched ignoring
                          // case; an HTTP success with any other status leads to the
                          // invalid-credentials toast.
                          if (response.body().get("LoginStatus").getAsString().equalsIgnoreCase("Success")) {
                              Utilities.savePref(LoginActivity.this,"SelectedModule",SelectedModule);
                              Utilities.savePref(LoginActivity.this,"CompanyCode",company_code);
                              // JsonElement.toString renders a JSON null as the text "null", so a
                              // null value is skipped and the previously stored preference keeps
                              // its value; the same check guards the three fields below.
                              if (response.body().get("Name").toString() != null && !response.body().get("Name").toString().equalsIgnoreCase("null") && !response.body().get("Name").toString().isEmpty()) {
                                  Utilities.savePref(LoginActivity.this, "Name", response.body().get("Name").getAsString());
                              }
                              if (response.body().get("UserId").toString() != null && !response.body().get("UserId").toString().equalsIgnoreCase("null") && !response.body().get("UserId").toString().isEmpty()) {
                                  Utilities.savePref(LoginActivity.this, "UserId", response.body().get("UserId").getAsString());
                              }

                              if (response.body().get("CompanyName").toString() != null && !response.body().get("CompanyName").toString().equalsIgnoreCase("null") && !response.body().get("CompanyName").toString().isEmpty()) {
                                  Utilities.savePref(LoginActivity.this, "CompanyName", response.body().get("CompanyName").getAsString());
                              }
                              if (response.body().get("SMSStatusView").toString() != null && !response.body().get("SMSStatusView").toString().equalsIgnoreCase("null") && !response.body().get("SMSStatusView").toString().isEmpty()) {
                                  Utilities.savePref(LoginActivity.this, "SMSStatusView", response.body().get("SMSStatusView").getAsString());
                              }


                              // Credentials are saved only after a confirmed success, so a failed
                              // attempt never overwrites what was remembered.
                              if (remember_checkk.isChecked()) {
                                  Utilities.savePref(getApplicationContext(), "prefspasswrd",password_editText.getText().toString());
                                  Utilities.savePref(getApplicationContext(), "prefsusername",emailText.getText().toString());
                              };

                              // finish removes the login screen from the back stack; the
                              // transition and the "HasLogged_In" flag are still applied
                              // afterwards in this same callback.
                              Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                              startActivity(intent);
                              finish();
                              overridePendingTransition(R.anim.enter_from_right, R.anim.exit_from_right);
                              Utilities.savebooleanPref(LoginActivity.this, "HasLogged_In", true);
                          }else {
                              if (login_Dialog.isShowing()){
                                  login_Dialog.dismiss();
                              }
                              Utilities.showToast(LoginActivity.this, "Invalid username or password.");
                          }
                      }else {
                          if (login_Dialog.isShowing()){
                              login_Dialog.dismiss();
                          }
                          Utilities.showToast(LoginActivity.this, "The username or password is incorrect");
                      }
                    } else {
                        // Non-2xx status codes get the same message as an empty body.
                        if (login_Dialog.isShowing()){
                            login_Dialog.dismiss();
                        }
                        Utilities.showToast(LoginActivity.this, "The username or password is incorrect");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (login_Dialog.isShowing()){
                        login_Dialog.dismiss();
                    }
                    // Only timeouts are retried. The counter starts at 0, so the test passes at 0
                    // and at 1; on the third timeout the counter resets and retrying stops, giving
                    // three attempts in all.
                    if (t instanceof SocketTimeoutException) {

                        Utilities.showToast(LoginActivity.this,"Please check your internet connection.");
                        if (timeoutRetries++ < 2) callLoginService(); else timeoutRetries = 0;
                    } else {
                        // Other failures show the exception's own message instead.
                        Utilities.showToast(LoginActivity.this, t.getMessage());
                        Utilities.hideLoading();
                    }
                }
            });
        } else {
            Utilities.showToast(this, "Please enter Credentials");
        }
}

    /**
     * Finds the published version by fetching the Play Store page with a 3 second timeout and
     * taking the text of a sibling of any element whose own text contains "Current Version"; when
     * several siblings match, the last one visited wins. Any exception, including a timeout or a
     * page without that text, yields null and so no popup. As an inner class it reads and writes
     * the activity's version fields and builds its dialog on the activity.
     */
    @SuppressLint("StaticFieldLeak")
    class GetVersionCode extends AsyncTask<Void, String, String>{

        @Override
        protected String doInBackground(Void... voids) {

            // Reset first so that a failed fetch returns null rather than a value from an earlier
            // run.
            onlineVersion = null;
            String packagename = getApplicationContext().getPackageName();

            try {
                Document doc = Jsoup
                        .connect("https://play.google.com/store/apps/details?id=" + packagename + "&hl=en")
                        .timeout(3000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();

                if(doc!=null){
                    Elements element = doc.getElementsContainingOwnText("Current Version");
                    for (Element ownText : element) {
                        if (ownText.siblingElements() != null) {
                            Elements sipblings = ownText.siblingElements();
                            for (Element sibling : sipblings) {
                                onlineVersion = sibling.text();
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return onlineVersion;
        }

        @Override
        protected void onPostExecute(String latestVersion) {
            super.onPostExecute(latestVersion);

            // Null or empty means the fetch failed or found nothing, and the user sees no popup.
            if(latestVersion!=null&& !latestVersion.isEmpty()) {

                // A plain string comparison: any difference counts as an update, including a lower
                // store version or a formatting difference such as "1.0" against "1.0.0".
                if (!latestVersion.equals(currentVersion)){

                    final String packagename = getApplicationContext().getPackageName();
                    LayoutInflater lInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View promptsView = lInflater.inflate(R.layout.version_lyt, null);

                    version_popup = new Dialog(LoginActivity.this);
                    version_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    version_popup.setContentView(promptsView);

                    version_popup.setCanceledOnTouchOutside(false);
                    // The back key dismisses the dialog, but touches outside it do not.
                    version_popup.setCancelable(true);

                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

                    lp.copyFrom(version_popup.getWindow().getAttributes());

                    // The width is 90 percent of Utilities.screenWidth, truncated, so 1080 gives
                    // 972; the height follows the content.
                    lp.width = (int) (Utilities.screenWidth * 0.9);
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER;
                    version_popup.getWindow().setAttributes(lp);

                    latest_version=(TextView)promptsView.findViewById(R.id.latest_version);
                    old_version=(TextView)promptsView.findViewById(R.id.old_version);

                    // Html.fromHtml renders the label in black and the version number in the
                    // accent colour.
                    String latest_version_string = "<font color=#000> Latest Version : </font> <font color=#21767a>" + latestVersion + " </font> ";
                    latest_version.setText(Html.fromHtml(latest_version_string));

                    String old_version_string = "<font color=#000> Current Version : </font> <font color=#21767a>" + currentVersion + " </font>";
                    old_version.setText(Html.fromHtml(old_version_string));

                    update=(Button)promptsView.findViewById(R.id.update);
                    update.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The market: scheme opens the store app; when no activity handles it,
                            // ActivityNotFoundException switches to the web URL instead.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packagename)));
                            }
                            version_popup.dismiss();
                        }
                    });
                    cancel=(Button)promptsView.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            version_popup.dismiss();
                        }
                    });
                    version_popup.show();
                }
                // Logged whenever a version was found, whether or not the popup was shown.
                Log.d("update", "Current version " + currentVersion + "playstore version " + latestVersion);
            }
        }
    }


}
