/*
 * A RelativeLayout with no behaviour of its own. The two constructors cover creation from code and
 * inflation from XML, where attrs carries the layout attributes.
 */
package com.fenrimex.cxthb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * MainTab 的根布局（R.id.re）。
 */
public class CustomRelativeLayout extends RelativeLayout {

	public CustomRelativeLayout(Context context) {
		super(context);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
