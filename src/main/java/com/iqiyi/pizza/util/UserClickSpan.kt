/*
 * Underline-free clickable span for a user name; a tap reports that user to the optional callback.
 */
package com.iqiyi.pizza.util

import android.text.SpannableStringBuilder
import android.view.View
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.text.NoUnderlineClickableSpan
import kotlin.jvm.internal.Ref

// 用户 点击
class UserClickSpan constructor(
        private val userId: Long,
        private val userName: String,
        private val nameRef: Ref.ObjectRef<*>,
        private val builder: SpannableStringBuilder,
        private val avatarRef: Ref.ObjectRef<*>,
        private val onUserClick: ((user: UserProfile) -> Unit)?
) : NoUnderlineClickableSpan() {
    override fun onClick(widget: View) {
        // Builds a fresh UserProfile from the stored id and name on every tap; nothing happens
        // without a callback.
        onUserClick?.invoke(UserProfile(userId, userName))
    }
}
