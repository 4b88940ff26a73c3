/*
 * Click listener that logs a "CoAttack_tip_cancel" pingback for the CoAttack_tip page, then
 * finishes the activity held by the owning fragment.
 */
package app.login.qr;

import android.view.View;

import app.util.PingbackSender;

class FinishClickListener implements View.OnClickListener {
	final PwdLoginBaseFragment owner;

	FinishClickListener(PwdLoginBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		PingbackSender.click("CoAttack_tip_cancel", "CoAttack_tip");
		owner.activity.finish();
	}
}
