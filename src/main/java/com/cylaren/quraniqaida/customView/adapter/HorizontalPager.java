/*
 * Pages child views sideways. onLayout places child i at i times the pager's width and scrolls to
 * mCurrentScreen, touch handling drags the scroll position with the finger, and on release
 * snapToScreen picks a page and animates there through mScroller, whose steps computeScroll
 * applies frame by frame. onInterceptTouchEvent decides when a gesture belongs to the pager rather
 * than a child; once it returns true, onTouchEvent receives the rest of the gesture.
 * mCurrentScreen is shared by layout, release handling and the listener.
 */
package com.cylaren.quraniqaida.customView.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children side by side, one screen each, and pages between them on a sideways swipe.
 */
public class HorizontalPager extends ViewGroup {

	public interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}

	/** Pixels a second past which a swipe turns the page whatever its length. */
	private static final int SNAP_VELOCITY = 1000;

	private final Scroller mScroller;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private int mCurrentScreen;
	/**
	 * X of the last handled touch; each ACTION_MOVE scrolls by the difference from it.
	 */
	private float mLastMotionX;
	private boolean mDragging;
	private OnScreenSwitchListener mOnScreenSwitchListener;

	public HorizontalPager(Context context) {
		super(context);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
		mOnScreenSwitchListener = onScreenSwitchListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child gets the pager's own measure specs, so with an exact width every page is as
		// wide as the pager.
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Re-applies the current page after every layout, so a size change keeps the same page in
		// view.
		scrollTo(mCurrentScreen * width, 0);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns true while the snap animation runs; postInvalidate asks for
		// another frame, which calls this again until the scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastMotionX = ev.getX();
			// A down during a running snap is taken at once, so the user can catch a moving page.
			mDragging = !mScroller.isFinished();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
			mDragging = true;
		}
		// Returns false for taps and small moves, leaving them to the child; a move beyond the
		// touch slop from the down point takes over the gesture, because mLastMotionX is not
		// updated here on moves.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Clamps the scroll between the first page and the last: with 3 children 480 pixels
			// wide, maxScroll is 960.
			int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
			// Moving the finger left lowers getX, which raises the scroll and reveals the next
			// page.
			int scrollX = (int) (getScrollX() + mLastMotionX - ev.getX());
			scrollTo(Math.max(0, Math.min(scrollX, maxScroll)), 0);
			mLastMotionX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second, the unit SNAP_VELOCITY uses; a positive value is a
			// rightward fling, which goes back a page.
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			// A slow release lands on the nearest page: with width 480 and scrollX 700, (700 +
			// 240) / 480 = 1; the width check avoids dividing by zero before layout.
			if (velocity > SNAP_VELOCITY && mCurrentScreen > 0)
				snapToScreen(mCurrentScreen - 1);
			else if (velocity < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1)
				snapToScreen(mCurrentScreen + 1);
			else
				snapToScreen(getWidth() == 0 ? mCurrentScreen : (getScrollX() + getWidth() / 2) / getWidth());
			// The tracker is recycled and cleared at each gesture's end, so the next event obtains
			// a fresh one.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}

	private void snapToScreen(int screen) {
		// Clamps the page; with no children this gives 0.
		mCurrentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int dx = mCurrentScreen * getWidth() - getScrollX();
		// The duration equals the distance in milliseconds, so a 480-pixel snap takes 480 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
		// The listener hears of the page when the animation starts, not when it ends, and also
		// when the page has not changed.
		if (mOnScreenSwitchListener != null)
			mOnScreenSwitchListener.onScreenSwitched(mCurrentScreen);
	}
}
