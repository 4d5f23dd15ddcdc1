/*
 * Exercises the name-art editor, opened with the text extra "Anna", through each of its panels.
 * These are the square canvas with its stickers, the add-text dialog and font list, backgrounds,
 * the sticker list, brush and spray drawing with undo and redo, back navigation and saving.
 * Results are read back from views: one background pixel, the main frame's child count, and pixels
 * of a bitmap taken from the drawing view. Lists and saving finish later, so those steps go
 * through waitFor before asserting.
 */
package rox.name.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import rox.name.art.R;
import rox.name.art.ROX_NAME_ART_TestSupport;
import rox.name.art.jnp_utils.ROX_NAME_ART_AppHelper;
import rox.name.art.jnp_utils.ROX_NAME_ART_BitmapHelper;
import rox.name.art.stickerview.ROX_NAME_ART_StickerImageView;
import rox.name.art.stickerview.ROX_NAME_ART_StickerTextView;

@RunWith(RobolectricTestRunner.class)
public class ROX_NAME_ART_CalligraphyActivityTest {

    /**
     * Expected ARGB pixels compared against single sampled pixels; BG_2 is also the background the
     * editor opens with.
     */
    private static final int BG_1 = 0xFFFFF59D, BG_2 = 0xFFB3E5FC, GRADIENT_2 = 0xFFCE93D8, SPRAY_1 = 0xFFD81B60;

    private ROX_NAME_ART_CalligraphyActivity editor;
    private FrameLayout frame;

    @Before
    public void open() {
        Intent intent = new Intent().putExtra("text", "Anna");
        editor = Robolectric.buildActivity(ROX_NAME_ART_CalligraphyActivity.class, intent).setup().get();
        // Main frame holding the canvas layers and every sticker; its child count is how tests see
        // stickers being added.
        frame = editor.findViewById(R.id.relative_main_panel);
    }

    private void tap(int id) {
        editor.findViewById(id).performClick();
    }

    private int visibility(int id) {
        return editor.findViewById(id).getVisibility();
    }

    private int background() {
        ImageView back = editor.findViewById(R.id.imgBackMain);
        // Reads pixel (1,1) of the background view's bitmap; a drawable that is not a
        // BitmapDrawable would make this cast fail.
        return ((BitmapDrawable) back.getDrawable()).getBitmap().getPixel(1, 1);
    }

