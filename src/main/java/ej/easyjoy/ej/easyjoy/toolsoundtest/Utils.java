package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

import java.util.Locale;

import ej.easyjoy.cal.constant.Tools;

/**
 * Screen sizes and a time format for the sound meter screen.
 */
public class Utils {

    /**
     * Seconds as "mm:ss", for example 75 gives "01:15".
     */
    public static String timeMinSecond(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * True when the real display is larger than the area the app gets, so a navigation bar takes
     * the difference.
     */
    public static boolean navigationBarExist2(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics shown = new DisplayMetrics();
        display.getMetrics(shown);
        return real.heightPixels > shown.heightPixels || real.widthPixels > shown.widthPixels;
    }

    /**
     * Height of the navigation bar in pixels from the system dimension, or 0 without one.
     */
    public static int getDaoHangHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getHeightM(Activity activity) {
        return Tools.getScreenHeight(activity);
    }

    public static int getStatusBarHeight(Context context) {
        return Tools.getStateBarHeight(context);
    }

    public static int getWidthM(Activity activity) {
        return Tools.getScreenWidth(activity);
    }
}
