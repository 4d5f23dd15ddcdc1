/*
 * Robolectric tests that drive two preview screens through one scenario. A PNG is written into the
 * app's output folder and opened by its path, then shown, shared, left by both back routes and
 * deleted. Each screen is built through open, which passes the file path under the "path" extra.
 * The scenario uses three separate activity instances because every exit finishes the screen it
 * was pressed on.
 */
package rox.name.art.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import rox.name.art.R;
import rox.name.art.ROX_NAME_ART_TestSupport;
import rox.name.art.jnp_utils.ROX_NAME_ART_AppHelper;

@RunWith(RobolectricTestRunner.class)
public class ROX_NAME_ART_PreviewActivityTest {

    /**
     * Runs the screen through setup, which creates, starts and resumes it, with the file's path
     * under the "path" extra that both screens under test receive.
     */
    private static <T extends Activity> T open(Class<T> screen, File image) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("path", image.getPath())).setup().get();
    }

    /**
     * Shows the image, shares it, leaves by both back ways, and deletes it from a fresh screen.
     */
    private static void previewSharesLeavesAndDeletes(Class<? extends Activity> screen) throws Exception {
        // The image lives in the folder the app's helper names as its output path, so the screen
        // reads a real 40 by 30 PNG file from there.
        File image = new File(ROX_NAME_ART_AppHelper.getOutputPath(RuntimeEnvironment.getApplication()), "saved.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity preview = open(screen, image);
        ImageView shown = preview.findViewById(R.id.image);
        // Waits until the image view holds a drawable, so the buttons are pressed only after the
        // image is on screen.
        ROX_NAME_ART_TestSupport.waitFor(() -> shown.getDrawable() != null);

        preview.findViewById(R.id.iv_share).performClick();
        // The started intent carries the send intent inside it under EXTRA_INTENT, as a chooser
        // does, so the checks read that inner intent.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream is a Uri parsed from the plain file path, so it is compared with Uri.parse of
        // the same path.
        assertEquals(Uri.parse(image.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        preview.findViewById(R.id.iv_back).performClick();
        assertTrue(preview.isFinishing());

        // A fresh instance is needed because the first one is already finishing after its back
        // button.
        Activity again = open(screen, image);
        again.onBackPressed();
        assertTrue(again.isFinishing());

        // Delete runs on a third instance for the same reason; it must remove the file, show the
        // toast and finish.
        Activity last = open(screen, image);
        last.findViewById(R.id.iv_delete).performClick();
        assertFalse(image.exists());
        assertEquals("Image Deleted...", ShadowToast.getTextOfLatestToast());
        assertTrue(last.isFinishing());
    }

    @Test
    public void previewOfASavedImage() throws Exception {
        previewSharesLeavesAndDeletes(ROX_NAME_ART_PreviewActivity.class);
    }

    @Test
    public void previewOfACreation() throws Exception {
        previewSharesLeavesAndDeletes(ROX_NAME_ART_MycreationPreviewActivity.class);
    }
}