    private void tapItem(int listId, int position) throws InterruptedException {
        RecyclerView list = editor.findViewById(listId);
        // Waits until at least position + 1 items are bound before clicking one, since rows appear
        // only after the looper runs.
        ROX_NAME_ART_TestSupport.waitFor(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
    }

    /**
     * Sends down, one move and up along row y from x0 to x1. Equal x0 and x1 give a touch in place
     * with no drag.
     */
    private void touch(View view, float x0, float x1, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, x1, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x1, y, 0));
    }

    private int drawn(int x, int y) {
        // Snapshot of the drawing view; a pixel of 0 is fully transparent, meaning nothing was
        // drawn there.
        return ROX_NAME_ART_BitmapHelper.getBitmap(editor.findViewById(R.id.drawing_view)).getPixel(x, y);
    }

    @Test
    public void editorOpensOnASquareCanvasWithTheNameAndFourStickers() {
        int width = editor.getResources().getDisplayMetrics().widthPixels;
        // The canvas is square, as wide and as high as the screen width.
        assertEquals(width, frame.getWidth());
        assertEquals(width, frame.getHeight());
        assertEquals(BG_2, background());
        // Seven children: indices 0 and 1 come before the stickers, then the name as a text
        // sticker at 2 and four image stickers at 3 to 6.
        assertEquals(7, frame.getChildCount());
        assertTrue(frame.getChildAt(2) instanceof ROX_NAME_ART_StickerTextView);
        for (int i = 3; i < 7; i++) {
            assertTrue(frame.getChildAt(i) instanceof ROX_NAME_ART_StickerImageView);
        }
    }

    /** Bottom edge of view, measured from the top of main, which holds it. */
    private static int bottomIn(View main, View view) {
        // Screen positions keep the result independent of nesting depth. For example, a view at
        // screen y 400 with height 60, inside main at y 100, gives 360.
        int[] outer = new int[2], inner = new int[2];
        main.getLocationOnScreen(outer);
        view.getLocationOnScreen(inner);
        return inner[1] - outer[1] + view.getHeight();
    }

    /** On a 1080 x 1920 phone, where Font and Done must lie within the dialog. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void textDialogAddsTextInTheChosenFont() {
        tap(R.id.iv_add_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idles the looper so the dialog is laid out before heights and positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        View main = dialog.findViewById(R.id.linear_main);
        for (int id : new int[]{R.id.btnSelect, R.id.btnDone}) {
            View button = dialog.findViewById(id);
            // Each button must have a height and must not end below the bottom of the dialog's
            // main layout on this screen size.
            assertTrue(button.getHeight() > 0 && bottomIn(main, button) <= main.getHeight());
        }
        EditText field = dialog.findViewById(R.id.edtText);
        field.setText("Bob");
        dialog.findViewById(R.id.btnDone).performClick();
        assertFalse(dialog.isShowing());
        // Done with non-empty text closes the dialog and appends one text sticker as the eighth
        // child.
        assertEquals(8, frame.getChildCount());
        assertTrue(frame.getChildAt(7) instanceof ROX_NAME_ART_StickerTextView);

        tap(R.id.iv_add_text);
        dialog = ShadowDialog.getLatestDialog();
        field = dialog.findViewById(R.id.edtText);
        // The dialog reopens holding the last text that was added.
        assertEquals("Bob", field.getText().toString());
        Typeface before = field.getTypeface();
        dialog.findViewById(R.id.btnSelect).performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        ListView list = fonts.findViewById(R.id.list_font);
        ListAdapter adapter = list.getAdapter();
        // Three fonts are offered, the first labelled Mono and drawn in its own typeface. Picking
        // it closes the font dialog and changes the field's typeface.
        assertEquals(3, adapter.getCount());
        TextView item = (TextView) adapter.getView(0, null, list).findViewById(R.id.txtFont);
        assertEquals("Mono", item.getText().toString());
        assertNotSame(Typeface.DEFAULT, item.getTypeface());
        list.performItemClick(null, 0, 0);
        assertFalse(fonts.isShowing());
        assertNotSame(before, field.getTypeface());

        field.setText("Zed");
        // Close discards the edit: nothing is added and the next opening still shows Bob.
        dialog.findViewById(R.id.btnClose).performClick();
        assertEquals(8, frame.getChildCount());
        tap(R.id.iv_add_text);
        dialog = ShadowDialog.getLatestDialog();
        field = dialog.findViewById(R.id.edtText);
        assertEquals("Bob", field.getText().toString());
        field.setText("");
        // Done with empty text shows the please_write toast and adds no sticker.
        dialog.findViewById(R.id.btnDone).performClick();
        assertEquals(editor.getString(R.string.please_write), ShadowToast.getTextOfLatestToast());
        assertEquals(8, frame.getChildCount());
    }

    /** Wallpaper and gradient lists, and a gallery pick that is cancelled or fails. */
    @Test
    public void backgroundRowSetsWallpapersAndGradients() throws Exception {
        tap(R.id.iv_text_bg);
        // The background row replaces the main controls while it is open.
        assertEquals(View.VISIBLE, visibility(R.id.linear_gallery));
        assertEquals(View.GONE, visibility(R.id.linear_main_control));
        tap(R.id.iv_wallpaper);
        assertEquals(View.VISIBLE, visibility(R.id.rv_background));
        // Wallpaper 0 sets BG_1 and gradient 1 sets GRADIENT_2. Opening the gradient list hides
        // the wallpaper list, and a second gradient tap hides its own list.
        tapItem(R.id.rv_background, 0);
        assertEquals(BG_1, background());
        tap(R.id.iv_gradient);
        assertEquals(View.GONE, visibility(R.id.rv_background));
        tapItem(R.id.rv_gradient, 1);
        assertEquals(GRADIENT_2, background());
        tap(R.id.iv_gradient);
        assertEquals(View.GONE, visibility(R.id.rv_gradient));

        tap(R.id.iv_gallery);
        // Gallery starts an ACTION_PICK for a result and shows the selection marker. A cancelled
        // result shows a toast and hides the marker. Any other code without data, here 7, shows a
        // load-failure toast.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(View.VISIBLE, visibility(R.id.iv_select_gallery));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled image load", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(R.id.iv_select_gallery));
        tap(R.id.iv_gallery);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, 7, null);
        assertEquals("Sorry! Failed to load image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stickerListAddsTheTappedSticker() throws Exception {
        tap(R.id.iv_text_style);
        assertEquals(View.VISIBLE, visibility(R.id.rv_stickers));
        // Tapping the third sticker appends an image sticker as child eight; the style button then
        // toggles the list off.
        tapItem(R.id.rv_stickers, 2);
        assertEquals(8, frame.getChildCount());
        assertTrue(frame.getChildAt(7) instanceof ROX_NAME_ART_StickerImageView);
        tap(R.id.iv_text_style);
        assertEquals(View.GONE, visibility(R.id.rv_stickers));
    }

    /** A line in the brush colour, as wide as the seek bar says, with undo and redo. */
    @Test
    public void brushDrawsLinesThatUndoAndRedo() {
        View drawing = editor.findViewById(R.id.drawing_view);
        tap(R.id.iv_brush);
        assertEquals(View.VISIBLE, visibility(R.id.linear_bottom_brush));
        ((SeekBar) editor.findViewById(R.id.sb_size)).setProgress(20);
        touch(drawing, 20, 200, 100);
        assertEquals(0xFFFF0000, drawn(100, 100));
        assertEquals(0xFFFF0000, drawn(100, 110));
        // Undo clears the stroke back to transparent and redo restores it.
        tap(R.id.iv_undo);
        assertEquals(0, drawn(100, 100));
        tap(R.id.iv_redo);
        assertEquals(0xFFFF0000, drawn(100, 100));

        // Leaving brush mode brings back the main controls, and a later drag on the drawing view
        // draws nothing.
        tap(R.id.iv_brush_back);
        assertEquals(View.VISIBLE, visibility(R.id.linear_main_control));
        touch(drawing, 20, 200, 200);
        assertEquals(0, drawn(100, 200));
    }

    @Test
    public void sprayStampsThePickedImage() throws Exception {
        View drawing = editor.findViewById(R.id.drawing_view);
        tap(R.id.iv_text_size);
        assertEquals(View.VISIBLE, visibility(R.id.linear_bottom_spray));
        touch(drawing, 50, 50, 50);
        // Spray draws nothing until an image is picked; afterwards both ends of the drag, (50,50)
        // and (150,50), carry SPRAY_1.
        assertEquals(0, drawn(50, 50));
        tapItem(R.id.rv_spray, 0);
        touch(drawing, 50, 150, 50);
        assertEquals(SPRAY_1, drawn(50, 50));
        assertEquals(SPRAY_1, drawn(150, 50));
        // Spray undo clears the stamps and redo brings them back; the spray back button hides the
        // panel.
        tap(R.id.iv_spray_undo);
        assertEquals(0, drawn(50, 50));
        tap(R.id.iv_spray_redo);
        assertEquals(SPRAY_1, drawn(150, 50));
        tap(R.id.iv_spray_back);
        assertEquals(View.GONE, visibility(R.id.linear_bottom_spray));
    }

    @Test
    public void backClosesEachPanelBeforeLeaving() {
        // Each pair is a toolbar button and the panel it opens. Back must close that panel and
        // restore the main controls without finishing. Only a back press with no panel open
        // finishes the activity.
        int[][] panels = {{R.id.iv_brush, R.id.linear_bottom_brush}, {R.id.iv_text_bg, R.id.linear_gallery},
                {R.id.iv_text_style, R.id.rv_stickers}, {R.id.iv_text_size, R.id.linear_bottom_spray}};
        for (int[] panel : panels) {
            tap(panel[0]);
            assertEquals(View.VISIBLE, visibility(panel[1]));
            editor.onBackPressed();
            assertEquals(View.GONE, visibility(panel[1]));
            assertEquals(View.VISIBLE, visibility(R.id.linear_main_control));
            assertFalse(editor.isFinishing());
        }
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveWritesTheCanvasAndOpensThePreview() throws Exception {
        tap(R.id.iv_save);
        // Saving completes later, so the test waits until some activity has been started.
        ROX_NAME_ART_TestSupport.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent preview = shadowOf(editor).getNextStartedActivity();
        assertEquals(ROX_NAME_ART_PreviewActivity.class.getName(), preview.getComponent().getClassName());
        File saved = new File(preview.getStringExtra("path"));
        // The file is named "Name Art_" plus digits and .png. The PNG has the frame's size and the
        // starting background at (1,1).
        assertTrue(saved.getName().matches("Name Art_\\d+\\.png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(frame.getWidth(), png.getWidth());
        assertEquals(frame.getHeight(), png.getHeight());
        assertEquals(BG_2, png.getPixel(1, 1));
        assertEquals(editor.getString(R.string.img_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    /** When the output folder cannot be written: a failure toast, no preview. */
    @Test
    public void saveThatCannotWriteToastsAFailure() throws Exception {
        File folder = new File(ROX_NAME_ART_AppHelper.getOutputPath(editor));
        // delete only removes an empty or absent folder. createNewFile then puts a plain file at
        // the folder's path, so the save cannot write; the assert confirms the swap took.
        folder.delete();
        assertTrue(folder.createNewFile());
        tap(R.id.iv_save);
        // Waits for any toast, then requires the failure text, no started activity and an editor
        // that stays open.
        ROX_NAME_ART_TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Operation Failed..", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
    }
}
