/*
 * Each helper reads the package name or the application label from the given context, so any
 * context of the app works.
 */
package rox.name.art.jnp_utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * App-wide actions: the store page, sharing the app, the output folder and the app's name.
 */
public class ROX_NAME_ART_AppHelper {

    public static void rateApp(Context mContext) {
        String id = mContext.getPackageName();
        // The market: scheme opens a store app. When no activity handles it, the
        // ActivityNotFoundException leads to the same page over https instead.
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(mContext))));
        }
    }

    public static void shareApp(Context mContext) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getAppName(mContext));
        intent.putExtra(Intent.EXTRA_TEXT, "Try " + getAppName(mContext) + ": " + storeLink(mContext));
        mContext.startActivity(Intent.createChooser(intent, "Share via"));
    }

    private static String storeLink(Context mContext) {
        return "https://play.google.com/store/apps/details?id=" + mContext.getPackageName();
    }

    /**
     * The pictures folder named after the app, created when missing.
     */
    public static String getOutputPath(Context mContext) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getAppName(mContext));
        // mkdirs also returns false when the folder already exists; either way the path is
        // returned.
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static String getAppName(Context mContext) {
        // The folder name and the share text both follow this label.
        return mContext.getPackageManager().getApplicationLabel(mContext.getApplicationInfo()).toString();
    }
}
