package rox.name.art.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picks an image from the gallery for the activity it was made with, and finds the picked file.
 */
public class ROX_NAME_ART_Helper {

    private Context mContext;

    public ROX_NAME_ART_Helper(Context mContext) {
        this.mContext = mContext;
    }

    public void openGallery(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) mContext).startActivityForResult(intent, requestCode);
    }

    /**
     * The media store's DATA column for the Uri, or the Uri's own path when the resolver has no
     * row for it.
     */
    public String getRealImagePathFromURI(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return uri.getPath();
    }
}
