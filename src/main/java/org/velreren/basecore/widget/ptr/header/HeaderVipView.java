/*
 * Places a full-width image behind the HeaderView loading view, fills it from a URL set as the
 * view's tag, and stretches it downward as the header is pulled. getMoreTranslation is overridden
 * so the loading view sits a further 41 lower once the pull passes its height.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

public class HeaderVipView extends HeaderView {

	private QiyiDraweeView vipImage;
	private String backgroundUrl;

	private int imageHeight;

	protected HeaderVipView() {
		super(null);
	}

	@Override
	protected void initViews(Context context) {
		// The image is added before super.initViews adds the loading view, so the loading view
		// draws on top. These fields have no initializers because this method runs during the
		// super constructor.
		vipImage = new QiyiDraweeView(context);
		imageHeight = UIUtils.dip2px(context, 170);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
		addView(vipImage, params);
		super.initViews(context);
	}

	@Override
	protected float getMoreTranslation() {
		return UIUtils.dip2px(41);
	}

	public void setBackgroundUrl(String backgroundUrl) {
		// A repeated non-null URL is ignored, while a null URL is never skipped.
		if (backgroundUrl != null && TextUtils.equals(backgroundUrl, this.backgroundUrl)) {
			return;
		}
		this.backgroundUrl = backgroundUrl;
		// The image is hidden whenever StringUtils.isEmpty reports the URL as empty.
		vipImage.setVisibility(StringUtils.isEmpty(backgroundUrl) ? View.GONE : View.VISIBLE);
		// The URL reaches the loader only as the view's tag, which is set before displayImage is
		// called.
		vipImage.setTag(backgroundUrl);
		ImageLoader.displayImage(vipImage);
	}

	@Override
	public void onUIStatusChange(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
		super.onUIStatusChange(isUnderTouch, status);
		ViewGroup.LayoutParams layoutParams = vipImage.getLayoutParams();
		int offset = indicator.getCurrentPos();
		// The image grows to imageHeight, which is 170 dp in pixels, plus the pull offset. At an
		// offset of 0 the height is left as it was.
		if (offset > 0) {
			layoutParams.height = imageHeight + offset;
			vipImage.requestLayout();
		}
	}
}
