/*
 * Paints a background inside the pulled-open part of the loading header. It draws a fill colour
 * when no custom skin is set, then a drawable scaled to the view's width and pinned to the bottom
 * edge of that area. The skin drawable and its measured size are static, so setSkinBg changes them
 * for every instance. A per-instance drawable from setLocalSiteDrawable replaces the skin for this
 * view alone. Sizes are cached after the first draw, and the setters clear those caches.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.velreren.widget.R;

public class HeaderWithSkin extends HeaderView {

	/**
	 * This field is shared by all instances and is loaded once, by the first initViews.
	 */
	protected static Drawable defaultSkinDrawable;
	protected static Drawable skinDrawable;
	private static int skinWidth;
	private static int skinHeight;
	private static boolean skinMeasured;

	protected int localBackgroundColor;
	protected Drawable localDrawable;
	private boolean localDrawableMeasured;
	private int localWidth;
	private int localHeight;

	private boolean alwaysDraw;

	protected HeaderWithSkin() {
		super(null);
	}

	@Override
	protected void initViews(Context context) {
		super.initViews(context);
		// Lets this ViewGroup's onDraw run, which the skin painting depends on.
		setWillNotDraw(false);
		if (defaultSkinDrawable == null) {
			defaultSkinDrawable = context.getResources().getDrawable(R.drawable.default_refresh_bg);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (indicator != null && indicator.getCurrentPos() > 0) {
			canvas.save();
			int height = indicator.getCurrentPos();
			height = height < 0 ? 0 : height;
			// The clip keeps every background draw within the pulled-open height, so nothing
			// spills below the header's visible part.
			canvas.clipRect(0, 0, canvas.getWidth(), height);
			drawLocalBackground(canvas, height);
			drawSkin(canvas, height);
			canvas.restore();
		}
		super.onDraw(canvas);
	}

	private void drawLocalBackground(Canvas canvas, int height) {
		// The colour fill is drawn only while the skin is unset or is the default one. A colour of
		// -1 means no fill.
		if ((skinDrawable == null || skinDrawable == defaultSkinDrawable) && localBackgroundColor != -1) {
			ColorDrawable colorDrawable = new ColorDrawable(localBackgroundColor);
			colorDrawable.setBounds(0, 0, canvas.getWidth(), height);
			colorDrawable.draw(canvas);
		}
	}

	private void drawSkin(Canvas canvas, int height) {
		if (skinDrawable == null) {
			skinDrawable = defaultSkinDrawable;
		}
		// Unless alwaysDraw is true, the default skin is never drawn, which leaves only the colour
		// fill.
		if (!alwaysDraw) {
			if (skinDrawable == defaultSkinDrawable){
				return;
			}
		}
		if (localDrawable != null) {
			// The local drawable is measured through skinWidth and skinHeight, which the skin
			// shares, and keeps its own copy of the size.
			if (!localDrawableMeasured) {
				measureSkin(localDrawable);
				localWidth = skinWidth;
				localHeight = skinHeight;
				localDrawableMeasured = true;
			}
			// The drawable is anchored to the bottom of the open area. With height 200 and a
			// drawable 450 tall, its bounds run from -250 to 200, so a longer pull reveals more of
			// its top.
			localDrawable.setBounds(0, height - localHeight, localWidth, height);
			localDrawable.draw(canvas);
		} else {
			if (!skinMeasured) {
				measureSkin(skinDrawable);
				skinMeasured = true;
			}
			skinDrawable.setBounds(0, height - skinHeight, skinWidth, height);
			skinDrawable.draw(canvas);
		}
	}

	public void setLocalBackgroundColor(int color) {
		this.localBackgroundColor = color;
	}

	/**
	 * Scales the drawable to the measured width while keeping its aspect ratio. A width of 1080
	 * and an intrinsic size of 720 × 300 give a ratio of 1.5 and a height of 450. Before the view
	 * is measured, a width of 0 leaves skinHeight unchanged.
	 */
	private void measureSkin(Drawable drawable) {
		if (drawable == null) {
			return;
		}
		skinWidth = getMeasuredWidth();
		if (skinWidth > 0) {
			float ratio = skinWidth / (float) drawable.getIntrinsicWidth();
			skinHeight = (int) (drawable.getIntrinsicHeight() * ratio);
		}
	}

	public static void setSkinBg(Drawable drawable) {
		if (drawable == null) {
			skinDrawable = defaultSkinDrawable;
		} else if (!drawable.equals(skinDrawable)) {
			skinDrawable = drawable;
		}
		// Forces the next drawSkin to measure the shared skin again.
		skinMeasured = false;
	}

	public void setLocalSiteDrawable(Drawable drawable){
		localDrawable = drawable;
		localDrawableMeasured = false;
	}
}
