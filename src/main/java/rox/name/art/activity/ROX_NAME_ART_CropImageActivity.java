/*
 * Crop screen that gets its bitmap through the static ROX_NAME_ART_Constant.bitmap field rather
 * than through the intent. It loads that bitmap into the crop view on creation and lets the user
 * rotate or reset it. On crop it writes the cropped result back into the same field and finishes
 * with RESULT_OK and an empty intent, so the caller must read the field itself.
 */
package rox.name.art.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import rox.name.art.R;
import rox.name.art.imagecropview.ROX_NAME_ART_CropImageView;
import rox.name.art.jnp_utils.ROX_NAME_ART_DisplayHelper;
import rox.name.art.jnp_utils.ROX_NAME_ART_UiHelper;
import rox.name.art.util.ROX_NAME_ART_Constant;

public class ROX_NAME_ART_CropImageActivity extends Activity {
    private ImageView ivRotate, ivReset, ivCrop;
    private LinearLayout linearBottom;
    private RelativeLayout relative_top_panel;
    private ROX_NAME_ART_CropImageView mCropImageView;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.rox_name_art_activity_crop_image);

        mCropImageView = findViewById(R.id.CropWindow);
        ivRotate = findViewById(R.id.iv_rotate);
        ivReset = findViewById(R.id.iv_reset);
        ivCrop = findViewById(R.id.iv_save);
        linearBottom = findViewById(R.id.linear_bottom);
        relative_top_panel = findViewById(R.id.relative_top_panel);

        mContext = this;
        ROX_NAME_ART_DisplayHelper.setWakelock(mContext);
        // The caller must set ROX_NAME_ART_Constant.bitmap before starting this activity; it is
        // read here once, at creation.
        mCropImageView.initialize(ROX_NAME_ART_Constant.bitmap);
        uiDesign();
    }

    private void uiDesign() {
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivReset, 111, 125);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivRotate, 111, 125);
        ROX_NAME_ART_UiHelper.setHeightWidth(mContext, ivCrop, 111, 125);

        ROX_NAME_ART_UiHelper.setHeight(mContext, linearBottom, 156);
        ROX_NAME_ART_UiHelper.setHeight(mContext, relative_top_panel, 140);
    }

    public void onClickBack(View v) {
        onBackPressed();
    }

    public void onClickRotate(View v) {
        mCropImageView.rotate();
        // Redraws the crop view so the rotation shows at once.
        mCropImageView.invalidate();
    }

    public void onClickReset(View v) {
        mCropImageView.reset();
    }

    public void onClickCrop(View v) {
        // Overwrites the shared bitmap before finishing, so the cropped image is in place by the
        // time the caller handles RESULT_OK.
        ROX_NAME_ART_Constant.bitmap = mCropImageView.cropped(mContext);
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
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

}
