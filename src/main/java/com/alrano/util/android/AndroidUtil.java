/*
 * Small static helpers that act on an activity's window, orientation and display metrics, plus the
 * device's serial field.
 */
package com.alrano.util.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AndroidUtil {

    /**
     * Keeps the screen on, and so unlocked, while the activity shows.
     */
    public static void setKeepUnLockScreen(Activity activity, boolean keepUnLock) {
        if (keepUnLock) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static boolean isLandscape(Activity activity) {
        // Reads the current configuration, so it reflects the screen as laid out now, not what
        // setScreenDir last asked for.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void setScreenDir(Activity activity, boolean landscape) {
        // Only ever asks for a fixed orientation; this method has no way back to unspecified.
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @SuppressWarnings("deprecation")
    public static String getSerial() {
        return Build.SERIAL;
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        // The resource metrics, whose pixel sizes resizeByPercent multiplies.
        return activity.getResources().getDisplayMetrics();
    }
}
