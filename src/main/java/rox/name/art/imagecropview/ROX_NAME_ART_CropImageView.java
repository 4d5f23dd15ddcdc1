package rox.name.art.imagecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted and centred in the view with a crop frame over it. A touch inside the
 * frame moves it, a touch near a corner or an edge drags that corner or edge; the frame always
 * stays within the image. The image can be turned clockwise in steps of 90 degrees, and the part
 * under the frame is returned in the image's own pixels.
 */
public class ROX_NAME_ART_CropImageView extends View {

    /** Distance in dp from an edge within which a touch grabs that edge. */
    private static final float HANDLE_DP = 16f;
    /** Smallest frame side in dp that resizing leaves, unless the image is smaller. */
    private static final float MIN_FRAME_DP = 48f;
    /** Length in dp of each arm of a corner mark. */
    private static final float CORNER_DP = 16f;

    private Bitmap original;
    private Bitmap bitmap;
    /** Where the bitmap is drawn, in view coordinates. */
    private final RectF imageRect = new RectF();
    /** The crop frame, in view coordinates, always inside imageRect. */
    private final RectF frame = new RectF();
    /** View pixels per bitmap pixel. */
    private float scale;

    private final float density;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean dragLeft, dragTop, dragRight, dragBottom, moving;
    private float downX, downY;
    private final RectF downFrame = new RectF();

    public ROX_NAME_ART_CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        dimPaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStrokeWidth(2f * density);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setColor(0xFFFFFFFF);
        cornerPaint.setStrokeWidth(4f * density);
    }

    public void initialize(Bitmap bitmap) {
        original = bitmap;
        this.bitmap = bitmap;
        fit();
    }

    /** Turns the image 90 degrees clockwise; the frame then covers the whole turned image. */
    public void rotate() {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                false);
        fit();
    }

    /** Goes back to the image given to initialize, with the frame over all of it. */
    public void reset() {
        bitmap = original;
        fit();
    }

    /**
     * A new bitmap holding the part of the current image under the frame, at the image's own
     * resolution. The context is not used.
     */
    public Bitmap cropped(Context context) {
        int left = Math.round((frame.left - imageRect.left) / scale);
        int top = Math.round((frame.top - imageRect.top) / scale);
        int right = Math.round((frame.right - imageRect.left) / scale);
        int bottom = Math.round((frame.bottom - imageRect.top) / scale);
        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(bitmap.getWidth(), right);
        bottom = Math.min(bitmap.getHeight(), bottom);

        Bitmap result = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, new Rect(left, top, right, bottom),
                new Rect(0, 0, right - left, bottom - top), null);
        return result;
    }

    /**
     * Fits the image into the view, centred with its aspect kept, and puts the frame over all of
     * it. Does nothing to the layout while the view has no size yet; onSizeChanged calls it again.
     */
    private void fit() {
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            scale = Math.min((float) width / bitmap.getWidth(),
                    (float) height / bitmap.getHeight());
            float drawnWidth = bitmap.getWidth() * scale;
            float drawnHeight = bitmap.getHeight() * scale;
            float left = (width - drawnWidth) / 2f;
            float top = (height - drawnHeight) / 2f;
            imageRect.set(left, top, left + drawnWidth, top + drawnHeight);
            frame.set(imageRect);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null) {
            fit();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);

        // Dims the image around the frame: full-width bands above and below, side bands between.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, dimPaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, dimPaint);

        canvas.drawRect(frame, borderPaint);

        float arm = Math.min(CORNER_DP * density, Math.min(frame.width(), frame.height()) / 2f);
        drawCorner(canvas, frame.left, frame.top, arm, arm);
        drawCorner(canvas, frame.right, frame.top, -arm, arm);
        drawCorner(canvas, frame.left, frame.bottom, arm, -arm);
        drawCorner(canvas, frame.right, frame.bottom, -arm, -arm);
    }

    /** An L-shaped mark at (x, y) with arms running dx horizontally and dy vertically. */
    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, cornerPaint);
        canvas.drawLine(x, y, x, y + dy, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || imageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                grab(x, y);
                downX = x;
                downY = y;
                downFrame.set(frame);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (moving) {
                    move(x - downX, y - downY);
                } else {
                    resize(x - downX, y - downY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moving = dragLeft = dragTop = dragRight = dragBottom = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * Decides what a touch at (x, y) drags: the edges it is near (two of them at a corner, the
     * nearer one when the frame is narrow enough to be near both opposite edges), otherwise the
     * whole frame when the touch is inside it, otherwise nothing.
     */
    private void grab(float x, float y) {
        float handle = HANDLE_DP * density;
        boolean withinX = x > frame.left - handle && x < frame.right + handle;
        boolean withinY = y > frame.top - handle && y < frame.bottom + handle;
        float toLeft = Math.abs(x - frame.left);
        float toRight = Math.abs(x - frame.right);
        float toTop = Math.abs(y - frame.top);
        float toBottom = Math.abs(y - frame.bottom);
        dragLeft = withinY && toLeft < handle && toLeft <= toRight;
        dragRight = withinY && toRight < handle && toRight < toLeft;
        dragTop = withinX && toTop < handle && toTop <= toBottom;
        dragBottom = withinX && toBottom < handle && toBottom < toTop;
        moving = !dragLeft && !dragRight && !dragTop && !dragBottom && frame.contains(x, y);
    }

    /** Shifts the frame from where it was at touch down, stopping at the image's edges. */
    private void move(float dx, float dy) {
        dx = clamp(dx, imageRect.left - downFrame.left, imageRect.right - downFrame.right);
        dy = clamp(dy, imageRect.top - downFrame.top, imageRect.bottom - downFrame.bottom);
        frame.set(downFrame);
        frame.offset(dx, dy);
    }

    /**
     * Moves the grabbed edges from where they were at touch down, keeping them inside the image
     * and the frame at least the minimum size (or the image's size, if that is smaller).
     */
    private void resize(float dx, float dy) {
        float minWidth = Math.min(MIN_FRAME_DP * density, imageRect.width());
        float minHeight = Math.min(MIN_FRAME_DP * density, imageRect.height());
        if (dragLeft) {
            frame.left = clamp(downFrame.left + dx, imageRect.left, frame.right - minWidth);
        }
        if (dragRight) {
            frame.right = clamp(downFrame.right + dx, frame.left + minWidth, imageRect.right);
        }
        if (dragTop) {
            frame.top = clamp(downFrame.top + dy, imageRect.top, frame.bottom - minHeight);
        }
        if (dragBottom) {
            frame.bottom = clamp(downFrame.bottom + dy, frame.top + minHeight, imageRect.bottom);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
