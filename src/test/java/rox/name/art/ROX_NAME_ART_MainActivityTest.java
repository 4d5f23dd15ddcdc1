/*
 * Drives the home activity through Robolectric. Each test starts from a freshly set-up activity,
 * taps views by id and reads, from the activity's shadow, the intents it started, in launch order.
 * Covered: the start button's size, the wake lock across pause, the menu's share, rate and privacy
 * entries, the store-page fallback, the permission gate before text input, and the saved-creations
 * grid. Permission requests appear as started intents with the request-permissions action, so each
 * answer is fed in by calling onRequestPermissionsResult directly.
 */
package rox.name.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import rox.name.art.activity.ROX_NAME_ART_MyCreationActivity;
import rox.name.art.activity.ROX_NAME_ART_MycreationPreviewActivity;
import rox.name.art.activity.ROX_NAME_ART_PrivacyPolicyActivity;
import rox.name.art.activity.ROX_NAME_ART_TextInputActivity;
import rox.name.art.jnp_utils.ROX_NAME_ART_AppHelper;

@RunWith(RobolectricTestRunner.class)
public class ROX_NAME_ART_MainActivityTest {

    /**
     * The five permissions reported back in each simulated result; the grant codes passed with
     * them decide which branch the activity takes.
     */
    private static final String[] PERMISSIONS = {"android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE", "android.permission.WAKE_LOCK"};

    private Application app;
    private ActivityController<ROX_NAME_ART_MainActivity> controller;
    private ROX_NAME_ART_MainActivity home;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        // setup runs create, start, post-create, resume and visible, so layout has run and
        // lifecycle-held resources such as the wake lock exist before each test.
        controller = Robolectric.buildActivity(ROX_NAME_ART_MainActivity.class).setup();
        home = controller.get();
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
    }

    private Intent nextStarted() {
        // Removes and returns the oldest unread started intent, so successive calls see launches
        // in order; it returns null once none are left.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeScreenIsSizedAndHoldsTheWakeLockOnlyWhileResumed() {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        View start = home.findViewById(R.id.iv_smoke_text);
        // The button is sized from a 1080 x 1920 design in integer pixels: width is screen width
        // times 1010/1080 and height is screen height times 329/1920. A 1080 x 1920 display gives
        // 1010 x 329.
        assertEquals(metrics.widthPixels * 1010 / 1080, start.getLayoutParams().width);
        assertEquals(metrics.heightPixels * 329 / 1920, start.getLayoutParams().height);
        assertTrue(start.getHeight() > 0);
        // The latest wake lock must be held while the activity is resumed and released once it is
        // paused.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void menuOpensShareRateAndPrivacy() {
        View share = home.findViewById(R.id.imgShare);
        // Share starts invisible rather than gone, and the menu button toggles it; the final tap
        // checks that a second press hides it again.
        assertEquals(View.INVISIBLE, share.getVisibility());
        tap(R.id.imgMenu);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.imgPP).getVisibility());

        tap(R.id.imgRate);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens a view intent whose data ends with the details query for this package.
        assertTrue(rate.getDataString().endsWith("details?id=rox.name.art"));

        tap(R.id.imgShare);
        // Share goes through a chooser: the started intent carries the actual send intent in its
        // EXTRA_INTENT extra.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=rox.name.art"));

        tap(R.id.imgPP);
        Intent policy = nextStarted();
        assertEquals(ROX_NAME_ART_PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        // The privacy screen is built from the exact intent the menu started, and its policy text
        // must be longer than 100 characters.
        ROX_NAME_ART_PrivacyPolicyActivity screen = Robolectric.buildActivity(ROX_NAME_ART_PrivacyPolicyActivity.class, policy).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.tv_policy)).getText().length() > 100);

        tap(R.id.imgMenu);
        assertEquals(View.INVISIBLE, share.getVisibility());
    }

    /** Without a store app the store's web page opens instead. */
    @Test
    public void rateFallsBackToTheWebPage() {
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. Only the web URL is registered, so the rate tap must end with
        // that intent.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=rox.name.art"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        tap(R.id.imgMenu);
        tap(R.id.imgRate);
        assertEquals(web.getData(), nextStarted().getData());
    }

    /** With and without the permissions. */
    @Test
    public void startANameOpensTextInputOnceAllPermissionsAreGranted() {
        // Without the permissions, the first tap only asks for them, with request code 222. A
        // denial shows a toast and starts nothing.
        tap(R.id.iv_smoke_text);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        assertEquals(222, shadowOf(home).getLastRequestedPermission().requestCode);
        int[] denied = {PackageManager.PERMISSION_DENIED};
        home.onRequestPermissionsResult(222, PERMISSIONS, denied);
        assertEquals("Permission Failed..", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        shadowOf(app).grantPermissions(PERMISSIONS);
        // new int[5] holds five zeros, the value of PERMISSION_GRANTED. After the real grants this
        // opens text input. A later tap goes straight there because the permissions are now held.
        home.onRequestPermissionsResult(222, PERMISSIONS, new int[5]);
        assertEquals(ROX_NAME_ART_TextInputActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(R.id.iv_smoke_text);
        assertEquals(ROX_NAME_ART_TextInputActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The creations grid, empty and with two saved images. */
    @Test
    public void myCreationsListsSavedImagesAndOpensOne() throws Exception {
        tap(R.id.imgWork);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        // My creations uses its own request code, 111, and opens the creations screen once the
        // permissions are granted.
        assertEquals(111, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(PERMISSIONS);
        home.onRequestPermissionsResult(111, PERMISSIONS, new int[5]);
        Intent open = nextStarted();
        assertEquals(ROX_NAME_ART_MyCreationActivity.class.getName(), open.getComponent().getClassName());
        ROX_NAME_ART_MyCreationActivity empty = Robolectric.buildActivity(ROX_NAME_ART_MyCreationActivity.class, open).setup().get();
        View noData = empty.findViewById(R.id.tv_no_data);
        // With no saved images, waitFor idles the main looper repeatedly until the empty-state
        // text turns visible.
        ROX_NAME_ART_TestSupport.waitFor(() -> noData.getVisibility() == View.VISIBLE);

        // Two 4 x 4 PNGs and a text file go into the output folder; the grid must settle on
        // exactly two children, so the text file is left out.
        File folder = new File(ROX_NAME_ART_AppHelper.getOutputPath(app));
        for (String name : new String[]{"a_1.png", "a_2.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        new File(folder, "notes.txt").createNewFile();
        tap(R.id.imgWork);
        ROX_NAME_ART_MyCreationActivity grid = Robolectric.buildActivity(ROX_NAME_ART_MyCreationActivity.class, nextStarted()).setup().get();
        RecyclerView list = grid.findViewById(R.id.recycler_view);
        ROX_NAME_ART_TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, grid.findViewById(R.id.tv_no_data).getVisibility());
        // Items are inset 15 pixels from both list edges: the first child starts at 15 and the
        // second ends 15 short of the list width.
        assertEquals(15, list.getChildAt(0).getLeft());
        assertEquals(list.getWidth() - 15, list.getChildAt(1).getRight());
        // Clicking the second child opens the preview for a_1.png, so a_2.png comes first in the
        // grid. The path extra is the absolute file path.
        list.getChildAt(1).performClick();
        Intent preview = shadowOf(grid).getNextStartedActivity();
        assertEquals(ROX_NAME_ART_MycreationPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(new File(folder, "a_1.png").getAbsolutePath(), preview.getStringExtra("path"));
    }
}
