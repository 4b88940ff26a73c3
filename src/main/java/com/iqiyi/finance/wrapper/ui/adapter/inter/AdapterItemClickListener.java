package com.iqiyi.finance.wrapper.ui.adapter.inter;

import android.view.View;

/**
 * The whole-row click from BaseViewHolder passes "holder_click" as the action.
 */
public interface AdapterItemClickListener<T> {

    /**
     * item点击反馈接口
     *
     * @param view   点击的view
     * @param item   view对应的视图辅组实体类
     * @param action 操作类型 与adapter一同实现，可区分holder内部多个可点击的view的不同效果
     */
    void onItemClickListener(View view, TypeViewModel<T> item, String action);
}
