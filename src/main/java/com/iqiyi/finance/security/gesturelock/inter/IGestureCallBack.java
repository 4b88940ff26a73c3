/*
 * Single-method callback that passes on a request code, a result code and a verify flag.
 */
package com.iqiyi.finance.security.gesturelock.inter;

public interface IGestureCallBack {
	void onActivityResult(int requestCode, int resultCode, boolean isVerify);
}
