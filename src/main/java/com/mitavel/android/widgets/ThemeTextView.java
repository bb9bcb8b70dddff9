package com.mitavel.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mitavel.android.R;
import com.mitavel.android.widgets.helper.ThemeHelper;

/**
 * Flags come only from XML. The one-argument constructor leaves all three false, so initTheme then
 * changes nothing.
 */
public class ThemeTextView extends TextView {

	private boolean mIsLink;
	private boolean mIsUsingThemeBackground;
	private boolean mIsPrimary = false;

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
			// Indices are positions in R.styleable.ThemeTextView: 0 link, 1 primary, 2 theme
			// background. Changing that styleable's attributes can shift what each index reads.
			mIsLink = typedArray.getBoolean(0, false);
			mIsUsingThemeBackground = typedArray.getBoolean(2, false);
			mIsPrimary = typedArray.getBoolean(1, false);
		} finally {
			typedArray.recycle();
		}
		
		initTheme();
	}
	
	public ThemeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		// defStyleAttr goes only to the superclass. The flags below are read with no default
		// style.
		super(context, attrs, defStyleAttr);
		
		// Load attributes
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.ThemeTextView, 0, 0);
		
		try {
			mIsLink = typedArray.getBoolean(0, false);
			mIsUsingThemeBackground = typedArray.getBoolean(2, false);
			mIsPrimary = typedArray.getBoolean(1, false);
		} finally {
			typedArray.recycle();
		}
		
		initTheme();
	}

	/**
	 * With both link and primary set, primary wins because its setTextColor runs last.
	 */
	private void initTheme() {
		if (isInEditMode()) {
			// Do nothing
		} else {
			if (mIsLink) {
				setTextColor(ThemeHelper.getInstance(getContext()).getLinkTextColorsStateList());
			}
			
			if (mIsUsingThemeBackground) {
				setBackgroundColor(ThemeHelper.getInstance(getContext()).getPrimaryColor());
			}
			
			if (mIsPrimary) {
				setTextColor(ThemeHelper.getInstance(getContext()).getPrimaryColor());
			}
		}
	}
}
