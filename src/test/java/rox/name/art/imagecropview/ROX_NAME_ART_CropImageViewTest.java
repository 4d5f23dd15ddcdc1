/*
 * Tests cropping with images whose quadrants have distinct colours, so where a colour lands in the
 * result shows which part was kept and how it was turned. The first test follows the editor's
 * gallery pick through the crop screen and back, with the cropped image passed through the static
 * ROX_NAME_ART_Constant.bitmap field. The second puts an image in that field before opening the
 * crop screen, then moves and resizes the crop frame with touches given in image pixels. Those
 * points are mapped to view coordinates through the scale and margins of the image fitted in the
 * view.
 */
package rox.name.art.imagecropview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rox.name.art.R;
import rox.name.art.activity.ROX_NAME_ART_CalligraphyActivity;
import rox.name.art.activity.ROX_NAME_ART_CropImageActivity;
import rox.name.art.util.ROX_NAME_ART_Constant;

@RunWith(RobolectricTestRunner.class)
public class ROX_NAME_ART_CropImageViewTest {

    /** A w x h image with the given colours in its quadrants, clockwise from top left. */
    private static Bitmap quadrants(int w, int h, int tl, int tr, int br, int bl) {
        // With integer halves an odd size puts the extra column in the right half and the extra
        // row in the bottom half; for w 200, x 100 is already right.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                b.setPixel(x, y, y < h / 2 ? (x < w / 2 ? tl : tr) : (x < w / 2 ? bl : br));
            }
        }
        return b;
    }

    /** Pick a photo, rotate and crop it, see it as background. */
    @Test
    public void galleryPhotoRotatedAndCroppedBecomesEditorBackground() throws Exception {
        ROX_NAME_ART_CalligraphyActivity editor = Robolectric.buildActivity(
                ROX_NAME_ART_CalligraphyActivity.class, new Intent().putExtra("text", "Anna"))
                .setup().get();
        editor.findViewById(R.id.iv_text_bg).performClick();
        editor.findViewById(R.id.iv_gallery).performClick();
        // The gallery button must start a pick for a result; the test answers it with a file Uri
        // instead of a real gallery.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 200 wide by 100 high, with a red left half and a blue right half.
            quadrants(200, 100, Color.RED, Color.BLUE, Color.BLUE, Color.RED)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));

        // Receiving the picked photo makes the editor start the crop screen for a result with an
        // intent the test then reuses.
        Intent cropIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(ROX_NAME_ART_CropImageActivity.class.getName(),
                cropIntent.getComponent().getClassName());
        ROX_NAME_ART_CropImageActivity crop = Robolectric.buildActivity(
                ROX_NAME_ART_CropImageActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.iv_rotate).performClick();
        crop.findViewById(R.id.iv_save).performClick();

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap result = ROX_NAME_ART_Constant.bitmap;
        // A quarter turn swaps the sides: 200 by 100 becomes 100 by 200.
        assertEquals(100, result.getWidth());
        assertEquals(200, result.getHeight());
        // Turned clockwise: the left (red) half is now on top.
        assertEquals(Color.RED, result.getPixel(50, 50));
        // Row 150 is in the bottom half, which now holds the former right, blue half.
        assertEquals(Color.BLUE, result.getPixel(50, 150));

        // The crop result is delivered to the editor by hand with an empty intent; the editor must
        // take the bitmap from the static field, so the drawable holds that same object.
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, new Intent());
        ImageView back = editor.findViewById(R.id.imgBackMain);
        assertSame(result, ((BitmapDrawable) back.getDrawable()).getBitmap());
    }

    /** Dragging and resizing the frame picks exactly that part; reset restores the full image. */
    @Test
    public void frameMovedAndResizedByTouchCropsThatPartAndResetRestoresAll() {
        Bitmap image = quadrants(200, 200, Color.RED, Color.GREEN, Color.YELLOW, Color.BLUE);
        ROX_NAME_ART_Constant.bitmap = image;
        ROX_NAME_ART_CropImageActivity crop = Robolectric.buildActivity(
                ROX_NAME_ART_CropImageActivity.class).setup().get();
        // Runs pending layout work so the crop view has its size before the scale is computed.
        shadowOf(Looper.getMainLooper()).idle();
        ROX_NAME_ART_CropImageView view = crop.findViewById(R.id.CropWindow);
        // s fits the 200 by 200 image into the view and left and top centre it; for a 400 by 600
        // view, s is 2, left 0 and top 100, so image point (100, 100) is view point (200, 300).
        float s = Math.min(view.getWidth(), view.getHeight()) / 200f;
        float left = (view.getWidth() - 200 * s) / 2, top = (view.getHeight() - 200 * s) / 2;

        // Bottom-right corner to the centre: frame on the top-left quadrant.
        drag(view, left, top, s, 200, 200, 100, 100);
        // Move it far right and up: it stops at the edges, on the top-right quadrant.
        drag(view, left, top, s, 50, 50, 250, 20);
        // Bottom-left corner right by 30 and down by 50 image pixels.
        drag(view, left, top, s, 100, 100, 130, 150);

        // The frame starts on the whole image; after the first drag it is x 0 to 100, y 0 to 100;
        // clamped at the right and top edges it becomes x 100 to 200, y 0 to 100; moving the
        // bottom-left corner gives x 130 to 200, y 0 to 150, so 70 by 150.
        Bitmap part = view.cropped(crop);
        assertEquals(70, part.getWidth());
        assertEquals(150, part.getHeight());
        // That area lies in the right half: rows above 100 are the green top-right quadrant and
        // the rest the yellow bottom-right one.
        for (int y = 0; y < 150; y++) {
            for (int x = 0; x < 70; x++) {
                assertEquals(y < 100 ? Color.GREEN : Color.YELLOW, part.getPixel(x, y));
            }
        }

        // Reset must undo the rotation as well as the frame, since the crop after it equals the
        // unturned original.
        view.rotate();
        view.reset();
        // sameAs compares size, pixel format and every pixel.
        assertTrue(view.cropped(crop).sameAs(image));
    }

    /** A one-finger drag between two points in image pixels. */
    private static void drag(ROX_NAME_ART_CropImageView view, float left, float top, float s,
            float x0, float y0, float x1, float y1) {
        // One base time with 10 ms steps keeps event times rising from the down event.
        long t = SystemClock.uptimeMillis();
        // The up event repeats the end point, so the finger lifts where the move ended.
        float[][] points = {{x0, y0}, {x1, y1}, {x1, y1}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i],
                    left + points[i][0] * s, top + points[i][1] * s, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
