package rox.name.art.jnp_utils;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.view.WindowManager;

/**
 * Screen helpers: one shared screen wake lock, full-screen windows and display sizes.
 */
public class ROX_NAME_ART_DisplayHelper {

    private static PowerManager.WakeLock wakeLock;

    /**
     * Prepares the screen wake lock that acquireWakelock and releaseWakelock hold and free; each
     * screen prepares it in onCreate, before its first onResume.
     */
    public static void setWakelock(Context mContext) {
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "rox.name.art:screen");
    }

    public static void acquireWakelock() {
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    public static void releaseWakelock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int getDisplayWidth(Context mContext) {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context mContext, int dp) {
        return Math.round(dp * mContext.getResources().getDisplayMetrics().density);
    }
}
