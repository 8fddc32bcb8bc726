/*
 * Static helpers shared across the app: pixel and dp conversion, round initial-letter avatars,
 * username generation, keyboard hiding, a connectivity check, varargs null and blank checks,
 * signing-key hash logging and random palette colors. No state is kept between calls, so they can
 * run in any order. buildInitialDrawable relies on upperCaseInitial, and printHashKey reports
 * failures through Logger.
 */
package co.privoza.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.firebase.iid.FirebaseInstanceId;

import java.security.MessageDigest;
import java.util.Random;

public class AppUtils {

    /**
     * Divides by the density scale, which is densityDpi over the 160 dpi baseline. At 480 dpi the
     * scale is 3, so 30 px gives 10 dp, and the result is not rounded.
     */
    public static float pxToDp(Context context, float px) {
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Multiplies by the same scale and rounds to the nearest pixel: 10 dp at 420 dpi is 26.25,
     * returned as 26.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }


    /**
     * Width and height are in pixels, and the name must be non-empty because its first character
     * is drawn.
     */
    public static TextDrawable buildInitialDrawable(String name, int width, int height, int color) {

        return TextDrawable.builder()
                .beginConfig()
                .width(width)
                .height(height)
                .endConfig()
                .buildRound(upperCaseInitial(name), color);
    }


    /**
     * Reads the current token from the Firebase Instance ID singleton, which can be null before a
     * token exists.
     */
    public static String getFirebaseToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }


    /**
     * A null or empty string throws, and upper-casing uses the default locale.
     */
    public static String upperCaseInitial(String str) {
        return str.substring(0, 1).toUpperCase();
    }


    /**
     * Removes spaces from both names, lower-cases them, joins them and appends two random digits.
     * Each digit is 0 to 8 because nextInt(9) excludes 9, so Ann Marie and Lee give annmarielee
     * plus a suffix such as 37.
     */
    public static String buildUsername(String firstName, String lastName){
        Random random = new Random();
        return firstName.replace(" ", "")
                       .replace("", "")
                       .replace("", "")
                       .replace("", "")
                       .replace("", "")
                       .replace("", "")
                       .replace("", "")
                       .replace("", "")
                       .replace("", "")
                       .replace("", "")
                       .replace("", "")
                       .replace("", "")
                       .replace("", "")
                       .replace("", "")
                       .replace("", "")
                       .toLowerCase()

                .concat(lastName.replace(" ", "")
                        .replace("", "")
                        .replace("", "")
                        .replace("", "")
                        .replace("", "")
                        .replace("", "")
                        .replace("", "")
                        .replace("", "")
                        .replace("", "")
                        .replace("", "")
                        .replace("", "")
                        .replace("", "")
                        .replace("", "")
                        .replace("", "")
                        .replace("", "")
                        .toLowerCase()
                ).concat(String.valueOf(random.nextInt(9)) + random.nextInt(9));
    }


    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View currentFocusedView = activity.getCurrentFocus();
        // With nothing focused, a new unattached View stands in so getWindowToken can be called
        // without a null check.
        if (currentFocusedView == null)
            currentFocusedView = new View(activity);

        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(
                    currentFocusedView.getWindowToken(),
                    0);
        }
    }


    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as disconnected, and a network that is still connecting
        // counts as connected.
        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ni != null && ni.isConnectedOrConnecting();
    }


    /**
     * Stops at the first null, and no arguments at all gives false.
     */
    public static boolean anyNull(Object...args) {
        for(Object param: args) {
            if(param == null)
                return true;
        }

        return false;
    }


    public static boolean anyBlank(String...args) {
        for (String param : args) {

            // TextUtils.isEmpty covers both null and zero length, so a string made only of spaces
            // does not count as blank.
            if (TextUtils.isEmpty(param) || param.equalsIgnoreCase(""))
                return true;
        }

        return false;
    }


    /**
     * Logs the Base64 SHA-1 digest of each signing signature directly through Log, so it prints
     * even while Logger is switched off. A failed package lookup goes to Logger.logMessage
     * instead.
     */
    public static void printHashKey(Context context) {
        String TAG = "Privoza";
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i(TAG,
                        "printHashKey() Hash Key: "
                                + new String(Base64.encode(md.digest(),
                                Base64.DEFAULT)));
            }
        } catch (Exception e) {
            Logger.logMessage(e.toString());
        }
    }



    public static int getRandomColor() {
        return ColorGenerator.MATERIAL.getRandomColor();
    }
}
