/*
 * Static helpers shared by the app's screens. They cover a percentage dice roll, an analytics
 * ping, a locale and advert check that decides whether recommended apps appear, asset names and
 * asset images, screen and status bar sizes, and a connectivity check. The only state they hold is
 * one shared Random; every other method reads what it needs from the Context or Activity it is
 * given.
 */
package ej.easyjoy.cal.constant;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Random;

import ej.easyfone.advert.AdvertManager;
import ej.easyjoy.cal.analytics.Analytics;

public class Tools {
    /**
     * One generator serves every call, so doProbability draws from a single sequence instead of
     * creating a generator per call.
     */
    private static final Random RANDOM = new Random();

    public static boolean canShowAd() {
        return true;
    }

    /**
     * True with the given chance in percent: 0 never, 100 always.
     */
    public static boolean doProbability(float percent) {
        // nextFloat lies in [0, 1), so the product lies in [0, 100); with percent 30 a draw of
        // 0.25 gives 25, which is below 30 and returns true, while a draw of 0.31 gives 31 and
        // returns false.
        return RANDOM.nextFloat() * 100 < percent;
    }

    public static void sendPointEvent(Context context) {
        // Sends one event under the fixed name "point" with no further values.
        Analytics.logEvent(context, "point");
    }

    /**
     * The recommended apps are offered in Chinese locales only, and only while the advert manager
     * has an app to offer.
     */
    public static boolean canShowTuiJian(Context context) {
        // The locale check runs first, and the && stops there when it fails, so outside Chinese
        // locales the advert manager is never fetched.
        return isCN(context) && AdvertManager.getInstance(context).canShow();
    }

    public static boolean isCN(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the language part is compared, so zh with any country, such as zh-CN or zh-TW,
        // counts.
        return "zh".equals(locale.getLanguage());
    }

    /**
     * The asset file that holds the data named by key.
     */
    public static String getConfigFile(Context context, String key) {
        // The name is built from the key alone, so "advert" gives "advert.txt".
        return key + ".txt";
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics gives the area the app may use rather than the full physical display, so a
        // navigation bar's height is not included.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStateBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no dimension by that name, and the height
        // then falls back to 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Null when the asset is missing or is no image.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            // decodeStream returns null for data it cannot decode, and that null is passed
            // straight back, while a failure to open the asset is handled in the catch.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isNetworkAvalible(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no default network exists, and any connected network
        // type counts, not just Wi-Fi.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
