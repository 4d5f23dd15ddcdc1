package rox.name.art.stickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import rox.name.art.R;
import rox.name.art.jnp_utils.ROX_NAME_ART_DisplayHelper;

/**
 * Movable sticker for the editor canvas: the content a subclass supplies, framed by a border, a
 * delete handle at the top left and a scale and rotate handle at the bottom right. Touching the
 * sticker shows the handles; dragging it moves it inside its parent; a tap without a drag goes to
 * performClick. Dragging the scale handle resizes the sticker through its layout params and turns
 * it around its centre; tapping delete removes it from its parent.
 */
public abstract class ROX_NAME_ART_StickerView extends FrameLayout {

    public interface OnTouchSticker {
        void onTouchedSticker();
    }

    /** Handle size and default sticker size, in dp. */
    private static final int HANDLE_DP = 28;
    private static final int DEFAULT_SIZE_DP = 140;

    private final OnTouchSticker onTouchSticker;
    private final int handleSize;
    private final int touchSlop;

    final View border;
    final ImageView deleteHandle;
    final ImageView scaleHandle;

    /** Drag of the sticker: raw touch point and sticker position at ACTION_DOWN. */
    private float downRawX, downRawY, downX, downY;
    private boolean dragging;

    /** Drag of the scale handle: sticker centre on screen, start size, distance and angle. */
    private float centreX, centreY, startDistance, startAngle, startRotation;
    private int startWidth, startHeight;

    public ROX_NAME_ART_StickerView(Context context, OnTouchSticker onTouchSticker) {
        super(context);
        this.onTouchSticker = onTouchSticker;
        handleSize = ROX_NAME_ART_DisplayHelper.dpToPx(context, HANDLE_DP);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        int size = ROX_NAME_ART_DisplayHelper.dpToPx(context, DEFAULT_SIZE_DP);
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

        border = new View(context);
        GradientDrawable borderShape = new GradientDrawable();
        borderShape.setColor(Color.TRANSPARENT);
        int stroke = ROX_NAME_ART_DisplayHelper.dpToPx(context, 1);
        borderShape.setStroke(stroke, Color.GRAY, 4 * stroke, 2 * stroke);
        border.setBackground(borderShape);
        addView(border, insetParams());

        deleteHandle = new ImageView(context);
        deleteHandle.setImageResource(R.drawable.rox_name_art_sticker_delete);
        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(ROX_NAME_ART_StickerView.this);
            }
        });
        addView(deleteHandle, new FrameLayout.LayoutParams(handleSize, handleSize, Gravity.TOP | Gravity.START));

        scaleHandle = new ImageView(context);
        scaleHandle.setImageResource(R.drawable.rox_name_art_sticker_scale);
        scaleHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return onScaleHandleTouch(event);
            }
        });
        addView(scaleHandle, new FrameLayout.LayoutParams(handleSize, handleSize, Gravity.BOTTOM | Gravity.END));
    }

    /** Puts the content under the border and handles; each subclass calls it once. */
    void setContent(View content) {
        addView(content, 0, insetParams());
    }

    /** Fills the sticker except half a handle on every side, so the handles sit on the corners. */
    private FrameLayout.LayoutParams insetParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        return params;
    }

    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.GONE : View.VISIBLE;
        border.setVisibility(visibility);
        deleteHandle.setVisibility(visibility);
        scaleHandle.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setControlItemsHidden(false);
                onTouchSticker.onTouchedSticker();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(downX + dx, downY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    /** Moves the sticker to x, y in its parent, keeping its centre inside the parent. */
    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        float halfWidth = getWidth() / 2f;
        float halfHeight = getHeight() / 2f;
        setX(Math.max(-halfWidth, Math.min(x, parent.getWidth() - halfWidth)));
        setY(Math.max(-halfHeight, Math.min(y, parent.getHeight() - halfHeight)));
    }

    /**
     * Scales by the ratio of the finger's distance from the sticker centre to its distance at
     * ACTION_DOWN, and rotates by the change in the finger's angle around that centre. Raw screen
     * coordinates are used, so the turning sticker does not shift the measurements.
     */
    private boolean onScaleHandleTouch(MotionEvent event) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                int[] location = new int[2];
                ((View) getParent()).getLocationOnScreen(location);
                centreX = location[0] + getX() + getWidth() / 2f;
                centreY = location[1] + getY() + getHeight() / 2f;
                startDistance = distance(event);
                startAngle = angle(event);
                startRotation = getRotation();
                startWidth = getWidth();
                startHeight = getHeight();
                return true;
            case MotionEvent.ACTION_MOVE:
                float factor = startDistance > 0 ? distance(event) / startDistance : 1f;
                // Not smaller than two handles, so the handles never overlap.
                float minFactor = Math.max(2f * handleSize / startWidth, 2f * handleSize / startHeight);
                factor = Math.max(factor, minFactor);
                params.width = Math.round(startWidth * factor);
                params.height = Math.round(startHeight * factor);
                setLayoutParams(params);
                setRotation(startRotation + angle(event) - startAngle);
                return true;
            default:
                return true;
        }
    }

    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getRawX() - centreX, event.getRawY() - centreY);
    }

    private float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getRawY() - centreY, event.getRawX() - centreX));
    }
}
