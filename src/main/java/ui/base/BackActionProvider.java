/*
 * Lets a page say whether it intercepts back and supply its back-click listener.
 */
package ui.base;

import android.view.View;

public interface BackActionProvider {

    /**
     * 是否可以拦截返回操作
     */
    boolean isBackInterceptable();

    /**
     * 获取点击事件
     */
    View.OnClickListener getOnClickListener();
}
