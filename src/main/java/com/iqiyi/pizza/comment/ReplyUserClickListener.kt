/*
 * Opens the profile of the author of the comment being replied to, taking the user from
 * comment.replyComment. The launch is tagged with a SourceInfo built from the adapter's pageName
 * and comment_blk.
 */
package com.iqiyi.pizza.comment

import android.app.Activity
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.profile.UserProfileActivity
import java.io.Serializable

class ReplyUserClickListener(private val holder: CommentItemBinder, private val comment: CommentInfo) : View.OnClickListener {
    override fun onClick(v: View?) {

        holder.adapter.run {
            Intent(mContext, UserProfileActivity::class.java)
                    .apply {
                        putExtra("key_user", comment.replyComment?.user as Serializable)
                        putExtra("extra_source_info", SourceInfo(pageName, "comment_blk"))
                        // The flag is needed because a non-Activity mContext cannot start an
                        // activity without a new task.
                        if (mContext !is Activity) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    }
                    .run {
                        mContext.startActivity(this)
                    }
        }
    }
}
