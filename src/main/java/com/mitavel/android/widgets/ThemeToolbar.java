/*
 * A Toolbar whose background is set to the saved primary theme color when it is constructed.
 */
package com.mitavel.android.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import com.mitavel.android.widgets.helper.ThemeHelper;

public class ThemeToolbar extends Toolbar {

	public ThemeToolbar(Context context) {
		super(context);
		
		initTheme();
	}

	public ThemeToolbar(Context context,  AttributeSet attrs) {
		super(context, attrs);
		
		initTheme();
	}

	public ThemeToolbar(Context context,  AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		initTheme();
	}

	private void initTheme() {
		// Skipped in the layout editor preview, where the XML background stays.
		if (isInEditMode()) {
			// Do nothing
		} else {
			setBackgroundColor(ThemeHelper.getInstance(getContext()).getPrimaryColor());
		}
	}
}
