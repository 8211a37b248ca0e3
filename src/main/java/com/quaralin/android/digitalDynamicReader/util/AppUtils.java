/*
 * Static helpers around Android services and the resources of the package named in
 * AppConfig.PACKAGE_NAME: resource ids and URIs, bitmap bounds and sampled decoding, private
 * files, network state, the keyboard, email checks and a one-button dialog. Only getScreenWidth
 * goes through the singleton, which keeps the application context it was first created with; every
 * other helper uses the context passed to it.
 */
package com.quaralin.android.digitalDynamicReader.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.quaralin.android.digitalDynamicReader.AppConfig;

/**
 * Helpers for resources, bitmaps, files, the network and dialogs.
 */
public class AppUtils {

    private static AppUtils instance = null;
    private Context context;

    private AppUtils(Context context) {
        this.context = context;
    }

    /**
     * Built on the first call from that context's application context, so it does not hold an
     * activity. Later calls return the same instance and ignore their argument.
     */
    public static AppUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AppUtils(context.getApplicationContext());
        }
        return instance;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Returns 0 when no resource of that name and type exists.
     */
    public static int getResourceId(Context context, String name, String type) {
        // Looks names up in AppConfig.PACKAGE_NAME rather than in the context's own package, so
        // the resources resolve there whatever package the caller runs under.
        return context.getResources().getIdentifier(name, type, AppConfig.PACKAGE_NAME);
    }

    public static Uri getResourceUri(Context context, int resId) {
        return Uri.parse("android.resource://" + AppConfig.PACKAGE_NAME + "/" + resId);
    }

    /**
     * The size of a drawable, read from its bounds only and multiplied by scale.
     */
    public static ImageSize getImageSize(String name, Context context, double scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels and only fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), getResourceId(context, name, "drawable"), options);
        // The int casts truncate: a 101-pixel side at scale 0.5 gives 50.
        return new ImageSize((int) (options.outWidth * scale), (int) (options.outHeight * scale));
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps both sides at or above the
     * requested ones.
     */
    public static Bitmap decodeSampledBitmap(Context context, Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sampleSize = 1;
        // Doubles the sample size while halving once more still keeps both sides at or above the
        // request. For a 1000x800 image and a 200x200 request: 2 gives 500x400 and 4 gives
        // 250x200, both large enough, but 8 would give 125 wide, so the result is 4.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        // The second pass decodes real pixels, using the bounds from the first pass only to pick
        // the sample size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static boolean deleteFile(Context context, String name) {
        return context.deleteFile(name);
    }

    public static boolean fileExists(Context context, String name) {
        // getFileStreamPath points into the app's private files directory, the same place that
        // deleteFile and openFileOutput use.
        return context.getFileStreamPath(name).exists();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to pass, so nothing is hidden.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isFacebookInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when no package of that name is
            // installed; the returned info itself is not used.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and a network that
        // exists but is not connected also counts as unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidEmail(CharSequence target) {
        // A null or empty text fails before the pattern is tried.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * A dialog with one button that dismisses it.
     */
    public static void showMessage(String title, String message, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DismissOnClickListener())
                .create()
                .show();
    }
}
