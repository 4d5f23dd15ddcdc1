/*
 * Shows one saved image, whose file path arrives in the "path" extra and is loaded with Glide, and
 * lets the user share or delete it. Every way out goes through showFullScreenAD: the system back
 * key, the onBack handler and the end of deleteImg. If the interstitial loaded in onCreate is
 * ready, it is shown and the activity leaves when it closes; otherwise it leaves at once. doNext
 * is the one step that really leaves, by calling the base onBackPressed.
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

public class ROX_NAME_ART_MycreationPreviewActivity extends Activity {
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
        setContentView(R.layout.rox_name_art_activity_mycreation_preview);

        initFullScreenAd();
        mContext = this;
        ROX_NAME_ART_DisplayHelper.setWakelock(mContext);
        // mContext is assigned just before bindViews because bindViews passes it to UiHelper.
        bindViews();

        // With a missing or empty extra, nothing is loaded into image and shareImg does nothing.
        path = getIntent().getStringExtra("path");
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
            // The stored path string is turned into a Uri with Uri.parse and handed to
            // ShareHelper.
            ROX_NAME_ART_ShareHelper.shareImage(mContext, Uri.parse(path));
        }
    }

    public void onBack(View view) {
        showFullScreenAD();
    }

    public void deleteImg(View view) {
        ROX_NAME_ART_FileHelper.deleteImage(path);
        Toast.makeText(mContext, "Image Deleted...", Toast.LENGTH_SHORT).show();
        // Goes through the overridden onBackPressed, so the ad flow also runs after a delete
        // before leaving.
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
        showFullScreenAD();
    }

    private void initFullScreenAd() {
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_ad_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void showFullScreenAD() {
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
                    // Loads the next ad, then leaves only now, after the ad has been closed.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    doNext();
                }
            });

            mInterstitialAd.show();
        } else {
            doNext();
        }
    }

    /**
     * Calls the base onBackPressed directly; calling this class's onBackPressed would go back into
     * showFullScreenAD and, with an ad loaded, show it again instead of leaving.
     */
    private void doNext() {
        super.onBackPressed();
    }
}
