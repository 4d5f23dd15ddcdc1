/*
 * Shows a bitmap as sticker content: one image view, set to scale the picture to fit and centre,
 * goes to the base class, which puts it under the border and handles.
 */
package rox.name.art.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sticker whose content is an image, fitted inside the sticker and centred.
 */
public class ROX_NAME_ART_StickerImageView extends ROX_NAME_ART_StickerView {

    private final ImageView imageView;

    public ROX_NAME_ART_StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContent(imageView);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // A new bitmap is fitted into the current content bounds; the sticker keeps its size.
        imageView.setImageBitmap(bitmap);
    }
}
