/*
 * Displays a bitmap fitted and centred in the view, then lets the user pinch-zoom between minScale
 * and maxScale and drag the zoomed image, all through one image matrix. onMeasure resets the
 * matrix to the fitted, centred state and derives the offsets, content size and overflow that the
 * scale and touch handlers use to keep the translation within bounds. setImageBitmap must run
 * before measuring, because onMeasure divides by the stored image size. The touch listener passes
 * every event to the scale detector first, then handles taps and drags, and reapplies the matrix
 * after each event.
 */
package com.lornevan.mirror.camera.magnifier.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomImageView extends AppCompatImageView {
  public Matrix    matrix;
  /**
   * 0 = idle, 1 = one-finger drag, 2 = pinch or multi-finger; the touch listener and onScaleBegin
   * set it.
   */
  public int       touchMode = 0;
  public PointF    downPoint;
  public float     currentScale = 1f;
  public float       minScale;
  public float       maxScale;
  public float[]     matrixValues;
  public float     viewWidth;
  public float     viewHeight;
  public float       imageWidth;
  public float       imageHeight;
  /**
   * Largest leftward (or upward) translation allowed at the current scale; the handlers keep the
   * translation within [-overflow, 0]. Example: a 1000x500 view and a 400x400 image give offsetX
   * 250 and offsetY 0, so at scale 2 overflowX is 1000 - 1000 = 0 and overflowY is 500 - 0 = 500.
   */
  public float       overflowX;
  public float       overflowY;
  /**
   * Size of the fitted image on screen at scale 1, that is, the view size minus both centring
   * margins.
   */
  public float       contentWidth;
  public float       contentHeight;
  public float       offsetX;
  public float       offsetY;

  public ScaleGestureDetector scaleDetector;
  public PointF lastTouch = new PointF();

  public ZoomImageView(Context context, AttributeSet attrs) {
    super(context, attrs);

    super.setClickable(true);

    scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    matrix = new Matrix();
    // This translation is discarded by the setScale call in onMeasure.
    matrix.setTranslate(1f, 1f);
    matrixValues = new float[9];
    this.setImageMatrix(matrix);
    this.setScaleType(ScaleType.MATRIX);

    maxScale = 8;
    minScale = (float)1;

    downPoint = new PointF();
    this.setOnTouchListener(new TouchListener());
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    viewHeight = MeasureSpec.getSize(heightMeasureSpec);

    // Every measure pass resets the zoom to the fitted state and drops any pinch or pan done so
    // far.
    currentScale = 1f;
    float scaleX = (float)viewWidth / (float)imageWidth;
    float scaleY = (float)viewHeight / (float)imageHeight;
    // Example: a 1000x500 view and a 400x400 image give scale min(2.5, 1.25) = 1.25, so the image
    // shows as 500x500.
    float scale = Math.min(scaleX, scaleY);
    matrix.setScale(scale, scale);
    this.setImageMatrix(matrix);

    // Center the fitted image inside the view
    offsetY = viewHeight - (imageHeight * scale);
    offsetX = viewWidth - (imageWidth * scale);

    offsetY /= 2f;
    offsetX /= 2f;

    matrix.postTranslate(offsetX, offsetY);

    contentWidth = viewWidth - (2 * offsetX);
    contentHeight = viewHeight - (2 * offsetY);

    overflowX = (currentScale * viewWidth - viewWidth) - (2 * offsetX * currentScale);
    overflowY = (currentScale * viewHeight - viewHeight) - (2 * offsetY * currentScale);

    this.setImageMatrix(matrix);
  }

  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    // Stored for onMeasure's fit calculation; bm must be non-null because its size is read here.
    imageWidth = bm.getWidth();
    imageHeight = bm.getHeight();
  }

  public void setMaxZoom(float max) {
    maxScale = max;
  }

  public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        touchMode = 2;
      return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float origScale = currentScale;
        float scaleFactor = detector.getScaleFactor();
        // Clamp example: currentScale 7 with factor 1.5 reaches 10.5, above 8, so currentScale
        // becomes 8 and the factor becomes 8/7, which scales the matrix by exactly what remains to
        // reach maxScale.
        currentScale *= scaleFactor;

        float targetScale;
        if (currentScale > maxScale) {
          targetScale = maxScale;
          currentScale = maxScale;
          scaleFactor = targetScale / origScale;
        } else if (currentScale < minScale){
          targetScale = minScale;
          currentScale = minScale;
          scaleFactor = targetScale / origScale;
        } else {
          targetScale = currentScale;
        }

        overflowX = (currentScale * viewWidth - viewWidth) - (2 * offsetX * currentScale);
        overflowY = (currentScale * viewHeight - viewHeight) - (2 * offsetY * currentScale);

        // While the zoomed image still fits the view in either dimension, it is scaled about the
        // view centre; once it overflows both dimensions, it is scaled about the gesture focus
        // point.
        if (contentWidth * currentScale <= viewWidth || contentHeight * currentScale <= viewHeight) {
          matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
          // When shrinking, the translation is pulled back into [-overflow, 0] on y if the scaled
          // width fits the view, otherwise on x.
          if (scaleFactor < 1) {
            matrix.getValues(matrixValues);
            float x = matrixValues[Matrix.MTRANS_X];
            float y = matrixValues[Matrix.MTRANS_Y];
            if (scaleFactor < 1) {
              if (Math.round(contentWidth * currentScale) < viewWidth) {
                if (y < -overflowY)
                  matrix.postTranslate(0, -(overflowY + y));
                else if (y > 0)
                  matrix.postTranslate(0, -y);
              } else {
                if (x < -overflowX)
                  matrix.postTranslate(-(overflowX + x), 0);
                else if (x > 0)
                  matrix.postTranslate(-x, 0);
              }
            }
          }
        } else {
          matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
          matrix.getValues(matrixValues);
          float x = matrixValues[Matrix.MTRANS_X];
          float y = matrixValues[Matrix.MTRANS_Y];
          // Only when shrinking are both translations pulled back into [-overflow, 0].
          if (scaleFactor < 1) {
              if (x < -overflowX)
                matrix.postTranslate(-(overflowX + x), 0);
              else if (x > 0)
                matrix.postTranslate(-x, 0);

              if (y < -overflowY)
                matrix.postTranslate(0, -(overflowY + y));
              else if (y > 0)
                matrix.postTranslate(0, -y);
          }
        }
      return true;
    }
  }

  public class TouchListener implements OnTouchListener {

    public boolean onTouch(View v, MotionEvent event) {
      // The detector sees every event first, so touchMode 2 from onScaleBegin is already set when
      // the switch below reads it.
      scaleDetector.onTouchEvent(event);

      matrix.getValues(matrixValues);
      float x = matrixValues[Matrix.MTRANS_X];
      float y = matrixValues[Matrix.MTRANS_Y];
      PointF curr = new PointF(event.getX(), event.getY());

      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastTouch.set(event.getX(), event.getY());
          downPoint.set(lastTouch);
            touchMode = 1;
          break;

        case MotionEvent.ACTION_UP:
            touchMode = 0;
            int xDiff = (int) Math.abs(curr.x - downPoint.x);
            int yDiff = (int) Math.abs(curr.y - downPoint.y);
            // A release within 3 px of the down point on both axes counts as a tap and fires the
            // click listener.
            if (xDiff < 3 && yDiff < 3) {
                performClick();
                break;
            }
            // not a tap: handled like a move

        case MotionEvent.ACTION_MOVE:
            // One-finger drags pan only when zoomed past minScale; otherwise the event falls
            // through and just resets the tracking point.
            if (touchMode == 2 || (touchMode == 1 && currentScale > minScale)) {
            float deltaX = curr.x - lastTouch.x;
            float deltaY = curr.y - lastTouch.y;
            float scaleWidth = Math.round(contentWidth * currentScale);
            float scaleHeight = Math.round(contentHeight * currentScale);
            // The axis whose scaled content is narrower than the view is locked, and the other
            // delta is cut so the translation stays within [-overflow, 0]. Example: translation x
            // = -10 with deltaX 30 would give +20, so deltaX becomes 10 and the image edge stops
            // at the view edge.
            if (scaleWidth < viewWidth) {
              deltaX = 0;
              if (y + deltaY > 0)
                deltaY = -y;
              else if (y + deltaY < -overflowY)
                deltaY = -(overflowY + y);
            } else if (scaleHeight < viewHeight) {
              deltaY = 0;
              if (x + deltaX > 0)
                  deltaX = -x;
              else if (x + deltaX < -overflowX)
                deltaX = -(overflowX + x);
            } else {
              if (x + deltaX > 0)
                  deltaX = -x;
              else if (x + deltaX < -overflowX)
                deltaX = -(overflowX + x);

              if (y + deltaY > 0)
                deltaY = -y;
              else if (y + deltaY < -overflowY)
                deltaY = -(overflowY + y);
            }
            matrix.postTranslate(deltaX, deltaY);
            // Tracking from the current point makes each move apply only the distance since the
            // previous event.
            lastTouch.set(curr.x, curr.y);
            break;
          }
          // no drag in progress: restart tracking from this point

        case MotionEvent.ACTION_POINTER_DOWN:
            lastTouch.set(event.getX(), event.getY());
          downPoint.set(lastTouch);
            touchMode = 2;
          break;

        case MotionEvent.ACTION_POINTER_UP:
          touchMode = 0;
          break;
      }

      // Reapplied after every event, including those the switch ignores, so scale changes made
      // through the detector appear on screen.
      setImageMatrix(matrix);
      invalidate();
      // Returning true consumes every event, so the view keeps receiving the rest of the gesture.
      return true;
    }
  }
}
