/*
 * Collects a name in an EditText and hands it to ROX_NAME_ART_CalligraphyActivity as the "text"
 * extra. onCreate inflates the layout, starts the banner ad, binds the views in ui() and then
 * sizes them in uiDesign(). A wake lock prepared in onCreate is acquired in onResume and released
 * in onPause, so it is held only while this screen is in the foreground.
 */
package rox.name.art.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import rox.name.art.R;
import rox.name.art.jnp_utils.ROX_NAME_ART_DisplayHelper;
import rox.name.art.jnp_utils.ROX_NAME_ART_UiHelper;

public class ROX_NAME_ART_TextInputActivity extends Activity {

    private Context mContext;
    private EditText etInput;
    private LinearLayout linearMain;
    private RelativeLayout relative_top;
    private ImageView ivOk;
    private ImageView ivCancel;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ROX_NAME_ART_DisplayHelper.hideStatusBar(this);

        // setContentView has to run before initBannerAd and ui(), because both look views up by
        // id, and findViewById returns null until the layout is inflated.
        setContentView(R.layout.rox_name_art_activity_text_input);
        initBannerAd();
        mContext = this;

        ROX_NAME_ART_DisplayHelper.setWakelock(mContext);

        ui();
        // uiDesign reads the fields that ui() assigns, so this order is required; swapped, the
        // helper would receive null views.
        uiDesign();
    }

    private void uiDesign() {
        ROX_NAME_ART_UiHelper.setHeight(mContext, relative_top, 140);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, linearMain, 1020, 571);
        ROX_NAME_ART_UiHelper.setMarginTop(mContext, linearMain, 110);
        ROX_NAME_ART_UiHelper.setPadding(mContext, linearMain, 55, 55, 55, 35);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivOk, 430, 150);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivCancel, 430, 150);
    }


    private void ui() {
        etInput = findViewById(R.id.et_text);
        linearMain = findViewById(R.id.linear_main);
        relative_top = findViewById(R.id.relative_top);
        ivOk = findViewById(R.id.iv_ok);
        ivCancel = findViewById(R.id.iv_cancel);
    }

    /**
     * Empty input still opens the next screen, with "" as the extra; finish() removes this screen
     * so pressing back from the next one does not return here.
     */
    public void ok(View view) {
        String inputText = etInput.getText().toString();
        Intent intent = new Intent(mContext, ROX_NAME_ART_CalligraphyActivity.class);
        intent.putExtra("text", inputText);
        startActivity(intent);
        finish();
    }

    public void cancel(View view) {
        // Clearing the text and restoring the hint resets the field without leaving the screen.
        etInput.setText("");
        etInput.setHint("Enter name");

    }

    public void onBack(View view) {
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


    private void initBannerAd() {
        mAdView = findViewById(R.id.adView);

        mAdView.loadAd(new AdRequest.Builder().build());
    }
}
