package rox.name.art.stickerview;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class ROX_NAME_ART_StickerView extends FrameLayout {

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    public ROX_NAME_ART_StickerView(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(300, 300));
    }

    public void setControlItemsHidden(boolean hidden) {
    }
}
