/*
 * Overlay drawn above the camera preview. It dims everything outside CameraManager's framing
 * rectangle. Inside the frame it draws either a frozen result bitmap, or green corners, a moving
 * scan line, hint text and recent candidate points. While no result bitmap is set, each draw
 * schedules a redraw of just the frame 10 ms later, which keeps the animation running. Candidate
 * points come in through addPossibleResultPoint and collect between frames. They are drawn
 * full-size on the next frame and half-size and half-transparent on the frame after that.
 */
package android.common.framework.qrcodescan;

import android.common.framework.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {

    private static final String TAG = "log";
    private static final long ANIMATION_DELAY = 10L;
    /**
     * Full alpha, used for the result bitmap and for fresh points. Half of it is used for older
     * points.
     */
    private static final int OPAQUE = 0xFF;

    /**
     * 四个绿色边角对应的长度
     */
    private int cornerLength;

    /**
     * 四个绿色边角对应的宽度
     */
    private static final int CORNER_THICKNESS = 10;

    /**
     * 手机的屏幕密度
     */
    private static float density;

    /**
     * 字体大小
     */
    private static final int TEXT_SIZE_DP = 16;

    /**
     * Hint text drawn under the frame, with one array entry per paragraph. A null or empty array
     * falls back to the default scan hint.
     */
    private String[] hintLines;

    /**
     * 字体距离扫描框下面的距离
     */
    private static final int TEXT_OFFSET_DP = 30;

    /**
     * 非扫描区域颜色
     */
    private final int maskColor;

    /**
     * 扫描结果颜色
     */
    private final int resultColor;

    /**
     * 特征点颜色
     */
    private final int pointColor;
    private Paint paint;
    /**
     * When set, the mask uses resultColor and the animation stops.
     */
    private Bitmap resultBitmap;

    /**
     * 中间那条线每次刷新移动的距离
     */
    private static final int SCAN_SPEED = 5;

    /**
     * 中间的线与矩形框左右的间距
     */
    private static final int SCAN_MARGIN = 5;

    /**
     * 中间那条线当前的位置
     */
    private int scanLineY;

    /**
     * 扫描框的下面
     */
    private int frameBottom;

    /**
     * Package-visible flag. The scan line and frameBottom are set from the frame only on the first
     * draw that has a frame.
     */
    boolean initialized;

    /**
     * 特征点的小圆点半径
     */
    private static final int RESULT_POINT_RADIUS = 6;

    /**
     * 上一次扫描到的特征点
     */
    private Collection<ResultPoint> lastResultPoints;

    /**
     * 新一次扫描到的特征点
     */
    private Collection<ResultPoint> possibleResultPoints;

    /**
     * This constructor is used when the class is built from an XML resource.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = context.getResources().getDisplayMetrics().density;
        // The corner arms are 20 dp long, but their 10-pixel thickness is not scaled by density.
        cornerLength = (int) (20.0f * density);
        paint = new Paint();
        final Resources resources = getResources();
        maskColor = resources.getColor(R.ColorRes.mask_color);
        resultColor = resources.getColor(R.ColorRes.result_color);
        pointColor = resources.getColor(R.ColorRes.point_color);
        // The 5 is only an initial capacity, and the set grows as points arrive.
        possibleResultPoints = new HashSet<ResultPoint>(5);
    }

    public void setHintLines(String... hintLines) {
        this.hintLines = hintLines;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a frame nothing is drawn and no redraw is scheduled, so drawing resumes only
        // when something outside invalidates the view.
        Rect frame = CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }
        if (!initialized) {
            initialized = true;
            scanLineY = frame.top;
            frameBottom = frame.bottom;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four rectangles cover the canvas around the frame. The +1 on the bottom and right edges
        // leaves those edge pixels inside the frame.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
                paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (resultBitmap != null) {
            // Full alpha replaces whatever alpha the mask color set, so the bitmap is drawn
            // opaque.
            paint.setAlpha(OPAQUE);
            canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
        } else {
            // Solid green, used for both the corner marks and the scan line.
            paint.setColor(0xff00ff00);
            canvas.drawRect(frame.left, frame.top, frame.left + cornerLength,
                    frame.top + CORNER_THICKNESS, paint);
            canvas.drawRect(frame.left, frame.top, frame.left
                            + CORNER_THICKNESS, frame.top + cornerLength, paint);
            canvas.drawRect(frame.right - cornerLength, frame.top, frame.right,
                    frame.top + CORNER_THICKNESS, paint);
            canvas.drawRect(frame.right - CORNER_THICKNESS, frame.top,
                    frame.right, frame.top + cornerLength, paint);
            canvas.drawRect(frame.left, frame.bottom - CORNER_THICKNESS,
                    frame.left + cornerLength, frame.bottom, paint);
            canvas.drawRect(frame.left, frame.bottom - cornerLength,
                    frame.left + CORNER_THICKNESS, frame.bottom, paint);
            canvas.drawRect(frame.right - cornerLength, frame.bottom
                            - CORNER_THICKNESS, frame.right, frame.bottom, paint);
            canvas.drawRect(frame.right - CORNER_THICKNESS, frame.bottom
                    - cornerLength, frame.right, frame.bottom, paint);

            // The line moves 5 pixels per draw and wraps back to the top when it reaches the
            // frame's bottom.
            scanLineY += SCAN_SPEED;
            if (scanLineY >= frame.bottom) {
                scanLineY = frame.top;
            }
            // A 6-pixel-tall bar, inset 5 pixels from each side of the frame.
            canvas.drawRect(frame.left + SCAN_MARGIN, scanLineY - 3, frame.right
                    - SCAN_MARGIN, scanLineY + 3, paint);

            paint.setColor(Color.WHITE);
            paint.setTextSize(TEXT_SIZE_DP * density);
            // The text is white at an alpha of 0x40 out of 0xFF, drawn bold at 16 dp.
            paint.setAlpha(0x40);
            paint.setTypeface(Typeface.create("System", Typeface.BOLD));

            // Without hint lines the default hint string is the one line.
            String[] lines = hintLines != null && hintLines.length > 0 ? hintLines
                    : new String[] { getResources().getString(R.StringRes.scan_hint) };
            int row = 0;
            for (int i = 0; i < lines.length; i++) {
                // Row n sits 30 + n×20 dp below the frame. With density 2 that gives offsets
                // of 60 px, 100 px and so on. A line wider than the screen right of the frame
                // goes on in the next rows.
                for (int start = 0, end; start < lines[i].length(); start = end, row++) {
                    // breakText returns how many characters fit between the frame's left edge and
                    // the canvas's right edge. end moves past them, and the next row draws the
                    // rest.
                    end = start + paint.breakText(lines[i], start, lines[i].length(), true,
                            width - frame.left, null);
                    canvas.drawText(lines[i], start, end, frame.left, frame.bottom
                            + (TEXT_OFFSET_DP * density + row * (TEXT_SIZE_DP + 4) * density), paint);
                }
            }

            // A fresh set is swapped in before the points are drawn, so points added during this
            // draw wait for the next frame. The set drawn now becomes lastResultPoints for one
            // more frame.
            Collection<ResultPoint> currentPossible = this.possibleResultPoints;
            Collection<ResultPoint> currentLast = this.lastResultPoints;
            if (currentPossible.isEmpty()) {
                // With no new points, the previous ones are still drawn faded below through
                // currentLast, then forgotten.
                this.lastResultPoints = null;
            } else {
                this.possibleResultPoints = new HashSet<ResultPoint>(5);
                this.lastResultPoints = currentPossible;
                paint.setAlpha(OPAQUE);
                paint.setColor(pointColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top
                            + point.getY(), RESULT_POINT_RADIUS, paint);
                }
            }
            if (currentLast != null) {
                paint.setAlpha(OPAQUE / 2);
                paint.setColor(pointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + point.getX(), frame.top
                            + point.getY(), RESULT_POINT_RADIUS / 2, paint);
                }
            }

            // Only the frame area is redrawn after 10 ms, because the mask outside it does not
            // animate.
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,
                    frame.right, frame.bottom);

        }
    }

    /**
     * Returns to live scanning. The invalidate triggers a draw that restarts the redraw loop.
     */
    public void clearResultBitmap() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * Freezes the overlay on the captured bitmap. The animation stops because draws in this mode
     * schedule no further redraw.
     */
    public void setResultBitmap(Bitmap barcode) {
        this.resultBitmap = barcode;
        invalidate();
    }

    /**
     * Point coordinates are offsets from the frame's top-left corner, since onDraw adds frame.left
     * and frame.top to them.
     */
    public void addPossibleResultPoint(ResultPoint point) {
        possibleResultPoints.add(point);
    }

}
