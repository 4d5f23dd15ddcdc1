/*
 * Tests the sticker views that the calligraphy editor places in its main panel: how they start,
 * how touches select, move, resize, turn and delete them, and when a tap reaches a click listener.
 * Stickers are found by scanning the panel's children, and the first is a text sticker. A sticker
 * counts as selected when its border, delete handle and scale handle are all visible, and red
 * pixels in a drawn copy of it confirm the selection frame. Touches are sent straight to views
 * with dispatchTouchEvent, and the main looper is idled afterwards so layout and posted clicks
 * run.
 */
package rox.name.art.stickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rox.name.art.R;
import rox.name.art.activity.ROX_NAME_ART_CalligraphyActivity;

@RunWith(RobolectricTestRunner.class)
public class ROX_NAME_ART_StickerViewTest {

    private ROX_NAME_ART_CalligraphyActivity activity;
    /**
     * The editor's main panel; stickers are direct children of it.
     */
    private FrameLayout frame;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ROX_NAME_ART_CalligraphyActivity.class,
                new Intent().putExtra("text", "Anna")).setup().get();
        // Runs posted work so the panel and its stickers are laid out before any test reads them.
        idle();
        frame = activity.findViewById(R.id.relative_main_panel);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps panel order and skips children that are not stickers, so indexes match between calls
     * until a sticker is removed.
     */
    private List<ROX_NAME_ART_StickerView> stickers() {
        List<ROX_NAME_ART_StickerView> list = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof ROX_NAME_ART_StickerView) {
                list.add((ROX_NAME_ART_StickerView) frame.getChildAt(i));
            }
        }
        return list;
    }

    private static boolean shown(ROX_NAME_ART_StickerView s) {
        // All three parts must share one visibility; a half-shown selection fails here.
        boolean shown = s.border.isShown();
        assertEquals(shown, s.deleteHandle.isShown());
        assertEquals(shown, s.scaleHandle.isShown());
        return shown;
    }

    private static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Down, two moves, up; then layout and posted clicks run. */
    private static void drag(View v, float x, float y, float dx, float dy) {
        // The first move covers half the distance, so the sticker sees motion in two steps before
        // the finger lifts.
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle();
    }

    private static void tap(View v) {
        // A drag of zero length at the centre acts as a tap through the same down, move and up
        // path.
        drag(v, v.getWidth() / 2f, v.getHeight() / 2f, 0, 0);
    }

    /** A view's centre on screen, as a real touch's raw coordinates. */
    private static float[] centreOnScreen(View v) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        // The view's top-left on screen plus half its size gives its centre.
        return new float[] {loc[0] + v.getWidth() / 2f, loc[1] + v.getHeight() / 2f};
    }

    private static int redPixels(View v) {
        // The view is drawn into a bitmap of its own size and pixels exactly equal to 0xFFC62828
        // are counted; zero means no red is drawn.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int red = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                red += b.getPixel(x, y) == 0xFFC62828 ? 1 : 0;
            }
        }
        return red;
    }

    @Test
    public void editorOpensWithStickersUnselectedAndATouchSelectsOne() {
        List<ROX_NAME_ART_StickerView> stickers = stickers();
        // The editor starts with five stickers, none selected.
        assertEquals(5, stickers.size());
        assertTrue(stickers.get(0) instanceof ROX_NAME_ART_StickerTextView);
        for (ROX_NAME_ART_StickerView s : stickers) {
            assertFalse(shown(s));
        }
        ROX_NAME_ART_StickerView image = stickers.get(1);
        // An unselected image sticker draws no red pixel; after selection some must appear.
        assertEquals(0, redPixels(image));

        // A down event alone, followed by idling, is enough to select the sticker.
        touch(image, MotionEvent.ACTION_DOWN, 50, 50);
        idle();
        assertTrue(shown(image));
        assertTrue(redPixels(image) > 0);
        // Selecting one sticker leaves its neighbour unselected.
        assertFalse(shown(stickers.get(2)));
    }

    @Test
    public void dragMovesAndScaleHandleResizesAndTurns() {
        ROX_NAME_ART_StickerView s = stickers().get(3);
        float x = s.getX(), y = s.getY();
        // A drag of 30 right and 20 up must move the sticker by exactly that much.
        drag(s, 50, 50, 30, -20);
        assertEquals(x + 30, s.getX(), 0.01);
        assertEquals(y - 20, s.getY(), 0.01);

        int size = s.getWidth();
        float[] h = centreOnScreen(s.scaleHandle);
        drag(s.scaleHandle, h[0], h[1], 30, 30);
        // A 30 by 30 diagonal pull on the scale handle must grow the width by more than 30, keep
        // the sticker square and leave its rotation within one degree of zero.
        assertTrue(s.getWidth() > size + 30);
        assertEquals(s.getWidth(), s.getHeight());
        assertEquals(0, s.getRotation(), 1);

        h = centreOnScreen(s.scaleHandle);
        // Pulling the handle 40 left and 40 down must turn the sticker by more than 20 degrees.
        drag(s.scaleHandle, h[0], h[1], -40, 40);
        assertTrue(s.getRotation() > 20);
    }

    @Test
    public void deleteRemovesAndBackgroundTapsHideAllHandles() {
        List<ROX_NAME_ART_StickerView> stickers = stickers();
        // Each round first selects every sticker by tapping, then clicks the background image or
        // the drawing view, which must hide the handles of all of them.
        for (int id : new int[] {R.id.imgBackMain, R.id.drawing_view}) {
            for (ROX_NAME_ART_StickerView s : stickers) {
                tap(s);
                assertTrue(shown(s));
            }
            activity.findViewById(id).performClick();
            for (ROX_NAME_ART_StickerView s : stickers) {
                assertFalse(shown(s));
            }
        }

        ROX_NAME_ART_StickerView s = stickers.get(2);
        tap(s);
        // The sticker is tapped first so its delete handle is shown; tapping the handle takes the
        // sticker out of the panel, leaving four.
        tap(s.deleteHandle);
        assertEquals(-1, frame.indexOfChild(s));
        assertEquals(4, stickers().size());
    }

    @Test
    public void plainTapOnTextReachesItsClickListenerButADragDoesNot() {
        ROX_NAME_ART_StickerView text = stickers().get(0);
        // The editor's own listener is kept and called from the wrapper, so clicks are counted
        // without changing what the app does.
        final View.OnClickListener app = shadowOf(text).getOnClickListener();
        final int[] clicks = {0};
        text.setOnClickListener(v -> {
            clicks[0]++;
            app.onClick(v);
        });

        // A plain tap counts one click and also selects the text sticker.
        tap(text);
        assertEquals(1, clicks[0]);
        assertTrue(shown(text));

        // Clicking the background deselects first; the 25-pixel drag that follows must not count
        // as a click.
        activity.findViewById(R.id.imgBackMain).performClick();
        drag(text, 40, 40, 25, 0);
        assertEquals(1, clicks[0]);
    }
}
