/*
 * Frame layout that caps its own measured height at a limit derived from the screen height. The
 * limit is fixed at construction: readAttributes may set a ratio and a fixed dimension from XML,
 * then updateMaxHeight takes that ratio of the display height, or the smaller of it and the fixed
 * dimension. onMeasure clamps the incoming height spec size to the limit, keeps its mode, and
 * hands the new spec to FrameLayout.
 */
package com.iqiyi.commonbusiness.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.iqiyi.pay.finance.R;

/**
 * A View Container control the max height.
 * Attrs : mhv_HeightRatio.
 * 			 mhv_HeightDimen.
 *
 */

public class MaxHeightView extends FrameLayout {

	/**
	 * Ratio used when no mhv_HeightRatio attribute is given; maxHeight 0 means no fixed dimension
	 * was given.
	 */
	private float heightRatio = 0.6f;
	private float maxHeight = 0f;

	public MaxHeightView(Context context) {
		super(context);
		updateMaxHeight();
	}

	public MaxHeightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		updateMaxHeight();
	}

	public MaxHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs);
		updateMaxHeight();
	}

	private void readAttributes(Context context, AttributeSet attrs){
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
		// read custom style
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			if (attr == R.styleable.MaxHeightView_mhv_HeightRatio) {
				heightRatio = a.getFloat(attr, 0.6f);
			}else if(attr == R.styleable.MaxHeightView_mhv_HeightDimen){
				maxHeight = a.getDimension(attr, 0f);
			}
		}
		// The TypedArray must be recycled after use so the framework can reuse it.
		a.recycle();
	}

	private void updateMaxHeight(){
		// Example: a 2000px screen with ratio 0.6 gives 1200; a fixed dimension of 800 stays 800,
		// one of 1500 is cut to 1200.
		if(maxHeight <=0 ){
			maxHeight = heightRatio * getScreenHeight(getContext());
		}else{
			maxHeight = Math.min(maxHeight, heightRatio * getScreenHeight(getContext()));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int mhSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		final int mhSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// Each mode below applies the same clamp: a spec size above the limit becomes the limit
		// truncated to int, e.g. 1500 against 1200.6 gives 1200, and smaller sizes pass through.
		int targetHeightSize = mhSpecSize;

		// Determine maximum height value.
		if (mhSpecMode == MeasureSpec.EXACTLY) {
			if (mhSpecSize <= maxHeight) {
				targetHeightSize = mhSpecSize;
			}else {
				targetHeightSize = (int) maxHeight;
			}
		}
		if (mhSpecMode == MeasureSpec.UNSPECIFIED) {
			if (mhSpecSize <= maxHeight) {
				targetHeightSize = mhSpecSize;
			}else{
				targetHeightSize = (int) maxHeight;
			}
		}
		if (mhSpecMode == MeasureSpec.AT_MOST) {
			if (mhSpecSize <= maxHeight) {
				targetHeightSize = mhSpecSize;
			} else {
				targetHeightSize = (int) maxHeight;
			}
		}

		// The original mode is kept, so an EXACTLY parent still gets exactly the clamped height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(targetHeightSize, mhSpecMode));
	}

    private int getScreenHeight(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = 0;
		// Pixel height of the default display, read from the window manager.
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		return screenHeight;
	}
}
