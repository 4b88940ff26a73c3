/*
 * Progress dialog that replaces its content with either a toast-style custom layout, with a chosen
 * or default progress drawable, or a footer layout, puts the stored message into that layout's
 * text view, and logs instead of throwing when showing or dismissing fails.
 */
package org.velreren.basecore.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.UIUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.widget.R;

public class MyLoadingDialog extends ProgressDialog {
	private Context context; 
	private String message; 
	private View contentView; 
	private boolean useCustomView;
    private boolean useProgressImage;
	private int progressImageRes;

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			DebugLog.b("MyLoadingDialog", "dismiss:", e);
		}
		// State is cleared even when super.dismiss threw, so the next creation starts with no
		// message and the footer layout unless these are set again.
		this.contentView = null;
		this.message = null;
        this.useCustomView = false;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		context = getContext();
		if (getWindow() == null) {
			return;
		}

		View textView = null;
		if (useCustomView) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            contentView = UIUtils.inflateView(context, R.layout.phone_custom_view_toast_template, null);
			textView = contentView.findViewById(R.id.phone_custom_toast_text);
            // The custom drawable is used only when useProgressImage is set; otherwise the
            // library's own progress image is applied.
            int resId = useProgressImage ? progressImageRes : R.drawable.phone_toast_progress_img;
			((ProgressBar)contentView.findViewById(R.id.phone_custom_toast_img)).setIndeterminateDrawable(context.getResources().getDrawable(resId));
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            contentView = UIUtils.inflateView(context, R.layout.lab_footer, null);
			textView = contentView.findViewById(R.id.textView1);
		}

		contentView.setVisibility(View.VISIBLE);
		// Text is set only when a message exists and the found view is a TextView; otherwise the
		// layout's own text stays.
		if (textView instanceof TextView && message != null && (textView instanceof TextView) ) {
			((TextView)textView).setText(message) ;
		}
		setContentView(contentView);
	}

	@Override
	public void show() {
		try {
			// Any exception from showing is logged and swallowed, so callers never see it.
			super.show();
		} catch (Exception e) {
			DebugLog.b("MyLoadingDialog", "show:", e);
		}
	}

	protected MyLoadingDialog() {
		super(null);
	}
}
