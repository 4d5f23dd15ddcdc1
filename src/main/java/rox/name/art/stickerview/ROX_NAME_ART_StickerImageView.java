package rox.name.art.stickerview;

import android.content.Context;
import android.graphics.Bitmap;

public class ROX_NAME_ART_StickerImageView extends ROX_NAME_ART_StickerView {

    public ROX_NAME_ART_StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
    }

    public void setImageBitmap(Bitmap bitmap) {
    }
}
