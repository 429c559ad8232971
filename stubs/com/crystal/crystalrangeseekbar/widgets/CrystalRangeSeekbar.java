// Stand-in for Crystal Range Seekbar's CrystalRangeSeekbar: a bar from 18 to 99 with two thumbs
// that are dragged to pick a range of whole numbers. Values are Longs.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {

    private static final long MIN = 18;
    private static final long MAX = 99;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private long selectedMin = MIN;
    private long selectedMax = MAX;
    private boolean draggingMin;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
    }

    public Number getSelectedMinValue() {
        return selectedMin;
    }

    public Number getSelectedMaxValue() {
        return selectedMax;
    }

    /** The listener hears the current range at once, then every change. */
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (radius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float left = toX(selectedMin);
        float right = toX(selectedMax);
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(start(), y, end(), y, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(left, y, right, y, paint);
        canvas.drawCircle(left, y, radius, paint);
        canvas.drawCircle(right, y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        long value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb moves; between equal thumbs, the one the finger points away from.
                draggingMin = Math.abs(value - selectedMin) < Math.abs(value - selectedMax)
                        || (selectedMin == selectedMax && value < selectedMin);
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                break;
            default:
                return true;
        }
        if (draggingMin && value != selectedMin) {
            selectedMin = Math.min(value, selectedMax);
        } else if (!draggingMin && value != selectedMax) {
            selectedMax = Math.max(value, selectedMin);
        } else {
            return true;
        }
        invalidate();
        notifyListener();
        return true;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.valueChanged(selectedMin, selectedMax);
        }
    }

    private float start() {
        return getPaddingLeft() + radius;
    }

    private float end() {
        return getWidth() - getPaddingRight() - radius;
    }

    private float toX(long value) {
        return start() + (end() - start()) * (value - MIN) / (MAX - MIN);
    }

    private long toValue(float x) {
        float fraction = end() > start() ? (x - start()) / (end() - start()) : 0;
        return Math.max(MIN, Math.min(MAX, MIN + Math.round(fraction * (MAX - MIN))));
    }
}
