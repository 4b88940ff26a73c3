/*
 * Underline-free clickable span for a user link; tapping it reports the user through an optional
 * callback.
 */
package com.iqiyi.pizza.util

import android.text.SpannableStringBuilder
import android.view.View
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.text.NoUnderlineClickableSpan
import kotlin.jvm.internal.Ref

class UserLinkClickSpan(
        private val userId: Long,
        private val userName: String,
        private val nameRef: Ref.ObjectRef<*>,
        private val builder: SpannableStringBuilder,
        private val avatarRef: Ref.ObjectRef<*>,
        private val onUserClick: ((user: UserProfile) -> Unit)?
) : NoUnderlineClickableSpan() {
    override fun onClick(widget: View) {
        // Each tap creates a new UserProfile from userId and userName; a null callback ignores the
        // tap.
        onUserClick?.invoke(UserProfile(userId, userName))
    }
}
