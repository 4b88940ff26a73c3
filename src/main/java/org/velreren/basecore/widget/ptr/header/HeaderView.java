/*
 * Draws a pull-to-refresh header that holds one horizontally centred CircleLoadingView and moves
 * it as the header is pulled. The indicator comes from the base class. onUIPositionChange sets the
 * indicator's refresh threshold to headerHeight. onUIStatusChange reads the indicator's current
 * position to reveal, start and slide the loading view. Subclasses extend it through initViews,
 * which runs inside the constructor, and through getMoreTranslation, which adds extra downward
 * shift once the pull passes the loading view's height.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;

public class HeaderView extends SimplePtrUICallbackView {

	protected final int headerHeight;
	protected final int loadingSize;
	protected final int loadingPadding;
	protected final int loadingThresh;
	
	protected CircleLoadingView loadingView;

	protected float baseTranslation = 0f;

	public HeaderView(Context context) {
		this(context, null);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		headerHeight = UIUtils.dip2px(context, 52);
		loadingSize = UIUtils.dip2px(context, 22);
		loadingPadding = UIUtils.dip2px(context, 15);
		// Before conversion this is 22 + 2 × 15 = 52 dp, the same figure as headerHeight, so the
		// loading view's full height matches the refresh threshold.
		loadingThresh = loadingSize + loadingPadding * 2;
		// This runs inside the constructor, so a subclass override runs before that subclass's own
		// field initializers. Fields an override assigns must have no initializer, or the
		// initializer would overwrite them after this call returns.
		initViews(context);
	}

	protected void initViews(Context context) {
		loadingView = new CircleLoadingView(context);
		loadingView.setPaddingVertical(loadingPadding);
		loadingView.setHeaderThresh(loadingThresh);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(loadingSize, loadingThresh);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(loadingView, params);
	}

	@Override
	public void onUIRefreshComplete() {
		loadingView.setVisibleHeight(0);
		loadingView.stopLoading();
	}

	@Override
	public void onUIPositionChange(PtrAbstractLayout layout, PtrIndicator indicator) {
		super.onUIPositionChange(layout, indicator);
		// This is reapplied on every position change, so any other threshold set elsewhere lasts
		// only until the next move.
		indicator.setOffsetToRefresh(headerHeight);
	}

	@Override
	public void onUIStatusChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
		int offset = indicator.getCurrentPos();
		// The loading view starts animating once the indicator reports the header stopped away
		// from its start position.
		if (indicator.isStoppedAwayFromStart()) {
			loadingView.startLoading();
		}
		loadingView.setVisibleHeight(offset);
		// Once the pull passes the loading view's height, the view follows the pull's bottom edge.
		// With a height of 104 and an offset of 150 it moves down 46 plus getMoreTranslation().
		if (offset > loadingView.getHeight()) {
			loadingView.setTranslationY(offset - loadingView.getHeight() + getMoreTranslation());
		} else {
			loadingView.setTranslationY(baseTranslation);
		}
		invalidate();
	}

	protected float getMoreTranslation() {
		return baseTranslation;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Hides the loading view until the first pull reports an offset.
		loadingView.setVisibleHeight(0); // 不显示loading
	}

	public void setAnimColor(int color) {
		loadingView.setLoadingColor(color);
	}
}
