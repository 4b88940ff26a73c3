/*
 * Fills one episode's list item view from a ProtoEpisode and the owning activity's state. It sets
 * the active marker, the duration label, the thumbnail and its foreground, the type indicator, the
 * check mark and a click listener. The class is itself a (View, ProtoEpisode, Int) -> Unit, so it
 * can be passed as a plain function, and invoke only forwards to bindEpisode. selectedIndex and
 * deleteMode are read at bind time, so the view shows them as of its last bind.
 */
package com.iqiyi.pizza.scene

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.ImageLoader2
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.RoundImageView
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.FontRegistry

internal class EpisodeBinder(val activity: ProtoPreviewActivity) : (View, ProtoEpisode, Int) -> Unit {

    override fun invoke(container: View, item: ProtoEpisode, position: Int) {
        bindEpisode(container, item, position)
    }

    fun bindEpisode(container: View, item: ProtoEpisode, position: Int) {
        container.run {
            findViewById<ImageView>(ViewIds.iv_episode_active).run {
                // Passes true only for the item at the activity's selectedIndex, and never while
                // delete mode is on.
                setVisibleOrInvisible(this,
                        (position == activity.selectedIndex && !activity.deleteMode))
            }
            //show movie duration
            findViewById<TextView>(ViewIds.tv_episode_duration).run {
                val durationText = activity.resources.getString(R.string.proto_episode_duration)
                // Converts milliseconds to whole seconds by rounding: 2400 ms gives 2, 2600 ms
                // gives 3 and 400 ms gives 0.
                val durationInSec = Math.round(item.actualDuration.toFloat() / 1000)
                // A result of zero or less is shown as 10 instead.
                text = String.format(durationText, if(durationInSec > 0) durationInSec else 10)
            }
            findViewById<TextView>(ViewIds.tv_episode_duration).run {
                setTypeface(FontRegistry.getDinTypeFace())
            }
            // The thumbnail foreground is only set on versions newer than M.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                findViewById<RoundImageView>(ViewIds.iv_episode_thumbnail).run {
                    // An episode with no video path (null or empty) has its foreground cleared,
                    // and a recorded episode gets the cover overlay.
                    foreground = if (item.videoPath.isNullOrEmpty()) {
                        null
                    } else {
                        activity.resources.getDrawable(R.drawable.sp_proto_cover_fg)
                    }
                }
            }
            if(item.isUserDefined()) {
                findViewById<ImageView>(ViewIds.iv_episode_type_indicator).run {
                    setVisibleOrInvisible(this, true)
                }
                // Typed Any because it holds either the unrecorded placeholder drawable or the
                // episode's thumbnail, and loadObject accepts both.
                val frameCover: Any = if(item.videoPath.isNullOrEmpty()) {
                    activity.resources.getDrawable(R.drawable.sp_proto_cover_user_unrecorded_fg)
                } else { item.thumbnail }
                ImageLoader2.with(activity)
                        .loadObject(frameCover)
                        .into(findViewById<RoundImageView>(ViewIds.iv_episode_thumbnail))

                findViewById<ImageView>(ViewIds.iv_episode_is_selected).run {
                    setVisibleOrInvisible(this, item.isInSelectMode)
                }
                findViewById<ImageView>(ViewIds.iv_episode_is_selected).run {
                    // The check mark image follows isSelected, and its visibility was set just
                    // above from isInSelectMode.
                    val selectedImg =
                            if(item.isSelected) {
                                R.mipmap.ic_proto_episode_checked
                            } else {
                                R.mipmap.ic_proto_episode_unchecked
                            }
                    this.setImageDrawable(activity.resources.getDrawable(selectedImg))
                }

            } else {
                // non user-defined
                findViewById<ImageView>(ViewIds.iv_episode_type_indicator).run {
                    // Non user-defined episodes never show the type indicator or the check mark,
                    // and they load their thumbnail with load instead of loadObject.
                    setVisibleOrInvisible(this, false)
                }
                findViewById<ImageView>(ViewIds.iv_episode_is_selected).run {
                    setVisibleOrInvisible(this, false)
                }

                ImageLoader2.with(activity)
                        .load(item.thumbnail)
                        .into(findViewById<RoundImageView>(ViewIds.iv_episode_thumbnail))
            }
            // A new listener on each bind captures this item and position, so a click acts on the
            // values from the last bind.
            setOnClickListener(EpisodeClickListener(binder = this@EpisodeBinder, episode = item, position = position))
        }
    }
}
