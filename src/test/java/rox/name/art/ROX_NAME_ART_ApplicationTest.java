/*
 * Checks that app startup swaps the platform typefaces DEFAULT, MONOSPACE and SERIF for the
 * bundled asset font. It compares measured text widths rather than Typeface objects. The
 * Robolectric runner creates the application before the test body runs.
 */
package rox.name.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ROX_NAME_ART_ApplicationTest {

    /**
     * Pixel width of a fixed 12-character string at text size 100; equal widths are taken as proof
     * that two typefaces draw the same glyphs.
     */
    private static int textWidth(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(100f);
        paint.setTypeface(typeface);
        Rect bounds = new Rect();
        paint.getTextBounds("Name Art 123", 0, 12, bounds);
        return bounds.width();
    }

    /** Once the app has started, the three platform slots are the bundled font. */
    @Test
    public void appStartPutsBundledFontInPlaceOfPlatformTypefaces() {
        ROX_NAME_ART_Application app = (ROX_NAME_ART_Application) RuntimeEnvironment.getApplication();
        Typeface bundled = Typeface.createFromAsset(app.getAssets(), "app_fonts/Montserrat-Light.otf");
        int expected = textWidth(bundled);
        assertEquals(expected, textWidth(Typeface.DEFAULT));
        assertEquals(expected, textWidth(Typeface.MONOSPACE));
        assertEquals(expected, textWidth(Typeface.SERIF));
        // A freshly created sans-serif typeface must measure differently, which shows the width
        // check can tell fonts apart.
        assertNotEquals(expected, textWidth(Typeface.create("sans-serif", Typeface.NORMAL)));
    }
}
