/*
 * Reacts to the category fetch result. A non-empty success opens the category picker, while an
 * empty success or an error shows the same toast.
 */
package com.iqiyi.pizza.profile.album

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.data.model.Category
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.util.AndroidUtils

internal class CategoriesObserver<T>(private val owner: AlbumEditFragment) : Observer<Resource<List<Category>>> {

    override fun onChanged(t: Resource<List<Category>>?) {
        if (t?.status == Status.SUCCESS) {
            // Null or empty data counts as failure, and without an activity the toast is skipped
            // via return.
            if (t.data.isNullOrEmpty()) {
                AndroidUtils.showToastWithGravity(
                    context = owner.activity ?: return,
                    msg     = "无法获取专辑分类列表"
                )
            } else {
                owner.callShowCategoryPicker()
                owner.categoryPopup?.show()
            }
        } else if (t?.status == Status.ERROR) {
            AndroidUtils.showToastWithGravity(owner.activity ?: return, "无法获取专辑分类列表")
        }
    }
}
