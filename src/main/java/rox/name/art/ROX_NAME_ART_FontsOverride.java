/*
 * Loads a font from the assets and writes it, by reflection, into the named static field of
 * Typeface, so later readers of that field get the asset font. If the field is missing or access
 * is refused, the error is only logged.
 */
package rox.name.art;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Puts a font from the assets in place of one of android.graphics.Typeface's static typefaces.
 */
public final class ROX_NAME_ART_FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            // The null target is accepted because the field is static.
            staticField.set(null, regular);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("FontsOverride", e.toString());
        }
    }
}
