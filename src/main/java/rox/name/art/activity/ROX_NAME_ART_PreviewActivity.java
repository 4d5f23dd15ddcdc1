/*
 * Image preview that takes the file path from the "path" extra, loads it with Glide, and lets the
 * user share or delete the file. On exit, onBackPressed shows the interstitial when one is loaded
 * but always calls the base onBackPressed right after. The activity therefore finishes at once
 * whether or not an ad appears, and onAdClosed only starts the next load. showFullScreenAD and
 * deleteImg both lead into that onBackPressed.
 */
package rox.name.art.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import rox.name.art.R;
import rox.name.art.jnp_utils.ROX_NAME_ART_DisplayHelper;
import rox.name.art.jnp_utils.ROX_NAME_ART_FileHelper;
import rox.name.art.jnp_utils.ROX_NAME_ART_ShareHelper;
import rox.name.art.jnp_utils.ROX_NAME_ART_UiHelper;

public class ROX_NAME_ART_PreviewActivity extends Activity {
    public ImageView ivShare, ivDelete, image;
    RelativeLayout relative_top_panel;
    LinearLayout linearBottom;
    private String path;
    private Context mContext;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ROX_NAME_ART_DisplayHelper.hideStatusBar(this);
        setContentView(R.layout.rox_name_art_activity_preview);

        initFullScreenAd();
        mContext = this;
        ROX_NAME_ART_DisplayHelper.setWakelock(mContext);
        // bindViews uses mContext for UiHelper, so mContext is set first.
        bindViews();

        path = getIntent().getStringExtra("path");
        // A missing or empty path leaves the image blank and makes shareImg do nothing.
        if (!TextUtils.isEmpty(path)) {
            Glide.with(mContext)
                    .load(path)
                    .into(image);
        }
    }

    private void bindViews() {
        image = findViewById(R.id.image);
        relative_top_panel = findViewById(R.id.relative_top_panel);
        ivShare = findViewById(R.id.iv_share);
        ivDelete = findViewById(R.id.iv_delete);
        linearBottom = findViewById(R.id.bottomPannel);

        ROX_NAME_ART_UiHelper.setHeight(mContext, linearBottom, 242);
        ROX_NAME_ART_UiHelper.setHeight(mContext, relative_top_panel, 140);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivShare, 172, 214);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivDelete, 172, 214);
    }

    public void shareImg(View v) {
        if (!TextUtils.isEmpty(path)) {
            // Uri.parse turns the stored path string into the Uri that ShareHelper takes.
            ROX_NAME_ART_ShareHelper.shareImage(mContext, Uri.parse(path));
        }
    }

    public void onBack(View view) {
        // Leaves through the same back handling as system back.
        showFullScreenAD();
    }

    public void deleteImg(View view) {
        ROX_NAME_ART_FileHelper.deleteImage(path);
        Toast.makeText(mContext, "Image Deleted...", Toast.LENGTH_SHORT).show();
        // After the delete, the screen exits through onBackPressed and passes through its ad step.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ROX_NAME_ART_DisplayHelper.acquireWakelock();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ROX_NAME_ART_DisplayHelper.releaseWakelock();
    }

    @Override
    public void onBackPressed() {
        // Shows the ad only if it has finished loading; either way, the call below finishes the
        // activity without waiting for the ad to close.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                    // Only prepares the next ad; nothing here navigates, because leaving already
                    // happened in onBackPressed.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
            mInterstitialAd.show();
        }
        super.onBackPressed();
    }

    private void initFullScreenAd() {
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_ad_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Delegates to onBackPressed, so the onBack handler and the system back key behave alike.
     */
    private void showFullScreenAD() {
        onBackPressed();
    }
}
