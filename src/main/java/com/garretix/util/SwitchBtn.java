package com.garretix.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A checkable button: each click toggles it and tells its OnCheckedChangeListener.
 */
public class SwitchBtn extends CompoundButton {
	public SwitchBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
