/*
 * Each constructor tints this ProgressBar with ThemeHelper's primary color, except in the layout
 * editor.
 */
package com.mitavel.android.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.mitavel.android.widgets.helper.ThemeHelper;

public class ThemeProgressBar extends ProgressBar {

	public ThemeProgressBar(Context context) {
		super(context);
		
		initTheme();
	}

	public ThemeProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initTheme();
	}

	public ThemeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initTheme();
	}

	/**
	 * The bar and the spinner take the stored primary color.
	 */
	private void initTheme() {
		// In the layout editor ThemeHelper is not called and the default tints stay.
		if (!isInEditMode()) {
			// Both tints share one single-color list, so every state shows the same color.
			ColorStateList primary = ColorStateList.valueOf(ThemeHelper.getInstance(getContext()).getPrimaryColor());
			setProgressTintList(primary);
			setIndeterminateTintList(primary);
		}
	}
}
