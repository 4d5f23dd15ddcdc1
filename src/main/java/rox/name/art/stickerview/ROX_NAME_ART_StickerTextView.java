package rox.name.art.stickerview;

import android.content.Context;
import android.graphics.Typeface;

public class ROX_NAME_ART_StickerTextView extends ROX_NAME_ART_StickerView {

    public ROX_NAME_ART_StickerTextView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
    }

    public void setText(String text) {
    }

    public void setTypeface(Typeface typeface) {
    }

    public void setColor(int color) {
    }
}
