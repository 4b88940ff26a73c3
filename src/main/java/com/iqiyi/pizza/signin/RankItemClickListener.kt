/*
 * Handles a tap on one ranking row: it reports the click under the host fragment's list type, then
 * opens UserProfileActivity for that row's profile with source info attached.
 */
package com.iqiyi.pizza.signin

import android.app.Activity
import android.content.Intent
import android.view.View
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.UserProfile
import com.iqiyi.pizza.profile.UserProfileActivity
import com.iqiyi.pizza.statistics.PingbackReporter
import java.io.Serializable

internal class RankItemClickListener(private val profile: UserProfile,
                            private val host: RankItemBinder,
                            private val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        var fr_name: String = "wrank_show"
        // Any type other than wrankType, such as mrankType, is reported as mrank_show.
        if (host.fragment.currentType == GoldRankFragment.wrankType) {
            fr_name = "wrank_show"
        } else {
            fr_name =  "mrank_show"
        }
        PingbackReporter.reportCoinRank(fr_name, "person_click", profile.uid.toString())
        val context = host.fragment.activity
        // The click is still reported when the fragment has no activity; only the navigation is
        // skipped.
        context ?: return
        val intent = Intent(context, UserProfileActivity::class.java)
        // The cast throws at runtime if the profile instance is not Serializable.
        intent.putExtra("key_user", profile as Serializable)
        var name  = "wrank_show"
        if (host.fragment.currentType != GoldRankFragment.wrankType) {
            name = "mrank_show"
        }
        intent.putExtra("extra_source_info", SourceInfo("coin_rank", name, "person_click"))

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        context.startActivity(intent)
    }

}
