/*
 * A TextView that can take theme colors from ThemeHelper, driven by three boolean XML attributes
 * read in the constructors. Each constructor calls initTheme last, so the flags are set before any
 * color is applied.
 */
package com.mitavel.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mitavel.android.R;
import com.mitavel.android.widgets.helper.ThemeHelper;

public class ThemeTextView extends TextView {

	private boolean mIsLink;
	private boolean mIsUsingThemeBackground;
	private boolean mIsPrimary = false;

	/**
	 * Built without attributes, every flag stays false, so initTheme leaves the default colors
	 * unchanged.
	 */
	public ThemeTextView(Context context) {
		super(context);
		
		initTheme();
	}
	
	public ThemeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Load attributes
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.ThemeTextView, 0, 0);
		
		try {
			mIsLink = typedArray.getBoolean(R.styleable.ThemeTextView_isLink, false);
			mIsUsingThemeBackground = typedArray.getBoolean(R.styleable.ThemeTextView_isThemeBackground, false);
			mIsPrimary = typedArray.getBoolean(R.styleable.ThemeTextView_isPrimary, false);
		} finally {
			// A TypedArray must be recycled after use; the finally block does this even if reading
			// an attribute throws.
			typedArray.recycle();
		}
		
		initTheme();
	}
	
	public ThemeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		// Load attributes
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.ThemeTextView, 0, 0);
		
		try {
			mIsLink = typedArray.getBoolean(R.styleable.ThemeTextView_isLink, false);
			mIsUsingThemeBackground = typedArray.getBoolean(R.styleable.ThemeTextView_isThemeBackground, false);
			mIsPrimary = typedArray.getBoolean(R.styleable.ThemeTextView_isPrimary, false);
		} finally {
			typedArray.recycle();
		}
		
		initTheme();
	}

	private void initTheme() {
		// In the layout editor preview no theme colors are applied, so the view keeps its XML
		// colors.
		if (isInEditMode()) {
			// Do nothing
		} else {
			if (mIsLink) {
				setTextColor(ThemeHelper.getInstance(getContext()).getLinkTextColorsStateList());
			}
			
			if (mIsUsingThemeBackground) {
				setBackgroundColor(ThemeHelper.getInstance(getContext()).getPrimaryColor());
			}
			
			// This runs after the link colors, so when both isLink and isPrimary are set, the
			// single primary color replaces the pressed/focused state list.
			if (mIsPrimary) {
				setTextColor(ThemeHelper.getInstance(getContext()).getPrimaryColor());
			}
		}
	}
}
