/*
 * A ViewPager that never handles touch: both touch hooks return false, so swipes never change the
 * page and only calls to setCurrentItem move it, while touches stay with the pages' own views.
 */
package com.calvofen.jesus.tmbottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager under the bottom navigation. Pages change only through the navigation, so swipes are
 * left to the pages themselves.
 */
public class BottomNavigationViewPager extends ViewPager {

    public BottomNavigationViewPager(Context context) {
        super(context);
    }

    public BottomNavigationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Returning false also leaves any touch that reaches the pager itself unconsumed, so it goes
     * back up to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
