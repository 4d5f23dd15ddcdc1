package rox.name.art.imagecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public class ROX_NAME_ART_CropImageView extends View {

    public ROX_NAME_ART_CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(Bitmap bitmap) {
    }

    public void rotate() {
    }

    public void reset() {
    }

    public Bitmap croped(Context context) {
        return null;
    }
}
