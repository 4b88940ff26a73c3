/*
 * Forwards a tap on a login icon to the adapter's listener with that icon's key, and does nothing
 * when no listener is set.
 */
package account.lite.ui;

import android.view.View;

class IconClickListener implements View.OnClickListener {
	
	final LoginIconAdapter adapter;
	final String key;
	
	IconClickListener(LoginIconAdapter adapter, String key) {
		this.adapter = adapter;
		this.key = key;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(key);
		}
	}
}
