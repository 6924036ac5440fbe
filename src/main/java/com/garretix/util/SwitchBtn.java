package com.garretix.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A checkable button: each click toggles it and tells its OnCheckedChangeListener. It takes the
 * platform's check box look, so its checked and unchecked states differ.
 */
public class SwitchBtn extends CompoundButton {
	public SwitchBtn(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.checkboxStyle);
	}
}
