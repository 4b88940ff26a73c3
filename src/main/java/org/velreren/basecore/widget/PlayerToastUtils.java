/*
 * Builds and shows toasts from a given layout using the application context, filling an optional
 * message view with a spannable or plain string and applying optional backgrounds, gravity,
 * offsets and duration. ShowToastTask carries the same arguments to show a toast when run, and
 * GravityByLinesTask centers a text view's text for one line or aligns it left for more.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.baselib.utils.ui.UIUtils;

public class PlayerToastUtils {

	private static final int toastOffset = UIUtils.dip2px(75f);

	static void showToast(Context context, int layoutId, int backgroundResId,
								 int imageBackgroundResId, int imageResId, Object message,
								 int messageId, int duration, int gravity, int offsetX, int offsetY) {
		String str = "";
		if (context == null || message == null) {
			return;
		}
		Context appContext = context.getApplicationContext();
		Toast toast = makeToast(appContext);
		LayoutInflater inflate = LayoutInflater.from(appContext);
		View view = inflate.inflate(layoutId, null);
		// A message that is neither spannable nor String leaves str empty, so the toast shows the
		// layout without setting any text.
		if (message instanceof SpannableStringBuilder) {
			if (messageId > 0) {
				((TextView)(view.findViewById(messageId))).setText((SpannableStringBuilder)message);
			}
		} else if (message instanceof String) {
			str = (String)message;
		}
		// Text goes in only when a positive message view id was given; a zero or negative id
		// leaves the layout's text untouched.
		if (messageId > 0 && !TextUtils.isEmpty(str)) {
			((TextView)(view.findViewById(messageId))).setText(str);
		}
		// Both values must be positive; imageResId is used as a view id inside the inflated
		// layout, and that view gets the background.
		if (imageBackgroundResId > 0 && imageResId > 0) {
			view.findViewById(imageResId).setBackgroundResource(imageBackgroundResId);
		}
		if (backgroundResId > 0) {
			view.setBackgroundResource(backgroundResId);
		}
		toast.setView(view);
		toast.setGravity(gravity, offsetX, offsetY);
		toast.setDuration(duration);
		toast.show();
	}

	public static Toast makeToast(Context context){
		// API level 25 gets the toast that guards its internal handler; all other levels get a
		// plain Toast.
		if (android.os.Build.VERSION.SDK_INT == 25) {
			return new NougatToast(context);
		} else {
			return new Toast(context);
		}
	}

	/**
	 * Stores showToast's arguments in fields so the call can be made later through run.
	 */
	static final class ShowToastTask implements Runnable {
		Context context;
		int layoutId;
		int backgroundRes;
		int iconBackgroundRes;
		int iconViewId;
		Object message;
		int messageViewId;
		int duration;
		int gravity;
		int xOffset;
		int yOffset;

		@Override
		public void run() {
			PlayerToastUtils.showToast(this.context, this.layoutId, this.backgroundRes, this.iconBackgroundRes, this.iconViewId, this.message, this.messageViewId, this.duration, this.gravity, this.xOffset, this.yOffset);
		}
	}

	static final class GravityByLinesTask implements Runnable {
		TextView textView;

		@Override
		public void run() {
			// A line count of 0, as before layout, counts as a single line.
			if(this.textView.getLineCount() <= 1) {
				this.textView.setGravity(Gravity.CENTER);
			}
			else {
				this.textView.setGravity(Gravity.LEFT);
			}
		}
	}
}
