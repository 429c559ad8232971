/*
 * A ViewPager subclass that adds no behaviour of its own; both constructors only hand their
 * arguments to the parent.
 */
package es.solnobex.chatripp.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the onboarding screens, inflated from XML.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor, so the class can be named in XML.
     */
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
