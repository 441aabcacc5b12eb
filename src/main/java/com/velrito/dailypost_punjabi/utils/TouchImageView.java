/*
 * Turns touch input into an image transformation matrix. A ScaleGestureDetector handles pinches,
 * zooming about the fingers' focus point, and onTouchEvent pans by the finger's movement since the
 * last event. Both paths change the same matrix and apply it with setImageMatrix. scale tracks the
 * total zoom so that each pinch step can be clamped.
 */
package com.velrito.dailypost_punjabi.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that the user can pinch to zoom, between 1x and 4x, and drag with one finger.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix takes effect only with the MATRIX scale type; the image starts unscaled
        // at the view's top-left.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The step is clamped so that scale times factor stays between 1 and MAX_SCALE.
                // Example: at scale 3 a pinch factor of 2 becomes 4/3, giving 4. At scale 1.2 a
                // factor of 0.5 becomes 1/1.2, giving 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first so it can track pinches. The method returns true
        // so the view keeps receiving the rest of the gesture.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch or with more than one finger down. last is
                // still updated, so the next one-finger move does not jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                }
                last.set(event.getX(), event.getY());
                break;
        }
        return true;
    }
}
