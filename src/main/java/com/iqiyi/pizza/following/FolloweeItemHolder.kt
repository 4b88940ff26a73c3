/*
 * Binds one followee card with an avatar, a nickname, recommendation text and a follow button
 * styled by whether the user already follows them. Tapping follow swaps the label for a spinning
 * loader and hands off to FolloweeItemAction. Tapping close hands off and then reports negative
 * feedback, and tapping the card opens the profile. Every listener captures the pos and profile
 * given to initItem, so a moved item must be rebound to report the right position.
 */
package com.iqiyi.pizza.following

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.data.FeedRepo
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.ext.loadImage
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.profile.UserProfileActivity

import java.io.Serializable

class FolloweeItemHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun initItem(pos: Int, profile: UserProfile, action: FolloweeItemAction) {
        itemView.findViewById<RoundImageView>(R.id.following_followee_icon).loadImage(profile.avatar)

        itemView.findViewById<TextView>(R.id.following_followee_name).text = profile.nickname

        // A null recInfo sets null text, which leaves this line empty.
        itemView.findViewById<TextView>(R.id.following_followee_info).text = profile.recInfo?.description

        val followView = itemView.findViewById<TextView>(R.id.following_followee_follow)

        if (profile.isFollowedByMe) {
            followView.text = itemView.context.getString(R.string.following_followed)
            followView.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_following_followed)
        } else {
            followView.text = itemView.context.getString(R.string.following_follow)
            followView.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_following_follow)
        }

        followView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The label is cleared so only the loader shows; only the next initItem call
                // restores the label and hides the loader.
                followView.text = ""
                itemView.findViewById<ImageView>(R.id.following_followee_loading).visibleOrGone(true)
                itemView.findViewById<ImageView>(R.id.following_followee_loading).apply {
                    startAnimation(AnimationUtils.loadAnimation(followView.context, R.anim.anim_ptr_rotate))
                }
                action.onFollowClick(v, pos)
            }
        })

        itemView.findViewById<ImageView>(R.id.following_followee_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                action.onCloseClick(pos)
                // The parent is notified before the feedback report, which uses the uid captured
                // at bind time.
                FeedRepo.sendFolloweeNegativeFeedback(v.context, profile.uid)
            }
        })

        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only uid and nickname are passed on, not the whole profile.
                val userProfile = UserProfile(profile.uid, profile.nickname)
                itemView?.context.let {
                    it?.apply {
                        val profileIntent = Intent(this, UserProfileActivity::class.java).apply {
                            putExtra("key_user", userProfile as Serializable)
                        }

                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (this !is Activity) {
                            profileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        startActivity(profileIntent)
                    }
                }
            }

        })

        // Holders are recycled, so a loader left spinning by an earlier follow tap on this view is
        // hidden and stopped on every bind.
        itemView.findViewById<ImageView>(R.id.following_followee_loading).visibleOrGone(false)
        itemView.findViewById<ImageView>(R.id.following_followee_loading).apply { clearAnimation() }
    }
}
