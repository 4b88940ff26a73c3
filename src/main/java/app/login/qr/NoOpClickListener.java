/*
 * Click listener whose onClick does nothing; it only keeps a reference to its owning fragment.
 */
package app.login.qr;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final PwdLoginBaseFragment owner;

	NoOpClickListener(PwdLoginBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// 不做操作
	}
}
