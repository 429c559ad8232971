// Stand-in for PinchToZoom's ImageMatrixTouchHandler: a touch listener for an ImageView that zooms
// the image with two fingers (from fitting the view up to 4 times that) and moves a zoomed image
// with one, keeping the view covered where the image is large enough.
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ImageMatrixTouchHandler implements View.OnTouchListener {

    private static final float MAX_ZOOM = 4f;

    private final ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();
    private ImageView image;
    private Drawable drawable;
    private float fitScale;
    private float lastX;
    private float lastY;

    public ImageMatrixTouchHandler(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float[] values = new float[9];
                matrix.getValues(values);
                float scale = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, values[Matrix.MSCALE_X] * detector.getScaleFactor()));
                float factor = scale / values[Matrix.MSCALE_X];
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!(view instanceof ImageView) || ((ImageView) view).getDrawable() == null
                || ((ImageView) view).getDrawable().getIntrinsicWidth() <= 0 || view.getWidth() == 0) {
            return false;
        }
        ImageView imageView = (ImageView) view;
        if (imageView != image || imageView.getDrawable() != drawable) {
            fit(imageView);
        }
        scaleDetector.onTouchEvent(event);
        int pointer = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        float x = event.getX(pointer);
        float y = event.getY(pointer);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()
                && event.getPointerCount() == 1) {
            matrix.postTranslate(x - lastX, y - lastY);
        }
        lastX = x;
        lastY = y;
        keepInView();
        imageView.setImageMatrix(matrix);
        return true;
    }

    /** Starts from the image centred and fitting the view, as FIT_CENTER shows it. */
    private void fit(ImageView imageView) {
        image = imageView;
        drawable = imageView.getDrawable();
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        fitScale = Math.min(imageView.getWidth() / width, imageView.getHeight() / height);
        matrix.setScale(fitScale, fitScale);
        matrix.postTranslate((imageView.getWidth() - width * fitScale) / 2, (imageView.getHeight() - height * fitScale) / 2);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
    }

    /** Centres the image on an axis where it is smaller than the view, else closes any gap at an edge. */
    private void keepInView() {
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        matrix.postTranslate(shift(bounds.left, bounds.right, image.getWidth()),
                shift(bounds.top, bounds.bottom, image.getHeight()));
    }

    private static float shift(float start, float end, float size) {
        if (end - start <= size) {
            return (size - start - end) / 2;
        }
        return start > 0 ? -start : end < size ? size - end : 0;
    }
}
