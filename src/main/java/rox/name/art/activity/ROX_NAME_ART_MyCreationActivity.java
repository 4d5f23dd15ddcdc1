/*
 * A title-less screen that hosts ROX_NAME_ART_CreationPhotoFragment in frame_container. Its onBack
 * lets a layout button act as the system back key.
 */
package rox.name.art.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import rox.name.art.R;
import rox.name.art.fragment.ROX_NAME_ART_CreationPhotoFragment;

/**
 * Lists the saved creations through ROX_NAME_ART_CreationPhotoFragment.
 */
public class ROX_NAME_ART_MyCreationActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rox_name_art_activity_my_creation);
        // This runs only on a fresh start. After recreation, the fragment manager restores the
        // fragment itself, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new ROX_NAME_ART_CreationPhotoFragment())
                    .commit();
        }
    }

    public void onBack(View view) {
        onBackPressed();
    }
}
