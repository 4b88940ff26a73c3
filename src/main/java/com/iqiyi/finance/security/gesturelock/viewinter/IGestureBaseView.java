/*
 * Base view contract for gesture screens that adds access to a Context.
 */
package com.iqiyi.finance.security.gesturelock.viewinter;

import android.content.Context;

import com.iqiyi.finance.wrapper.base.IBalanceBaseView;

public interface IGestureBaseView<T> extends IBalanceBaseView<T> {

    Context getViewContext();
}
