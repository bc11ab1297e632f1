/*
 * Static helpers for the app's screens: hiding the keyboard, a network check, two
 * SharedPreferences files (booleans in Login_Preferences, strings in MobileApp_Preferences),
 * toasts, number formatting and one progress dialog shared by the whole app. It also holds static
 * state, such as the selected module and a person-wise flag, that activities set and read
 * directly, so these values last for the life of the process rather than for one screen.
 */
package com.mibetec.chitcaresas;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.text.DecimalFormat;

public class Utilities {
    public static final String PREF_PASSWORD = "prefspasswrd";
    public static final String PREF_USERNAME = "prefsusername";
    /**
     * Prints at most two decimals and drops trailing zeros, e.g. 3.14159 gives "3.14", 2.50 gives
     * "2.5" and 2.0 gives "2".
     */
    private static final DecimalFormat twoDForm = new DecimalFormat("#.##");
    /**
     * DecimalFormat uses only the size of the last group, so this pattern groups by three:
     * 1234567.8 gives "1,234,568", rounded half-even to a whole number.
     */
    private static final DecimalFormat Formet = new DecimalFormat("#,##,###");
    /**
     * Only the most recently shown dialog is held, and hideLoading dismisses that one.
     */
    private static ProgressDialog mProgressDialog;
    public static int screenHeight, screenWidth;
    public static int whatsapp = 0;
    DisplayMetrics displayMetrics;
    public static  String Selected_Module;
    public static boolean PersonWise_mode_OE = false;

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns false when there is no active network, when the active one is a failover connection,
     * or when it is not both available and connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (((connManager.getActiveNetworkInfo() != null) && connManager.getActiveNetworkInfo().isFailover())) {
            return false;
        }

        return ((connManager.getActiveNetworkInfo() != null)
                && connManager.getActiveNetworkInfo().isAvailable() && connManager
                .getActiveNetworkInfo().isConnected());

    }

    /**
     * The same key in the boolean and string helpers names two separate values, since they use
     * different files; commit writes synchronously and its result is ignored.
     */
    public static void savebooleanPref(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences("Login_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(key, value);
        editor.commit(); // commit changes
    }

    public static boolean getBooleanPref(Context context, String key,
                                         boolean defaultvalue) {
        SharedPreferences settings = context.getSharedPreferences("Login_Preferences", Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultvalue);
    }

    public static void savePref(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences("MobileApp_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit(); // commit changes
    }

    /**
     * Returns defaultvalue when the key is absent from MobileApp_Preferences.
     */
    public static String getPref(Context context, String key,
                                 String defaultvalue) {
        SharedPreferences settings = context.getSharedPreferences("MobileApp_Preferences", Context.MODE_PRIVATE);
        return settings.getString(key, defaultvalue);

    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String getDecimalFormat(double value) {
        return twoDForm.format(value);
    }

    public static String getDecimalFormatWithCama(double value) {
        return Formet.format(value);
    }

    public static void showLoading(Context context, @NonNull String message) {
        // Each call creates a new dialog and overwrites the stored reference; because it is
        // cancelable, the user can also close it with back.
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(message);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    public static void hideLoading() {
        // The null check covers calls made before any showLoading. The reference is dropped after
        // dismiss, so the dialog no longer holds its screen.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        mProgressDialog = null;
    }

    public static String getFormatedDecimalNumber(double value) {
        // Groups the same way as getDecimalFormatWithCama, but builds a new formatter on each call
        // instead of using the static one.
        DecimalFormat formatter = new DecimalFormat("#,##,###");
        return formatter.format(value);
    }

    public static String getFormatedNumber(double value) {
        // Groups by three and keeps up to two decimals: 1234567.891 gives "1,234,567.89" and
        // 1500.0 gives "1,500".
        DecimalFormat formatter = new DecimalFormat("##,##,###.##");

        return formatter.format(value);
    }

}
