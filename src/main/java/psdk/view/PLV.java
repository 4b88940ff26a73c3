/*
 * Plain View drawn as a colored line whose background is chosen once, at construction, from the
 * line_level styled attribute. Every constructor ends in readAttributes, which maps the level to
 * one of the PsdkUIBean line colors or to a fixed default.
 */
package psdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.passportsdk.config.PsdkUIController;

import app.util.CommonUtils2;
import psdk.resource.PsdkStyleable;

public class PLV extends View {

	public PLV(Context context) {
		// Chains through the two-argument constructor to the three-argument one, so a line built
		// in code reads no XML attributes.
		this(context, null);
	}

	private void readAttributes(Context ctx, AttributeSet attrs,int defStyleAttr,int defStyleRes) {
		TypedArray typedArray = ctx.obtainStyledAttributes(attrs, PsdkStyleable.PLV,
				defStyleAttr, defStyleRes);
		// 3 is the default when line_level is absent; it has no case of its own and lands in the
		// divide-line branch.
		int level = typedArray.getInt(PsdkStyleable.PLV_line_level, 3);
		typedArray.recycle();
		setLineBgOnLevel(level);
	}

	private void applyOtherWayLineColor() {
		setBackgroundColor(CommonUtils2.parseColor (PsdkUIController.getInstance().getUIBean().otherWayLineColor));
	}

	private void applyDivideLineColor() {
		setBackgroundColor(CommonUtils2.parseColor(PsdkUIController.getInstance().getUIBean().devideLineColor));
	}

	private void applyMiddleLineColor() {
		setBackgroundColor(CommonUtils2.parseColor(PsdkUIController.getInstance().getUIBean().middleLineColor));
	}

	private void applyDefaultLineColor() { // 默认
		setBackgroundColor(0xffeeeeee);
	}

	private void applyEditTextLineColor() {
		setBackgroundColor(CommonUtils2.parseColor(PsdkUIController.getInstance().getUIBean().editTextLineColor));
	}

	/**
	 * Levels 1, 2, 4 and 5 have their own colors; 3, 0, 6 or any other value uses devideLineColor.
	 * Example: level 5 sets the fixed 0xffeeeeee without consulting the UI bean.
	 */
	private void setLineBgOnLevel(int level){
		switch (level) {
			case 1:
				applyEditTextLineColor();
				break;
			case 2:
				applyOtherWayLineColor();
				break;
			case 4:
				applyMiddleLineColor();
				break;
			case 5:
				applyDefaultLineColor();
				break;
			default:
				applyDivideLineColor();
				break;
		}
	}

	public PLV (Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PLV (Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs, defStyleAttr, 0);
	}

	@TargetApi(21)
	public PLV (Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		readAttributes(context, attrs, defStyleAttr, defStyleRes);
	}
}
