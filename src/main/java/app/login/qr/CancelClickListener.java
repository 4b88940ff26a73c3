/*
 * Click listener that only sends a "psprt_cncl" click pingback tagged with the page key given at
 * construction, and does nothing else.
 */
package app.login.qr;

import android.view.View;

import app.util.PingbackSender;

class CancelClickListener implements View.OnClickListener {
	final PwdLoginBaseFragment owner;
	final String pageKey;

	CancelClickListener(PwdLoginBaseFragment owner, String pageKey) {
		this.owner = owner;
		this.pageKey = pageKey;
	}

	@Override
	public void onClick(View v) {
		PingbackSender.click("psprt_cncl", pageKey);
	}
}
