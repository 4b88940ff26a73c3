/*
 * onActivityResult uses this as the inspection callback, so when an inspection finishes after a
 * secure-detect result, the fragment is left on the forbid layout.
 */
package app.login.verify;

/**
 * Callback: shows the forbid layout.
 */
class RefreshCallback implements InspectCallback {

	final PhoneVerifyEntranceFragment fragment;

	RefreshCallback(PhoneVerifyEntranceFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onFinished(){
		fragment.showForbidden();
	}
}
