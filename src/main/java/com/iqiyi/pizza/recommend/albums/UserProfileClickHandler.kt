/*
 * Opens the profile screen of an author shown on a card, passing the profile as an extra under
 * key_user. Nothing happens when the owning fragment has no context.
 */
package com.iqiyi.pizza.recommend.albums

import android.app.Activity
import android.content.Intent
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.profile.UserProfileActivity
import java.io.Serializable

/**
 * 显示UP信息时的点击
 */
internal class UserProfileClickHandler(
        private val mAdapter: AlbumCardBinder
) : (Int, UserProfile) -> Unit {

    override fun invoke(index: Int, author: UserProfile) {
        mAdapter.owner.context?.let {
            val intent = Intent(it, UserProfileActivity::class.java)
            // The cast to non-null Serializable throws if the profile does not implement it.
            intent.putExtra("key_user", author as Serializable)
            if (it !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            it.startActivity(intent)
        }
    }

}
