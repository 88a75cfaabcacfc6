/*
 * View that shows a file image scaled to fit and draws a green crop box with a fixed aspect ratio.
 * The user drags the box with one finger and resizes it with a two-finger pinch. loadImage must
 * run after layout: it fits the bitmap into the view, records the image's on-screen bounds in
 * imageRect and centers the box on them. Every change to the box goes through adjustCropRect,
 * which keeps it inside imageRect. getCroppedBitmap redraws the area under the box into a bitmap
 * of the requested crop size.
 */
package android.common.framework.cutimage;

import android.common.framework.util.ErrorLogger;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class ACCutImageView extends View{
    private Bitmap bitmap;
    private Paint paint;
    /**
     * The requested output size in pixels, which is also the crop box's first on-screen size.
     */
    private int cropWidth,cropHeight;
    private Rect cropRect = new Rect();
    /**
     * Width divided by height of the crop size. A pinch step changes the height by stepSize /
     * aspectRatio so the box keeps its shape.
     */
    private float aspectRatio;
    private Matrix imageMatrix = new Matrix();
    /**
     * The on-screen rectangle that the scaled bitmap covers. The crop box is clamped to it.
     */
    private Rect imageRect  = new Rect();
    /**
     * The last finger position, used for drag deltas and as the first point when a pinch starts.
     */
    private Point lastTouch = new Point();
    /**
     * The finger distance at the last applied pinch step, in pixels.
     */
    private int lastDistance;

    public ACCutImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void loadImage(String path, int cropWidth, int cropHeight){
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;

        aspectRatio = (float)this.cropWidth / this.cropHeight;

        paint = new Paint();
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.GREEN);
        // The image loads synchronously on the calling thread. If the bitmap is null, the view
        // stays empty because onDraw draws nothing without a bitmap.
        bitmap = ImageLoader.getInstance().loadImageSync(ImageDownloader.Scheme.FILE.wrap(path));
        if(bitmap == null){
            invalidate();
            return;
        }

        // The bitmap is first centered, then scaled about the view's center to fit. Example: a
        // 1000×500 bitmap in a 500×800 view is shifted by (-250, 150), and the scale is min(0.5,
        // 1.6) = 0.5, so it lands as 500×250 at left 0, top 275.
        imageMatrix.postTranslate((getWidth() - bitmap.getWidth()) / 2, (getHeight() - bitmap.getHeight()) / 2);
        float scale = Math.min((float)getWidth() / bitmap.getWidth(), (float)getHeight() / bitmap.getHeight());
        imageMatrix.postScale(scale, scale, getWidth()/2, getHeight()/2);

        // imageRect repeats the same fit in screen coordinates, truncated to ints, so touch
        // handling and cropping can use it without the matrix. In the example above it becomes (0,
        // 275, 500, 525).
        imageRect.left = (int)((getWidth() - bitmap.getWidth() * scale) / 2);
        imageRect.top = (int)((getHeight() - bitmap.getHeight() * scale) / 2);
        imageRect.right = (int)(imageRect.left + bitmap.getWidth() * scale);
        imageRect.bottom = (int)(imageRect.top + bitmap.getHeight() * scale);

        // 设置截图框坐标和宽高。
        adjustCropRect(imageRect.centerX() - cropWidth / 2, imageRect.centerY() - cropHeight / 2,
                imageRect.centerX() + cropWidth / 2, imageRect.centerY() + cropHeight / 2);

        System.out.println(imageRect.toShortString());
        invalidate();
    }

    /**
     * 截取截图框内的图片
     */
    public Bitmap getCroppedBitmap(){
        // If creating the output bitmap fails, for example with a zero crop size, null is
        // returned. If a later step fails, such as when no bitmap was loaded, the blank or partly
        // drawn output is returned instead. Either way the error is logged.
        Bitmap cropBitmap = null;
        try{

            // RGB_565 has no alpha channel and uses 2 bytes per pixel.
            cropBitmap = Bitmap.createBitmap(cropWidth, cropHeight, Config.RGB_565);

            Canvas canvas = new Canvas(cropBitmap);
            // The canvas scale maps the box's on-screen size to the output size. Example: a
            // 250×250 box with a 500×500 output gives a factor of 2.
            canvas.scale((float)cropWidth / cropRect.width(), (float)cropHeight / cropRect.height());

            Matrix copyMatrix = new Matrix();
            // The matrix rebuilds the on-screen placement: the same fit scale, then a shift that
            // puts the box's top-left corner at the origin. Example: imageRect at (0, 275) and
            // cropRect at (125, 275) shift the scaled image by (-125, 0).
            float scale = Math.min((float)ACCutImageView.this.getWidth() / bitmap.getWidth(), (float)ACCutImageView.this.getHeight() / bitmap.getHeight());
            copyMatrix.postScale(scale, scale);
            copyMatrix.postTranslate(imageRect.left - cropRect.left, imageRect.top - cropRect.top);
            canvas.drawBitmap(bitmap, copyMatrix, null);
        }catch(Exception e){
            ErrorLogger.log(e);
        }

        return cropBitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking out the pointer index bits lets secondary-finger down and up events match the
        // cases below.
        switch(event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                // 保存点击点
                if(cropRect.contains((int)event.getX(), (int)event.getY())){
                    lastTouch.set((int)event.getX(), (int)event.getY());
                    // Only a touch inside the box claims the gesture. A touch outside returns
                    // false, and the view then gets no further events of that gesture.
                    return true;
                }
                break;
            // The pinch baseline is measured from the saved first touch to the new finger, not
            // from the first finger's current position.
            case MotionEvent.ACTION_POINTER_DOWN:
                // 保存多点触摸两点之间的距离
                lastDistance = distance(lastTouch.x, event.getX(1), lastTouch.y, event.getY(1));
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the finger that stays becomes the drag anchor so
                // the box does not jump. If index 0 lifts, index 1 remains; otherwise index 0
                // remains.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastTouch.set((int)event.getX(remaining), (int)event.getY(remaining));
                return true;
            case MotionEvent.ACTION_MOVE:
                // 单点触摸移动时，计算偏移值。
                if(event.getPointerCount() == 1){
                    // Moves of 5 pixels or less on both axes are ignored and lastTouch is kept, so
                    // small moves add up until one passes the threshold.
                    int dx = (int)(event.getX() - lastTouch.x);
                    int dy = (int)(event.getY() - lastTouch.y);

                    if(Math.abs(dx) > 5 || Math.abs(dy) > 5){
                        // The box keeps its size while it moves. adjustCropRect then slides it
                        // back inside the image if the move went past an edge.
                        int left = cropRect.left + dx;
                        int right = left + cropRect.width();
                        int top = cropRect.top + dy;
                        int bottom = top + cropRect.height();
                        adjustCropRect(left,top, right, bottom);

                        lastTouch.set((int)event.getX(), (int)event.getY());
                        invalidate();
                        return true;
                    }
                }
                // 多点触摸时计算两点之间的距离
                else if(event.getPointerCount() == 2){
                    // Each pinch event past the 5-pixel threshold changes the box by a fixed step,
                    // not in proportion to the finger distance. Each side moves by 2 pixels
                    // horizontally and by 2 / aspectRatio vertically, which is 1 pixel for an
                    // aspect ratio of 2.
                    int distance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                    int stepSize = 2;
                    if(Math.abs(distance - lastDistance) > 5){
                        int left, right;
                        float top, bottom;
                        if(distance > lastDistance){
                             left = cropRect.left - stepSize;
                             right = cropRect.right + stepSize;
                             top = cropRect.top - stepSize / aspectRatio;
                             bottom = cropRect.bottom + stepSize / aspectRatio;
                        }
                        else{
                             left = cropRect.left + stepSize;
                             right = cropRect.right - stepSize;
                             top = cropRect.top + stepSize / aspectRatio;
                             bottom = cropRect.bottom - stepSize / aspectRatio;
                             // Shrinking stops before the box gets narrower or shorter than one
                             // step, but the event is still consumed.
                             if(right - left < stepSize || bottom - top < stepSize){
                                 return true;
                             }
                        }
                        adjustCropRect(left,top, right, bottom);
                        // The baseline moves only when a step is applied, so a slow pinch adds up
                        // until it crosses the threshold.
                        lastDistance = distance;
                        invalidate();
                        return true;
                    }
                }

                break;
        }
        return false;
    }

    /**
     * Fits a requested box into imageRect. A box bigger than the image in either dimension is
     * shrunk about its center by the larger overflow ratio, keeping its shape. It is then slid
     * back inside each edge without resizing. Example: a 600×300 box over a 500×250 image gives a
     * scale of 1.2, so the box shrinks by 100×50 to 500×250. The final edges are truncated to
     * ints.
     */
    private void adjustCropRect(float left, float top, float right, float bottom){
        float scale = Math.max((bottom - top) / (float)imageRect.height(), (right - left) / (float)imageRect.width());
        if(scale > 1){
            float widthOffset = (right - left) * (1- 1/ scale);
            float heightOffset = (bottom - top) * (1- 1/ scale);
            left += widthOffset / 2;
            right -= widthOffset / 2;
            top += heightOffset / 2;
            bottom -= heightOffset / 2;
        }

        // Each clamp keeps the box's size, stored in delta, and moves both opposite edges
        // together.
        if(top < imageRect.top){
            float delta = bottom - top;
            top = imageRect.top;
            bottom = top + delta;
        }

        if(bottom > imageRect.bottom){
            float delta = bottom - top;
            bottom = imageRect.bottom;
            top = bottom - delta;
        }

        if(left < imageRect.left){
            float delta = right - left;
            left = imageRect.left;
            right = left + delta;
        }

        if(right > imageRect.right){
            float delta = right - left;
            right = imageRect.right;
            left = right - delta;
        }
        cropRect.set((int)left, (int)top, (int)right, (int)bottom);
    }

    /**
     * The parameters are ordered x1, x2, y1, y2, not as two points. The result is truncated to
     * whole pixels.
     */
    private int distance(float x1, float x2, float y1, float y2) {
        return (int) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        // Nothing is drawn until loadImage has produced a bitmap. paint is also created only
        // there.
        if(bitmap != null){
            canvas.drawBitmap(bitmap, imageMatrix, null);
            canvas.drawRect(cropRect, paint);
        }
    }


}
