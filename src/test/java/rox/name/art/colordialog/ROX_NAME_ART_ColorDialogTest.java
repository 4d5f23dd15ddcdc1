/*
 * Checks the colour dialog from three places in the calligraphy editor: the text colour in the
 * add-text dialog, the background colour and the brush colour. Each test opens the dialog, sets
 * its seek bars through pick and presses OK, then reopens it, moves the bars and cancels. The
 * value pick returns on the second call is the preview colour at opening, so it shows the dialog
 * reopens with the colour chosen before. The main looper is idled after each click so dialogs
 * shown or dismissed through posted work are in place before the next check.
 */
package rox.name.art.colordialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rox.name.art.R;
import rox.name.art.activity.ROX_NAME_ART_CalligraphyActivity;
import rox.name.art.jnp_utils.ROX_NAME_ART_BitmapHelper;

@RunWith(RobolectricTestRunner.class)
public class ROX_NAME_ART_ColorDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        // The editor is started with a "text" extra holding a name, as the text input screen sends
        // it.
        activity = Robolectric.buildActivity(ROX_NAME_ART_CalligraphyActivity.class,
                new Intent().putExtra("text", "Anna")).setup().get();
    }

    /**
     * Runs every pending main-thread message, so posted show and dismiss steps finish before the
     * caller asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static int colorOf(View view) {
        // The preview and the background view must hold a ColorDrawable; any other background
        // makes this cast fail.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * In the shown colour dialog sets the bars to argb (alpha only if the dialog has alpha), checks
     * the preview, presses OK or Cancel and returns the preview colour the dialog opened with.
     */
    private static int pick(boolean alpha, int argb, boolean ok) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View preview = d.findViewById(R.id.color_dialog_preview);
        int start = colorOf(preview);
        // The alpha bar is visible only in dialogs that take alpha, so this also checks that the
        // caller's expectation matches the dialog's mode.
        assertEquals(alpha, d.findViewById(R.id.color_dialog_alpha).isShown());
        if (alpha) {
            ((SeekBar) d.findViewById(R.id.color_dialog_alpha)).setProgress(Color.alpha(argb));
        }
        ((SeekBar) d.findViewById(R.id.color_dialog_red)).setProgress(Color.red(argb));
        ((SeekBar) d.findViewById(R.id.color_dialog_green)).setProgress(Color.green(argb));
        ((SeekBar) d.findViewById(R.id.color_dialog_blue)).setProgress(Color.blue(argb));
        // Without an alpha bar the preview stays opaque: 0x80123456 OR 0xFF000000 gives
        // 0xFF123456.
        assertEquals(alpha ? argb : argb | 0xFF000000, colorOf(preview));
        d.findViewById(ok ? R.id.color_dialog_ok : R.id.color_dialog_cancel).performClick();
        idle();
        assertFalse(d.isShowing());
        return start;
    }

    @Test
    public void textColourIsPickedOpaqueAndCancelKeepsIt() {
        click(R.id.iv_add_text);
        Dialog textDialog = ShadowDialog.getLatestDialog();
        EditText edit = textDialog.findViewById(R.id.edtText);
        textDialog.findViewById(R.id.btnColor).performClick();
        idle();
        // A half-transparent colour is asked for, but the text dialog has no alpha bar, so the
        // text gets the opaque 0xFF123456.
        pick(false, 0x80123456, true);
        assertEquals(0xFF123456, edit.getCurrentTextColor());

        textDialog.findViewById(R.id.btnColor).performClick();
        idle();
        // The reopened dialog starts at 0xFF123456; the bars then move to green and cancel leaves
        // the text colour unchanged.
        assertEquals(0xFF123456, pick(false, 0xFF00FF00, false));
        assertEquals(0xFF123456, edit.getCurrentTextColor());
    }

    @Test
    public void backgroundColourKeepsAlphaAndCancelKeepsIt() {
        View back = activity.findViewById(R.id.imgBackMain);
        // The background colour button is reached by pressing the background tools button first.
        click(R.id.iv_text_bg);
        click(R.id.iv_bg_color);
        // The background dialog has an alpha bar, so the 0x80 alpha survives into the view's
        // colour.
        pick(true, 0x80123456, true);
        assertEquals(0x80123456, colorOf(back));

        click(R.id.iv_bg_color);
        assertEquals(0x80123456, pick(true, 0xFF00FF00, false));
        assertEquals(0x80123456, colorOf(back));
    }

    @Test
    public void brushStrokeTakesPickedColourAndCancelKeepsIt() {
        View drawing = activity.findViewById(R.id.drawing_view);
        click(R.id.iv_brush);
        click(R.id.iv_color);
        pick(false, 0x802040C0, true);
        // The first stroke is drawn a quarter of the way down and the second three quarters down,
        // so the later pixel cannot come from the earlier stroke.
        assertEquals(0xFF2040C0, strokePixel(drawing, 0.25f));

        click(R.id.iv_color);
        pick(false, 0xFF00FF00, false);
        // After cancel the brush must still paint 0xFF2040C0, not the green the bars were moved
        // to.
        assertEquals(0xFF2040C0, strokePixel(drawing, 0.75f));
    }

    /** Draws a horizontal stroke at height fraction y and returns the pixel in its middle. */
    private static int strokePixel(View view, float y) {
        // h is the stroke's row in view pixels; for a view 400 high and y of 0.25 it is row 100.
        int w = view.getWidth(), h = (int) (view.getHeight() * y);
        assertTrue(w > 0);
        // The stroke runs from a quarter to three quarters of the width, so the checked pixel at w
        // / 2 lies on it.
        touch(view, MotionEvent.ACTION_DOWN, w / 4, h);
        touch(view, MotionEvent.ACTION_MOVE, w * 3 / 4, h);
        touch(view, MotionEvent.ACTION_UP, w * 3 / 4, h);
        // The pixel comes from a bitmap of the whole view made by the app's helper, so it shows
        // what the drawing view paints.
        return ROX_NAME_ART_BitmapHelper.getBitmap(view).getPixel(w / 2, h);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both zero and the meta state is empty; the event goes back
        // to the pool after dispatch.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }
}
