/*
 * Gathers the app's shared helpers and its one persistent store. User state lives in a private
 * SharedPreferences file. saveUserDetails and save_LocationDetails write the details as JSON, and
 * getUserDetails reads them back through Gson. Adapter reads the id, details and device token from
 * here while building each request. clearUserId drops both the id and the details, but the device
 * token stays. Dialogs, drawer rows, fonts and drawable sizes keep no state.
 */
package adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import model.BinForLogin;

/**
 * Shared helpers: log, toast, dialogs, the kept user (SharedPreferences "drabera"), drawer rows,
 * fonts and drawable sizes.
 */
public class Utils {

    private static final String TAG = "drabera";
    private static final String PREFS = "drabera";
    private static final String KEY_USER_DETAILS = "user_details";   // BinForLogin as JSON
    private static final String KEY_USER_ID = "user_id";             // absent for a guest
    private static final String KEY_REGISTRATION_ID = "registration_id"; // device token

    public static void LogE(String msg) {
        Log.e(TAG, msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /*
    *
    DIALOGS: the confirming button runs the listener, the other one just closes
    *
    ===========*/
    public static void alertDialogShow(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // Has a single button, which runs the listener; the dialog then closes.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("Aceptar", listener).show();
    }

    public static void yes_no_alertDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("Sí", listener).setNegativeButton("No", null).show();
    }

    public static void user_access_alertDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("Iniciar sesión", listener).setNegativeButton("Cancelar", null).show();
    }

    public static void ResendalertDialogShow(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("Reenviar", listener).setNegativeButton("Cancelar", null).show();
    }

    /*
    *
    USER STATE
    *
    ===========*/
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveUserDetails(Context context, BinForLogin bin) {
        // Replaces all the kept details with the login answer, so a location saved earlier by
        // save_LocationDetails is overwritten by whatever that answer holds. bin.getUser() must
        // not be null.
        prefs(context).edit().putString(KEY_USER_DETAILS, new Gson().toJson(bin))
                .putString(KEY_USER_ID, bin.getUser().getId()).apply();
    }

    // The signed-in user's id, null for a guest.
    public static String getUserID(Context context) {
        return prefs(context).getString(KEY_USER_ID, null);
    }

    // Signs out.
    public static void clearUserId(Context context) {
        // Removing the details too also clears any saved location, so the next getUserDetails
        // returns an empty user.
        prefs(context).edit().remove(KEY_USER_ID).remove(KEY_USER_DETAILS).apply();
    }

    // The kept details; a guest with nothing kept gets details with an empty user.
    public static BinForLogin getUserDetails(Context context) {
        String json = prefs(context).getString(KEY_USER_DETAILS, null);
        if (json != null) {
            // Each call parses a new object, so changes made to it are lost unless written back,
            // as save_LocationDetails does.
            return new Gson().fromJson(json, BinForLogin.class);
        }
        BinForLogin bin = new BinForLogin();
        bin.setUser(new BinForLogin.User());
        return bin;
    }

    // Keeps the last location in the user's details (a guest's too, without an id).
    public static void save_LocationDetails(Context context, String place, String lat, String lon) {
        // Reads, changes and rewrites the whole details, so the other kept user fields stay as
        // they were.
        BinForLogin bin = getUserDetails(context);
        bin.getUser().setLocationName(place);
        bin.getUser().setLocationLat(lat);
        bin.getUser().setLocationLong(lon);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // an Adapter call made right after already sends the new location.
        prefs(context).edit().putString(KEY_USER_DETAILS, new Gson().toJson(bin)).apply();
    }

    public static void storeRegistrationId(Context context, String token) {
        prefs(context).edit().putString(KEY_REGISTRATION_ID, token).apply();
    }

    public static String getRegistrationId(Context context) {
        // null until storeRegistrationId has run; Adapter.Login then sends the token empty.
        return prefs(context).getString(KEY_REGISTRATION_ID, null);
    }

    /*
    *
    DRAWER ROWS: same order in both lists, the adapters bind by position
    *
    ===========*/
    public static List<String> getSideMenuItems(Context context) {
        // Arrays.asList returns a fixed-size list: set works, but add and remove throw. The two
        // lists differ only in their last row.
        return Arrays.asList("Mi perfil", "Mis favoritos", "Mis citas", "Contáctenos",
                "Términos y condiciones", "Política de privacidad", "Cerrar sesión");
    }

    public static List<String> getSideMenuItemsLogin(Context context) {
        return Arrays.asList("Mi perfil", "Mis favoritos", "Mis citas", "Contáctenos",
                "Términos y condiciones", "Política de privacidad", "Iniciar sesión");
    }

    /*
    *
    FONTS AND SIZES
    *
    ===========*/
    public static Typeface setFontFlama(Context context) {
        // Reads the asset again and creates a new Typeface on every call.
        return Typeface.createFromAsset(context.getAssets(), "fonts/Flama.ttf");
    }

    public static Typeface setFontMyRio(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/MyRio.ttf");
    }

    public static int getHeight(Context context, int drawableId) {
        // Intrinsic height in pixels; a drawable with no intrinsic size, such as a plain colour,
        // gives -1.
        return ContextCompat.getDrawable(context, drawableId).getIntrinsicHeight();
    }

    public static int getWidth(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId).getIntrinsicWidth();
    }
}
