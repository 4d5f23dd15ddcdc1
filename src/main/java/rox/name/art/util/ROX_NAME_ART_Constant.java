/*
 * Holds one app-wide static Bitmap that any code can read or replace.
 */
package rox.name.art.util;

import android.graphics.Bitmap;

public class ROX_NAME_ART_Constant {
    /**
     * Starts null, so readers must check before use.
     */
    public static Bitmap bitmap = null;

}
