/*
 * Callback for keypad key events, with hooks for keyboard creation and dismissal.
 */
package com.iqiyi.finance.wrapper.utils.keyboard;

/**
 * 所有按键的回调通知
 */
public abstract class WOnKeyClickCallBack {

	public abstract void onClickCallBack(int keyEven, Object num);

	/**
	 * 键盘窗口创建完成
	 */
	public abstract void onKeyBoardCreated();

	public abstract void onKeyBoardDismiss();

}
