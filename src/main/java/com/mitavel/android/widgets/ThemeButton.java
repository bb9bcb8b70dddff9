/*
 * Each of the three constructors gives the button ThemeHelper's store-colored background, except
 * in the layout editor.
 */
package com.mitavel.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.mitavel.android.widgets.helper.ThemeHelper;

public class ThemeButton extends Button {

	public ThemeButton(Context context) {
		super(context);
		
		initTheme();
	}

	public ThemeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initTheme();
	}

	public ThemeButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initTheme();
	}

	private void initTheme() {
		// ThemeHelper is not called in the layout editor, so the default background stays.
		if (!isInEditMode()) {
			setPrimaryMode();
		}
	}

	/**
	 * Gives the button ThemeHelper's button background, in the store's colors.
	 */
	public void setPrimaryMode() {
		setBackground(ThemeHelper.getInstance(getContext()).getButtonBackground());
	}
}
