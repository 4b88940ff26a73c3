/*
 * Presenter contract that reports whether it intercepts the back key and supplies a shared click
 * listener.
 */
package com.iqiyi.basefinance.base;

import android.view.View;

/**
 * 所有P层对象都实现的接口
 */
public interface IBasePresenter {

    boolean isSupportKeyBack();

    View.OnClickListener getClickListen();
}
