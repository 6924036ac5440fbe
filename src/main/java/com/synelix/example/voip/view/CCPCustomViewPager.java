/*
 * A ViewPager whose swiping can be switched off. Touch paging stays disabled until
 * setSlideEnabled(true) is called; pages can still be changed from code.
 */
package com.synelix.example.voip.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CCPCustomViewPager extends ViewPager {

	private boolean mSlidenabled = false;
	public CCPCustomViewPager(Context context) {
		super(context);
	}
    
	public CCPCustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setSlideEnabled(boolean slideEnabled) {
		this.mSlidenabled = slideEnabled;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false leaves the gesture with the child views instead of letting the pager
		// claim it as a swipe.
		if(!this.mSlidenabled) {
		    return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// Declining the event here also stops a page drag from starting.
		if(!this.mSlidenabled) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
