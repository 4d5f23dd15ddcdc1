package rox.name.art.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import rox.name.art.R;

/**
 * Shows the app's privacy policy; the top back button leaves as system back does.
 */
public class ROX_NAME_ART_PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rox_name_art_activity_privacy_policy);
    }

    public void onBack(View view) {
        onBackPressed();
    }
}
