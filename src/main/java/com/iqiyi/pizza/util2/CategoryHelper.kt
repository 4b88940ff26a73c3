/*
 * Category helpers: comparing optional text, and looking up a category's name by its id.
 */
package com.iqiyi.pizza.util2

import android.text.TextUtils
import com.iqiyi.pizza.data.model.Category

object CategoryHelper {
    /** The callers' name for this object. */
    val instance: CategoryHelper get() = this
    fun isSameText(a: String?, b: String?): Boolean {
        // Null and empty count as equal, so null against "" gives true; any other pair goes to
        // TextUtils.equals.
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            //两个都是空, 默认相等
            return true
        }
        return TextUtils.equals(a, b)
    }

    /**
     * A null or empty list gives "", while an id missing from a non-empty list gives null; when
     * several categories share the id, the first one's name wins.
     */
    fun findCategoryNameById(categories: ArrayList<Category>?, id: Int): String? {
        if (categories.isNullOrEmpty()) {
            return ""
        }

        val resultList = arrayListOf<Category>()
        for (category in categories) {
            if (category.id == id) {
                resultList.add(category)
            }
        }

        if (resultList.isEmpty()) {
            return null
        }

        return resultList[0].name
    }
}
