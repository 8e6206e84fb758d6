/*
 * The constructor reads the display size and density once and stores the screen-to-base ratios.
 * Every getDrawable call then scales a resource by the ratio its basis picks, and the scaleImage
 * and background methods put the result on a view found in the activity or a dialog. getDrawable
 * also records the scaled height for getmDrawableHeight, so that value belongs to whichever call
 * came last.
 */
package com.cylaren.quraniqaida.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

/**
 * Sizes views and art as percentages of this screen. The art is drawn for a base screen of the
 * given width and height, and is scaled by this screen's ratio to it: by default the smaller of
 * the width and height ratios; a basis of 1 takes the width ratio, 2 the height ratio.
 */
public class Scaler {

	private final Activity mActivity;
	private final int mScreenWidth;
	private final int mScreenHeight;
	private final float mDensity;
	private final float mWidthRatio;
	private final float mHeightRatio;
	private int mDrawableHeight;

	public Scaler(Activity activity, int baseWidth, int baseHeight) {
		mActivity = activity;
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
		mDensity = metrics.density;
		// On a 1080 by 1920 screen with a 1920 by 1920 base, mWidthRatio is 0.5625 and
		// mHeightRatio is 1.0.
		mWidthRatio = (float) mScreenWidth / baseWidth;
		mHeightRatio = (float) mScreenHeight / baseHeight;
	}

	public int getPixelsFromPercentageOfHeight(float percentage) {
		// The cast truncates, so 3.3 percent of 1080 (35.64) gives 35.
		return (int) (mScreenHeight * percentage / 100);
	}

	public int getPixelsFromPercentageOfWidth(float percentage) {
		return (int) (mScreenWidth * percentage / 100);
	}

	public float getDpFromPercentageOfHeight(float percentage) {
		// Dividing by density turns pixels into dp: 50 percent of 1920 at density 3 is 320 dp.
		return mScreenHeight * percentage / 100 / mDensity;
	}

	public float getDpFromPercentageOfWidth(float percentage) {
		return mScreenWidth * percentage / 100 / mDensity;
	}

	/** Height in pixels of the drawable last scaled. */
	public int getmDrawableHeight() {
		return mDrawableHeight;
	}

	public Drawable getDrawable(int drawableId) {
		return getDrawable(drawableId, (short) 0);
	}

	public Drawable getDrawable(int drawableId, short basis) {
		// Any basis other than 1 or 2, such as the 0 that the short overloads pass, takes the
		// smaller ratio so the art fits both ways.
		float ratio = basis == 1 ? mWidthRatio : basis == 2 ? mHeightRatio : Math.min(mWidthRatio, mHeightRatio);
		Drawable drawable = mActivity.getResources().getDrawable(drawableId);
		// At least 1 pixel, because createScaledBitmap rejects a zero size; a drawable with no
		// intrinsic size (-1) also ends at 1.
		int width = Math.max(1, Math.round(drawable.getIntrinsicWidth() * ratio));
		int height = Math.max(1, Math.round(drawable.getIntrinsicHeight() * ratio));
		mDrawableHeight = height;
		// Bitmaps are resampled into a new drawable; other drawables only have their bounds set.
		if (drawable instanceof BitmapDrawable) {
			Bitmap scaled = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), width, height, true);
			return new BitmapDrawable(mActivity.getResources(), scaled);
		}
		drawable.setBounds(0, 0, width, height);
		return drawable;
	}

	public void scaleImage(int drawableId, int viewId) {
		scaleImage(drawableId, viewId, (short) 0);
	}

	public void scaleImage(int drawableId, int viewId, short basis) {
		setImage(mActivity.findViewById(viewId), getDrawable(drawableId, basis));
	}

	public void scaleImage(Dialog dialog, int drawableId, int viewId) {
		scaleImage(dialog, drawableId, viewId, (short) 0);
	}

	public void scaleImage(Dialog dialog, int drawableId, int viewId, short basis) {
		setImage(dialog.findViewById(viewId), getDrawable(drawableId, basis));
	}

	/**
	 * Scales by the smaller ratio through scaleButtonBackground, replacing the view's background.
	 */
	public void scaleTextViewBackground(int drawableId, int viewId) {
		scaleButtonBackground(drawableId, viewId, (short) 0);
	}

	public void scaleButtonBackground(int drawableId, int viewId, short basis) {
		mActivity.findViewById(viewId).setBackground(getDrawable(drawableId, basis));
	}

	private static void setImage(View view, Drawable drawable) {
		if (view instanceof ImageView)
			((ImageView) view).setImageDrawable(drawable);
		else
			view.setBackground(drawable);
	}
}
