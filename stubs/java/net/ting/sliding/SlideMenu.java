/*
 * Stand-in for the net.ting sliding menu library: its first child is the menu panel, laid out left
 * of the second, the main screen; opening the menu slides the main screen aside.
 */
package net.ting.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SlideMenu extends ViewGroup {

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View menu = getChildAt(0);
		menu.layout(-menu.getMeasuredWidth(), 0, 0, b - t);
		getChildAt(1).layout(0, 0, r - l, b - t);
	}

	public boolean isMainScreenShowing() {
		return getScrollX() == 0;
	}

	public void openMenu() {
		scrollTo(-getChildAt(0).getMeasuredWidth(), 0);
	}

	public void closeMenu() {
		scrollTo(0, 0);
	}
}
