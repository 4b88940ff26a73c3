/*
 * Handles a tap on the register link: hides the keyboard first, then asks the phone activity to
 * show the REGISTER page by its ordinal, passing null.
 */
package account.ui.page;

import android.view.View;

import app.account.ui.AccountFlowHelper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;

class RegisterClickListener implements View.OnClickListener {
	final PhoneBaseFragment page;
	final PhoneAccountActivity activity;
	
	RegisterClickListener(PhoneBaseFragment page, PhoneAccountActivity activity) {
		this.page = page;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AccountFlowHelper.hideKeyboard(activity);
		activity.showPageDefault(UiId.REGISTER.ordinal(), null);
	}
}
