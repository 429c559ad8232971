/*
 * Both touch entry points of ViewPager are gated on one flag: while it is false the pager neither
 * intercepts nor consumes drags, so touches fall through to child views and only code can change
 * the page.
 */
package es.solnobex.chatripp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe paging can be turned off; pages still change through setCurrentItem.
 */
public class LockableViewPager extends ViewPager {
    /**
     * Starts true, so the pager behaves like a plain ViewPager until setSwipeable(false) is
     * called.
     */
    private boolean swipeable = true;

    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves drags to the children instead of taking them for paging.
        return swipeable && super.onInterceptTouchEvent(ev);
    }
}
