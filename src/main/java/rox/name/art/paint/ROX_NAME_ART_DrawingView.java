/*
 * Keeps two separate histories, one for lines and one for stamp strokes, each as a drawn list and
 * an undone list. Touches build the current item after it has already joined its drawn list, so it
 * shows while it is being drawn. onDraw paints every stamp stroke first and every line over them,
 * regardless of which was made first.
 */
package rox.name.art.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Transparent drawing layer of the editor. In line mode a finger stroke draws a line in the colour
 * and width set before it; in spray mode touching and moving stamps the spray image at the touch
 * points. Lines and strokes of stamps are undone and redone each on their own. With neither mode
 * on, touches are left to the view's click listener.
 */
public class ROX_NAME_ART_DrawingView extends View {

    private static class Line {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * One spray stroke holds the sticker in use when it began, so changing the sticker later
     * leaves earlier strokes unchanged.
     */
    private static class Stamps {
        final Bitmap bitmap;
        final ArrayList<float[]> points = new ArrayList<>();

        Stamps(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    private final ArrayList<Line> lines = new ArrayList<>();
    private final ArrayList<Line> undoneLines = new ArrayList<>();
    private final ArrayList<Stamps> stamps = new ArrayList<>();
    private final ArrayList<Stamps> undoneStamps = new ArrayList<>();
    private Line currentLine;
    private Stamps currentStamps;
    private int color;
    private int stroke;
    private boolean isLine, isSticker;
    private Bitmap sticker;

    public ROX_NAME_ART_DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
    }

    public void setLine(boolean isLine) {
        this.isLine = isLine;
    }

    public void setSticker(Bitmap sticker) {
        this.sticker = sticker;
    }

    public void setSticker(boolean isSticker) {
        this.isSticker = isSticker;
    }

    public void undoLine() {
        move(lines, undoneLines);
    }

    public void redoLine() {
        move(undoneLines, lines);
    }

    public void undoSticker() {
        move(stamps, undoneStamps);
    }

    public void redoSticker() {
        move(undoneStamps, stamps);
    }

    /**
     * When the source list is empty, nothing moves and no redraw is requested. For example, a
     * second undo after the only line was undone changes nothing.
     */
    private <T> void move(ArrayList<T> from, ArrayList<T> to) {
        if (!from.isEmpty()) {
            to.add(from.remove(from.size() - 1));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stamps stroke : stamps) {
            for (float[] point : stroke.points) {
                // Offsetting by half the bitmap's size centres each stamp on its touch point.
                canvas.drawBitmap(stroke.bitmap, point[0] - stroke.bitmap.getWidth() / 2f,
                        point[1] - stroke.bitmap.getHeight() / 2f, null);
            }
        }
        for (Line line : lines) {
            canvas.drawPath(line.path, line.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Line mode wins when both modes are on. Returning true claims the gesture so that the
        // later move events arrive.
        if (isLine) {
            drawLine(event);
        } else if (isSticker) {
            stamp(event);
        } else {
            return super.onTouchEvent(event);
        }
        invalidate();
        return true;
    }

    private void drawLine(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            currentLine = new Line();
            currentLine.paint.setStyle(Paint.Style.STROKE);
            currentLine.paint.setStrokeCap(Paint.Cap.ROUND);
            currentLine.paint.setStrokeJoin(Paint.Join.ROUND);
            currentLine.paint.setColor(color);
            // Colour and width are copied into this line's own paint, so later setColor or
            // setStroke calls affect only the next line.
            currentLine.paint.setStrokeWidth(stroke);
            currentLine.path.moveTo(x, y);
            // A single tap still leaves a dot.
            currentLine.path.lineTo(x, y);
            lines.add(currentLine);
            // Starting a new line drops the redo history, so earlier undone lines cannot come
            // back.
            undoneLines.clear();
        } else if (currentLine != null) {
            currentLine.path.lineTo(x, y);
        }
    }

    private void stamp(MotionEvent event) {
        if (sticker == null) {
            return;
        }
        // A stroke also starts if none has begun yet. Every event, including the up, adds one
        // stamp.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || currentStamps == null) {
            currentStamps = new Stamps(sticker);
            stamps.add(currentStamps);
            undoneStamps.clear();
        }
        currentStamps.points.add(new float[]{event.getX(), event.getY()});
    }
}
