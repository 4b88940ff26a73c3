/*
 * Extends the skinned header with a message line and a down arrow beneath it. When vipMode is set,
 * the pull drives a cross-fade between the loading view and that message. Outside vipMode,
 * HeaderView's behaviour applies unchanged. In vipMode the offset falls into three bands split at
 * collapseHeight and expandHeight: the loading view fades in, then fades out while touched, and
 * finally the message fades in. The loading view is kept above the message and is shown again on
 * reset and when a refresh begins.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.widget.R;

public class VipHomeHeaderView extends HeaderWithSkin {

	private TextView messageView;
	private ImageView arrowView;
	private LinearLayout messageLayout;

	private String secondMessage;
	private boolean vipMode;

	private int collapseHeight;
	private int expandHeight;

	@Override
	protected void initViews(Context context) {
		super.initViews(context);
		initSubViews(context);
		// The message layout was added after the loading view, so this puts the loading view back
		// on top.
		loadingView.bringToFront();
	}

	private void initSubViews(Context context) {
		messageView = new TextView(context);
		messageView.setId(R.id.txt);
		messageView.setGravity(Gravity.CENTER_HORIZONTAL);
		messageView.setTextColor(0xB3FFFFFF);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		messageView.setIncludeFontPadding(false);
		messageView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

		arrowView = new ImageView(context);
		arrowView.setImageResource(R.drawable.arrow_down_vip);

		messageLayout = new LinearLayout(context);
		messageLayout.setOrientation(LinearLayout.VERTICAL);
		messageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		messageLayout.addView(messageView);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.width = UIUtils.dip2px(12);
		layoutParams.height = UIUtils.dip2px(12);
		layoutParams.topMargin = UIUtils.dip2px(3);
		messageLayout.addView(arrowView, layoutParams);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = UIUtils.dip2px(38);
		addView(messageLayout, params);
		// INVISIBLE rather than GONE, so the hidden layout still takes part in measuring.
		messageLayout.setVisibility(INVISIBLE); // 初始化不显示
	}

	public void setSecondMessage(String message) {
		secondMessage = message;
	}

	public void setTextColor(int color) {
		messageView.setTextColor(color);
	}

	@Override
	public void onUIReset() {
		super.onUIReset();
		// Puts the refresh threshold back to collapseHeight, since HeaderView.onUIPositionChange
		// sets it to headerHeight on every move.
		indicator.setOffsetToRefresh(collapseHeight);
		loadingView.setTranslationY(0);
		loadingView.setAlpha(1.0f);
		loadingView.startLoading();
	}

	@Override
	public void onUIRefreshBegin() {
		super.onUIRefreshBegin();
		loadingView.setVisibility(View.VISIBLE);
		// Centres the loading view inside the refresh offset, then adds getMoreTranslation(). An
		// offset of 156 and a height of 104 give 26 plus that shift.
		loadingView.setTranslationY((indicator.getOffsetToRefresh() - loadingView.getHeight()) / 2f + getMoreTranslation());
		loadingView.startLoading();
		loadingView.setAlpha(1.0f);
	}

	@Override
	public void onUIStatusChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
		if (!vipMode) {
			super.onUIStatusChange(isUnderTouch, status);
		} else {
			int offset = indicator.getCurrentPos();
			if (offset < collapseHeight) {
				loadingView.setVisibility(View.VISIBLE);
				// Fades the loading view in. A collapseHeight of 100 and an offset of 40 give an
				// alpha of 0.4.
				loadingView.setAlpha(offset / (float) collapseHeight);
				messageLayout.setAlpha(0f);
				messageLayout.setVisibility(View.GONE);
				messageLayout.setTranslationY(offset - messageLayout.getHeight() + getMoreTranslation());
			} else if (offset < expandHeight) {
				messageLayout.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				if (isUnderTouch) {
					// Fades the loading view out while the finger is down. With collapse 100,
					// expand 200 and offset 150 the alpha is 0.5. Once released, the view stays
					// fully opaque.
					loadingView.setAlpha((expandHeight - offset) / (float) (expandHeight - collapseHeight));
				} else {
					loadingView.setAlpha(1.0f);
				}
			} else {
				loadingView.setVisibility(View.INVISIBLE);
				messageView.setText(secondMessage);
				messageLayout.setVisibility(View.VISIBLE);
				messageView.setVisibility(View.VISIBLE);
				arrowView.setVisibility(View.VISIBLE);
				int dip2px = UIUtils.dip2px(120);
				// Alpha rises from 0 at expandHeight to 1 at 120 dp. With an expandHeight of 200
				// and 120 dp as 360 px, an offset of 280 gives 0.5.
				float alpha = (offset - expandHeight) / (float) (dip2px - expandHeight);
				messageLayout.setAlpha(alpha);
				messageView.setAlpha(alpha);
				arrowView.setAlpha(alpha);
			}
			if (indicator.isStoppedAwayFromStart()) {
				loadingView.startLoading();
			}
			// Unlike HeaderView, the visible height is fixed at 300 instead of following the
			// offset. The translation below matches HeaderView's.
			loadingView.setVisibleHeight(300);
			if (offset > loadingView.getHeight()) {
				loadingView.setTranslationY(offset - loadingView.getHeight() + getMoreTranslation());
			} else {
				loadingView.setTranslationY(baseTranslation);
			}
			invalidate();
		}
	}
}
