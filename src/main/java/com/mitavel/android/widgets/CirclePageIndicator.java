/*
 * Registers itself as a page-change listener on the pager it is given and redraws whenever a page
 * is selected. onDraw reads the page count from the pager's adapter on every pass, so a changed
 * count appears at the next redraw.
 */
package com.mitavel.android.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.mitavel.android.widgets.helper.ThemeHelper;

/**
 * Draws a dot for each page of the ViewPager given to setViewPager, the current one filled, and
 * follows the paging.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private int mCurrentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// In the layout editor ThemeHelper is skipped and the Paint keeps its default color.
		if (!isInEditMode()) {
			mPaint.setColor(ThemeHelper.getInstance(context).getPrimaryColor());
		}
		// Sets a 2 dp outline for the dots that are not selected.
		mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(this);
		// Starts from the pager's current page, because onPageSelected reports only later changes.
		mCurrentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until setViewPager has run and the pager has an adapter.
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		// Each dot's diameter is half the view's height, and the dots are centered across the
		// width, three radii apart; for example, height 20, width 100 and 3 pages give radius 5,
		// spacing 15 and centers at 35, 50 and 65.
		float radius = getHeight() / 4f;
		float spacing = radius * 3;
		float left = (getWidth() - spacing * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			mPaint.setStyle(i == mCurrentPage ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(left + i * spacing, getHeight() / 2f, radius, mPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
