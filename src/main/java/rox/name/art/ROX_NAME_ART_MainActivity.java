/*
 * Home screen of the app: it runs full screen, loads a banner ad and one interstitial ad, and
 * holds a wake lock only between onResume and onPause. Each of its two main buttons shows the
 * interstitial if one is loaded and continues once it closes, or continues at once otherwise.
 * Continuing means checking requiredPermissions and then either starting the target screen or
 * requesting the permissions, after which onRequestPermissionsResult rechecks and starts it. The
 * menu icon toggles the share, rate and privacy-policy icons, and the click handlers read the
 * mContext and view fields set up in onCreate.
 */
package rox.name.art;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import rox.name.art.activity.ROX_NAME_ART_MyCreationActivity;
import rox.name.art.activity.ROX_NAME_ART_PrivacyPolicyActivity;
import rox.name.art.activity.ROX_NAME_ART_TextInputActivity;
import rox.name.art.jnp_utils.ROX_NAME_ART_AppHelper;
import rox.name.art.jnp_utils.ROX_NAME_ART_DisplayHelper;
import rox.name.art.jnp_utils.ROX_NAME_ART_JNPPermission;
import rox.name.art.jnp_utils.ROX_NAME_ART_UiHelper;

public class ROX_NAME_ART_MainActivity extends Activity {
    private Context mContext;
    /**
     * One array serves both the check before launching and the recheck after a request, so the
     * creations screen and the text-input screen need the same set of permissions.
     */
    private String[] requiredPermissions = {ROX_NAME_ART_JNPPermission.CAMERA,
            ROX_NAME_ART_JNPPermission.READ_STORAGE,
            ROX_NAME_ART_JNPPermission.WRITE_STORAGE,
            ROX_NAME_ART_JNPPermission.READ_PHONE_STATE,
            Manifest.permission.WAKE_LOCK};
    private ImageView ivSmokeText, imgWork, imgShare, imgRate, imgPP, imgMenu;
    private ImageView iv_logo, iv_logo_text;
    private LinearLayout linearBottom;
    private AdView mAdView;
    /**
     * A single interstitial is shared by both main buttons; its listener is replaced on each show
     * and a new ad is loaded after every close.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView or Android throws, so this step
        // has to stay ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.rox_name_art_activity_main);
        // Both ad setups come after setContentView because initBannerAd looks up the AdView in the
        // inflated layout.
        initBannerAd();
        initFullScreenAd();
        // mContext must be set before the wake lock setup and uiDesign, which pass it on, and
        // before any click can fire.
        mContext = this;
        // Only prepares the wake lock; onResume acquires it and onPause releases it, so it is held
        // just while this screen is in front.
        ROX_NAME_ART_DisplayHelper.setWakelock(mContext);

        // bindViews must run first: the listeners and uiDesign dereference the view fields it
        // fills and would hit null otherwise.
        bindViews();
        myClickListener();
        uiDesign();
    }

    /**
     * imgWork leads to the creations list via request code 111, ivSmokeText to text input via 222.
     */
    private void myClickListener() {
        imgWork.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFullScreenADBeforeMyCreation();
            }
        });

        ivSmokeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFullScreenADBeforeTextInput();
            }
        });

        // The menu state lives in imgMenu's selected flag. Selected means open, with the strip
        // background drawn and the three icons visible. Unselected means a transparent strip and
        // hidden icons that still take up space, since INVISIBLE is used rather than GONE.
        imgMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imgMenu.isSelected()) {
                    imgMenu.setSelected(false);
                    linearBottom.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    imgShare.setVisibility(View.INVISIBLE);
                    imgRate.setVisibility(View.INVISIBLE);
                    imgPP.setVisibility(View.INVISIBLE);
                } else {
                    imgMenu.setSelected(true);
                    linearBottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.info_back));
                    imgShare.setVisibility(View.VISIBLE);
                    imgRate.setVisibility(View.VISIBLE);
                    imgPP.setVisibility(View.VISIBLE);
                }
            }
        });

        imgRate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ROX_NAME_ART_AppHelper.rateApp(mContext);
            }
        });

        imgShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ROX_NAME_ART_AppHelper.shareApp(mContext);
            }
        });

        imgPP.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ROX_NAME_ART_PrivacyPolicyActivity.class));
            }
        });
    }

    /**
     * Passes fixed size and margin numbers to UiHelper, which maps them onto the screen.
     * ivSmokeText and imgWork get the same pair 1010, 329, so the two main buttons match, and the
     * four menu icons all get 70, 70.
     */
    private void uiDesign() {
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, iv_logo, 853, 853);
        ROX_NAME_ART_UiHelper.setMarginTop(mContext, iv_logo, 70);

        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, iv_logo_text, 592, 172);
        ROX_NAME_ART_UiHelper.setMarginTop(mContext, iv_logo_text, 425);

        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivSmokeText, 1010, 329);
        ROX_NAME_ART_UiHelper.setMarginTop(mContext, ivSmokeText, 1000);

        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, imgWork, 1010, 329);
        ROX_NAME_ART_UiHelper.setMarginTop(mContext, imgWork, 20);

        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, linearBottom, 501, 100);
        ROX_NAME_ART_UiHelper.setMargins(mContext, linearBottom, 0, 10, 80, 20);

        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, imgShare, 70, 70);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, imgRate, 70, 70);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, imgPP, 70, 70);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, imgMenu, 70, 70);
        ROX_NAME_ART_UiHelper.setMargins(mContext, imgMenu, 0, 10, 10, 0);
    }

    private void bindViews() {
        imgWork = findViewById(R.id.imgWork);
        linearBottom = findViewById(R.id.linear_bottom);
        ivSmokeText = findViewById(R.id.iv_smoke_text);
        iv_logo = findViewById(R.id.iv_logo);
        iv_logo_text = findViewById(R.id.iv_logo_text);

        imgShare = findViewById(R.id.imgShare);
        imgRate = findViewById(R.id.imgRate);
        imgPP = findViewById(R.id.imgPP);
        imgMenu = findViewById(R.id.imgMenu);
        // Starting unselected means the first tap on imgMenu takes the opening branch of its
        // listener.
        imgMenu.setSelected(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Codes must match those passed in openMyCreation (111) and openTextInput (222).
        if (requestCode == 111) {
            if (ROX_NAME_ART_JNPPermission.hasPermission(mContext, requiredPermissions)) {
                startActivity(new Intent(mContext, ROX_NAME_ART_MyCreationActivity.class));
            } else {
                // On failure the user stays on this screen, and a later tap requests the
                // permissions again.
                Toast.makeText(mContext, "Permission Failed..", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 222) {
            if (ROX_NAME_ART_JNPPermission.hasPermission(mContext, requiredPermissions)) {
                startActivity(new Intent(mContext, ROX_NAME_ART_TextInputActivity.class));
            } else {
                Toast.makeText(mContext, "Permission Failed..", Toast.LENGTH_SHORT).show();
            }
        }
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

    /**
     * Loading starts in onCreate so an ad may be ready by the first tap; until isLoaded reports
     * true, both buttons go straight to their target.
     */
    private void initFullScreenAd() {
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_ad_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Starts the text-input screen when hasPermission accepts requiredPermissions; otherwise it
     * requests them with code 222 and leaves the launch to onRequestPermissionsResult.
     */
    private void openTextInput() {
        if (ROX_NAME_ART_JNPPermission.hasPermission(mContext, requiredPermissions)) {
            startActivity(new Intent(mContext, ROX_NAME_ART_TextInputActivity.class));
        } else {
            ROX_NAME_ART_JNPPermission.requestPermission(mContext, requiredPermissions, 222);
        }
    }

    private void showFullScreenADBeforeTextInput() {
        if (mInterstitialAd.isLoaded()) {
            // The listener is set just before show, so closing this ad continues to text input
            // even if the other button set a listener earlier.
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
                    // A shown interstitial cannot be shown again, so a new load starts before
                    // moving on, letting the next tap show a fresh ad.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    openTextInput();
                }
            });
            mInterstitialAd.show();
        } else {
            // No ad is ready, so the user continues at once without waiting for one to load.
            openTextInput();
        }
    }

    /**
     * Same as openTextInput, but opens the creations list and uses code 111.
     */
    private void openMyCreation() {
        if (ROX_NAME_ART_JNPPermission.hasPermission(mContext, requiredPermissions)) {
            startActivity(new Intent(mContext, ROX_NAME_ART_MyCreationActivity.class));
        } else {
            // 111 is the code that onRequestPermissionsResult maps back to the creations screen.
            ROX_NAME_ART_JNPPermission.requestPermission(mContext, requiredPermissions, 111);
        }
    }

    /**
     * Same flow as showFullScreenADBeforeTextInput, but it continues through openMyCreation.
     */
    private void showFullScreenADBeforeMyCreation() {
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
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    openMyCreation();
                }
            });
            mInterstitialAd.show();
        } else {
            openMyCreation();
        }
    }

    /**
     * Needs the layout already set, since the AdView comes from findViewById.
     */
    private void initBannerAd() {
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
    }
}
