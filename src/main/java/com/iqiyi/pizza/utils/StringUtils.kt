package com.iqiyi.pizza.utils

import android.text.TextUtils
import com.iqiyi.pizza.data.model.Category

object StringUtils {

    /**
     * 字符串逻辑相等判断，null值和""值逻辑相等
     */
    fun isEquivalent(s1: String?, s2: String?): Boolean {
        // null and "" count as equal to each other. Every other pair goes to TextUtils.equals.
        return if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {
            true
        } else {
            TextUtils.equals(s1, s2)
        }
    }

    /**
     * get category name.
     * @param categoryList category list
     * @param categoryId category id
     * @return category name, "" for an empty list, null if not found
     */
    fun findCategoryNameWithId(categoryList: ArrayList<Category>?, categoryId: Int): String? {
        // A null or empty list gives "". A non-empty list with no matching id gives null. With
        // duplicate ids the first match wins.
        if (categoryList.isNullOrEmpty()) return ""
        return categoryList?.filter { it.id == categoryId }?.takeIf { it.isNotEmpty() }?.get(0)?.name
    }
}
