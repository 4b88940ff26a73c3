/*
 * Receives the clicked view, its row model and a click-type string.
 */
package com.iqiyi.commonbusiness.ui.adapter.inter;

import android.view.View;

public interface AdapterItemClickListener<T> {

    void onItemClickListener(View v, TypeViewModel<T> typeViewModel, String clickType);

}
