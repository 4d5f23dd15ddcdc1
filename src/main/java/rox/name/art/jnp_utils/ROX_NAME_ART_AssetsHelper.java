/*
 * Reads from the app's assets: it lists one asset folder as openable paths and decodes an asset
 * into a bitmap. On an IOException, both methods log it and return an empty list or null instead.
 */
package rox.name.art.jnp_utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ROX_NAME_ART_AssetsHelper {

    /**
     * The asset paths "folder/name" of the files in that asset folder.
     */
    public static ArrayList<String> listOfFiles(Context mContext, String folder) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            for (String name : mContext.getAssets().list(folder)) {
                // Joining with "/" gives a path that getBitmap can open directly. For example,
                // folder "fonts" and name "a.ttf" give "fonts/a.ttf".
                paths.add(folder + "/" + name);
            }
        } catch (IOException e) {
            Log.e("AssetsHelper", e.toString());
        }
        return paths;
    }

    public static Bitmap getBitmap(Context mContext, String assetPath) {
        try (InputStream in = mContext.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("AssetsHelper", e.toString());
            return null;
        }
    }
}
