package rox.name.art.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

/**
 * Sticker whose content is one line of text, drawn at the size that makes the text's bounds fill
 * the content area's width or height, whichever is reached first, and centred in it.
 */
public class ROX_NAME_ART_StickerTextView extends ROX_NAME_ART_StickerView {

    private final FitTextView textView;

    public ROX_NAME_ART_StickerTextView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
        textView = new FitTextView(context);
        setContent(textView);
    }

    public void setText(String text) {
        textView.text = text;
        textView.invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textView.paint.setTypeface(typeface);
        textView.invalidate();
    }

    public void setColor(int color) {
        textView.paint.setColor(color);
        textView.invalidate();
    }

    /** Draws the text scaled to fit its own size; recomputed on every draw, so resizing refits it. */
    private static class FitTextView extends View {

        /** Size at which the text is measured before it is scaled to fit. */
        private static final float MEASURE_SIZE = 100f;

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect bounds = new Rect();
        String text = "";

        FitTextView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setTextSize(MEASURE_SIZE);
            paint.getTextBounds(text, 0, text.length(), bounds);
            if (bounds.width() == 0 || bounds.height() == 0) {
                return;
            }
            float scale = Math.min((float) getWidth() / bounds.width(), (float) getHeight() / bounds.height());
            paint.setTextSize(MEASURE_SIZE * scale);
            paint.getTextBounds(text, 0, text.length(), bounds);
            float x = (getWidth() - bounds.width()) / 2f - bounds.left;
            float y = (getHeight() - bounds.height()) / 2f - bounds.top;
            canvas.drawText(text, x, y, paint);
        }
    }
}
