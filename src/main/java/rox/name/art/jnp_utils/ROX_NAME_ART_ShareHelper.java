/*
 * Starts a chooser titled "Share Image" that sends the uri as an image stream to whichever app the
 * user picks.
 */
package rox.name.art.jnp_utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ROX_NAME_ART_ShareHelper {

    public static void shareImage(Context mContext, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        mContext.startActivity(Intent.createChooser(intent, "Share Image"));
    }
}
