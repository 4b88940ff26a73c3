/*
 * Feeds a RecyclerView with MusicInfo rows and, while more pages may come, one extra footer row
 * that shows load-more progress. Callers fill the list with setData, setDataWithKey or appendData.
 * They drive each row's playback through the set*Position and reset methods, which write playState
 * on the items and rebind only the rows they change. MusicHolder turns each item's playState,
 * state, loading and collected fields into icons, colors, animations and click listeners. The
 * footer reads the shared loadState, and setLoadState decides whether the footer row exists, so
 * itemCount and the view types depend on it.
 */
package com.iqiyi.pizza.music

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Audio
import com.iqiyi.pizza.data.model.MusicInfo
import com.iqiyi.pizza.discovery.music.MusicRefActivity
import com.iqiyi.pizza.util.AppDirectories
import com.iqiyi.pizza.util.UrlUtils2
import com.iqiyi.pizza.util.inflate2
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.loadWithRadius
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.MediaFileUtils
import kotlinx.android.synthetic.main.item_music.view.*
import kotlinx.android.synthetic.main.view_recycler_footer.view.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * relatedEnabled decides only whether each row shows its related button. viewController does the
 * reporting, turns music into audio and gives the source names when opening the reference screen.
 */
class MusicAdapter(internal val context: Context,
                   private val relatedEnabled: Boolean,
                   internal val viewController: MusicViewController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal var listener: MusicListener? = null
    internal val musicList = mutableListOf<MusicInfo>()
    /**
     * Footer state read by bindFooter: 0 hidden, 1 loading, 2 failure, anything else nothing more.
     * It changes through setLoadState, and onBindViewHolder forces it to 0 when the footer is the
     * only row.
     */
    private var loadState = 0
    private var selectedId: Long = -1
    /**
     * While true, the footer adds one row to itemCount, so changing it shifts which position is
     * the footer.
     */
    private var hasMore: Boolean = true
    /**
     * Search key stored by setDataWithKey and used to highlight titles when sourceType is 4;
     * setData keeps the key already stored.
     */
    private var dataKey: String? = null
    internal var displayMode: Int = 0
    /**
     * Replaced by every setData call; bindItem and openMusicRef read it.
     */
    internal var sourceType: Int = 0

    companion object {
        private const val ITEM_TYPE = 0
        private var FOOTER_TYPE = 1

        /**
         * Computed once, when the companion object is first used, from the shared app context.
         * bindItem looks in this directory for a file named by the music id.
         */
        val MUSIC_DIR = AppDirectories.getMusicDir(AppContext.sharedInstance).absolutePath
        val musicCacheDir = AppDirectories.getMusicDir(AppContext.sharedInstance).absolutePath + File.separator + "cache"
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is the footer only while hasMore is true. For example, 5 items with
        // hasMore give itemCount 6, so position 5 is the footer and 0 to 4 are items.
        return if (hasMore && position + 1 == itemCount) FOOTER_TYPE else ITEM_TYPE
    }

    override fun getItemCount(): Int {
        return musicList.size + if (hasMore) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Logger2.debug(MusicAdapter::class.java, "onBindViewHolder" + " position: " + position)
        when (holder) {
            is MusicHolder -> holder.bindItem(position, musicList[position])
            is FooterViewHolder -> {
                // Position 0 can be the footer only when the list is empty. loadState is then
                // reset to 0, so the footer is hidden instead of showing a spinner or an old
                // message.
                if (position == 0) {
                    loadState = 0
                }
                holder.bindFooter(loadState)
            }
        }
    }

    /**
     * Any view type other than ITEM_TYPE gets a footer holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE) {
            val view = viewGroup.inflate2(R.layout.item_music, false)
            MusicHolder(view)
        } else {
            val view = viewGroup.inflate2(R.layout.view_recycler_footer)
            FooterViewHolder(view)
        }
    }

    fun getContext() = context

    /**
     * Positions outside the list are ignored, so an old index from the player does nothing.
     */
    fun clearPlayState(pos: Int) {
        if (pos >= 0 && pos < musicList.size) {
            musicList[pos].playState = 0
            this.notifyItemChanged(pos)
        }
    }

    /**
     * Every row whose playState is not 0 is set back to 0 and rebound. Rows already at 0 are left
     * alone, so they are not rebound for nothing.
     */
    fun resetPlayStates() {
        for ((index, _) in musicList.withIndex()) {
            if (musicList[index].playState == 1) {
                musicList[index].playState = 0
                this.notifyItemChanged(index)
            } else if (musicList[index].playState == 2) {
                musicList[index].playState = 0
                this.notifyItemChanged(index)
            } else if (musicList[index].playState == 0) {
                // already reset, nothing to notify
            } else {
                musicList[index].playState = 0
                this.notifyItemChanged(index)
            }
        }
    }

    /**
     * Exactly one row is marked as playing (1), and every other row that is not 0 is cleared. A
     * position outside the list clears all rows and marks none.
     */
    fun setPlayingPosition(position: Int) {
        for ((index, _) in musicList.withIndex()) {
            if (index == position) {
                musicList[index].playState = 1
                this.notifyItemChanged(index)
            } else {
                if (musicList[index].playState != 0) {
                    musicList[index].playState = 0
                    this.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Any running animation is cancelled and the view is rewound to progress 0 before the asset is
     * swapped. selected true loads the uncollect asset, false the collect asset.
     */
    private fun updateCollectAnimation(animationView: LottieAnimationView, selected: Boolean) {
        if (animationView.isAnimating) {
            animationView.cancelAnimation()
        }
        animationView.progress = 0f
        val animationName = if (selected) "music_uncollect.json" else "music_collect.json"
        animationView.setAnimation(animationName)
    }

    /**
     * Same pattern as setPlayingPosition, with state 4. bindPlayState shows state 4 with the play
     * icon and the visible use button.
     */
    fun setPausedPosition(position: Int) {
        for ((index, _) in musicList.withIndex()) {
            if (index == position) {
                musicList[index].playState = 4
                this.notifyItemChanged(index)
            } else {
                if (musicList[index].playState != 0) {
                    musicList[index].playState = 0
                    this.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Only a real change does anything. State 3 sets hasMore to false and removes the footer row;
     * any other state brings it back. Because itemCount may change, the whole list is refreshed
     * rather than one item.
     */
    fun setLoadState(state: Int) {
        if (loadState != state) {
            loadState = state
            // state 3 means there is nothing more to load
            hasMore = loadState != 3

            this.notifyDataSetChanged()
        }
    }


    fun setData(sourceType: Int, newData: List<MusicInfo>) {
        Logger2.debug(MusicAdapter::class.java, "music setData")

        this.musicList.clear()
        this.musicList.addAll(newData)
        this.sourceType = sourceType
        this.notifyDataSetChanged()
    }

    fun isHasMore(): Boolean {
        return this.hasMore
    }

    /**
     * Like setData, but it also stores the key that titles are highlighted with when sourceType is
     * 4.
     */
    fun setDataWithKey(sourceType: Int, newData: List<MusicInfo>, key: String) {
        Logger2.debug(MusicAdapter::class.java, "music setData")

        this.musicList.clear()
        this.musicList.addAll(newData)
        this.sourceType = sourceType
        this.dataKey = key
        this.notifyDataSetChanged()
    }

    /**
     * Marks one row as loading (2) and clears every other row that is not 0.
     */
    fun setLoadingPosition(position: Int) {
        for ((index, _) in musicList.withIndex()) {
            if (index == position) {
                musicList[index].playState = 2
                this.notifyItemChanged(index)
            } else {
                if (musicList[index].playState != 0) {
                    musicList[index].playState = 0
                    this.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Finds the first row whose musicId equals the audio id and copies collected from the audio.
     * If no row matches, nothing changes.
     */
    fun updateCollected(audio: Audio) {
        var position = -1
        for ((i, info) in musicList.withIndex()) {
            if (info.musicId == audio.id) {
                position = i
                break
            }
        }
        if (position >= 0) {
            musicList[position].collected = audio.collected
            notifyItemChanged(position)
        }
    }

    /**
     * Only rebinds pos, so the caller must already have updated that item in musicList.
     */
    fun notifyMusicChanged(pos: Int, music: MusicInfo) {
        notifyItemChanged(pos)
    }

    /**
     * Appends without removing duplicates. notifyDataSetChanged rebinds every row, the footer
     * included.
     */
    fun appendData(newData: List<MusicInfo>) {
        musicList.addAll(newData)
        this.notifyDataSetChanged()
    }

    inner class MusicHolder(view: View) : RecyclerView.ViewHolder(view) {

        internal val adapter: MusicAdapter
            get() = this@MusicAdapter

        /**
         * item_music_collection shows only when the music is neither downloaded (state 0) nor
         * collected; lv_collect shows in every other case. The asset flag is collected xor
         * collectChanged. A freshly collected item (true, true) loads the collect asset and plays
         * it, while a plain rebind of a collected item (true, false) loads the uncollect asset at
         * frame 0.
         */
        fun updateCollectState(music: MusicInfo, collectChanged: Boolean = false) {
            val collected = music.collected == true
            val isDownloaded = music.state == 0
            itemView.item_music_collection.setVisibleOrGone(!isDownloaded && !collected)
            itemView.lv_collect.setVisibleOrGone(isDownloaded || collected)
            updateCollectAnimation(itemView.lv_collect, collected xor collectChanged)
            if (collectChanged) itemView.lv_collect.playAnimation()
        }

        /**
         * bindDetails runs first and sets the views that depend on state; then the title, the use
         * button background and the listeners are applied. The listeners capture this position, so
         * each bind replaces them.
         */
        fun bindItem(position: Int, music: MusicInfo) {
            bindDetails(music)

            // A TextView scrolls with the MARQUEE ellipsize that bindPlayState sets only while it
            // is selected.
            itemView.item_music_title.isSelected = true
            // source type 4 highlights the search key in the title
            if (sourceType == 4) {
                itemView.item_music_title.text = UrlUtils2.highlightSearchKey(music.name, dataKey ?: "")
            } else {
                itemView.item_music_title.text = music.name
            }

            val id = music.musicId.toString()
            // The use button looks active when a file named by the music id is in MUSIC_DIR or
            // loading is 2; otherwise it looks inactive.
            if (MediaFileUtils.isFileInDir(id, MUSIC_DIR) || music.loading == 2) {
                itemView.tv_use_music?.setBackgroundResource(R.drawable.bg_btn_use_music)
            } else {
                itemView.tv_use_music?.setBackgroundResource(R.drawable.bg_btn_use_music_unactive)
            }
            itemView.cl_click_area?.setOnClickListener(MusicItemClickListener(this, position, music))
            itemView.tv_use_music?.setOnClickListener(UseMusicClickListener(this, music))
            itemView.item_music_collection?.setOnClickListener(AlreadyOfflineClickListener(this))
            itemView.lv_collect?.setOnClickListener(CollectClickListener(this, music, position))
            itemView.item_music_related?.setOnClickListener(DeleteClickListener(this, music))
            itemView.item_music_related?.setVisibleOrGone(relatedEnabled)

        }

        /**
         * The edit is reported first. The music is then converted, and the first and second parts
         * of the result go to MusicRefActivity. The screen opens only from an Activity context;
         * any other context opens nothing.
         */
        internal fun openMusicRef(music: MusicInfo) {
            viewController.reportMusicEdit(music, sourceType)
            val audio = viewController.convertToAudio(music)
            if (context is Activity) {
                MusicRefActivity.start(context,
                        audio.first,
                        audio.second,
                        1,
                        SourceInfo(viewController.sourcePage, viewController.getActionName(sourceType), "music_ve"))
            }
        }

        /**
         * Refreshes the cover, author, duration and collect views, then sets the icon, the use
         * button and the title scrolling from playState.
         */
        fun bindPlayState(music: MusicInfo) {
            itemView.item_music_icon.loadWithRadius(music.coverUrl?.let { UrlUtils2.appendSizeSuffix(it, 128, 128, 1) }, R.drawable.bg_music_placeholder)
            itemView.item_music_author.text = music.author
            // Formatting in UTC keeps the millisecond duration from being shifted by the device
            // time zone; for example, 95000 gives 01:35.
            itemView.item_music_length.text = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(music.duration);
            updateCollectState(music)
            // The use button container is visible only for states 1, 3 and 4.
            itemView.cv_use_music.visibility = if (music.playState == 3 || music.playState == 1
                    || music.playState == 4) View.VISIBLE else View.GONE
            //resume to unactive state when player state changed
            itemView.cv_use_music.setBackgroundResource(R.drawable.bg_btn_use_music_unactive)

            // -1: no icon, 0/2/4: play icon, 1: stop icon, 3: updated on the main thread
            when (music.playState) {
                -1 -> {
                    itemView.item_music_state.clearAnimation()
                    itemView.item_music_state.setImageDrawable(null)
                }
                0, 2, 4 -> {
                    itemView.item_music_state.clearAnimation()
                    itemView.item_music_state.setImageResource(R.mipmap.ic_music_play)
                }
                1 -> {
                    itemView.item_music_state.clearAnimation()
                    itemView.item_music_state.setImageResource(R.mipmap.ic_music_stop)
                }
                3 -> {
                    // State 3 is applied later on the main thread, and only if the item is still
                    // in state 3 then, so a state set in between wins.
                    launchOnMain {
                        if (music.playState == 3) {
                            itemView.item_music_state.clearAnimation()
                            itemView.item_music_state.setImageResource(R.mipmap.ic_music_play)
                        }
                    }
                }
            }
            // Any state other than -1 and 0 scrolls the title; those two end it with an ellipsis
            // instead.
            if (music.playState != -1 && music.playState != 0) {
                itemView.item_music_title.ellipsize = TextUtils.TruncateAt.MARQUEE
            } else {
                itemView.item_music_title.ellipsize = TextUtils.TruncateAt.END
            }
        }

        /**
         * bindPlayState, called here, sets the duration text again, and its UTC text is the one
         * that stays. Downloaded music (state 0) gets full colors and the play icon. Any other
         * state dims the cover to alpha 153 of 255, about 60 percent, grays the text and hides the
         * play icon.
         */
        private fun bindDetails(music: MusicInfo) {
            itemView.item_music_icon.loadWithRadius(music.coverUrl?.let { UrlUtils2.appendSizeSuffix(it, 128, 128, 1) }, R.drawable.bg_music_placeholder)
            itemView.item_music_author.text = music.author
            itemView.item_music_length.text = SimpleDateFormat("mm:ss").format(music.duration);
            updateCollectState(music)
            bindPlayState(music)
            if (music.loading == 2) {
                itemView.tv_use_music?.setBackgroundResource(R.drawable.bg_btn_use_music)
            }
            if (music.state == 0) {
                itemView.item_music_state.setVisibleOrGone(true)
                itemView.item_music_icon.imageAlpha = 255
                itemView.item_music_title.setTextColor(context.resources.getColor(R.color.colorTextBackground))
                itemView.item_music_author.setTextColor(context.resources.getColor(R.color.colorTextMajor))
                itemView.item_music_length.setTextColor(context.resources.getColor(R.color.colorTextMajor))
            } else {
                itemView.item_music_state.setVisibleOrGone(false)
                itemView.item_music_icon.imageAlpha = 153
                itemView.item_music_title.setTextColor(context.resources.getColor(R.color.colorGrayTitle))
                itemView.item_music_author.setTextColor(context.resources.getColor(R.color.colorGrayMajor))
                itemView.item_music_length.setTextColor(context.resources.getColor(R.color.colorGrayMajor))
            }
        }
    }

    /**
     * Callbacks for the host screen; setListener stores the instance in listener.
     */
    interface MusicListener {
        fun onUseMusic(position: Int, fileId: Int, name: String)
        fun onRelatedMusic(info: MusicInfo, movieName: String)
        fun onPause()
        fun onResume()
    }

    fun setListener(listener: MusicListener?) {
        this.listener = listener
    }

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // 0: hidden, 1: loading, 2: failure, otherwise: nothing more
        fun bindFooter(state: Int) {
            // State 2 shows the failure text with no spinner. State 1 shows the loading text and
            // starts the spinner. Any other value except 0 sets the "none" text but still hides
            // the footer. State 0 only hides the view and leaves the spinner as it was.
            when (state) {
                0 -> itemView.setVisibleOrGone(false)
                2 -> {
                    itemView.tv_load_more.text = itemView.context.resources.getString(R.string.album_load_more_failure)
                    itemView.setVisibleOrGone(true)
                    itemView.iv_load_more_loading.clearAnimation()
                    itemView.iv_load_more_loading.setVisibleOrGone(false)
                }
                1 -> {
                    itemView.tv_load_more.text = itemView.context.resources.getString(R.string.recommendation_public_feed_hint_push_loading)
                    itemView.setVisibleOrGone(true)
                    itemView.iv_load_more_loading.setVisibleOrGone(true)
                    // A new rotation is loaded, assigned and started on every bind, so a recycled
                    // footer begins a fresh spin.
                    val animation = AnimationUtils.loadAnimation(itemView.context, R.anim.anim_ptr_rotate)
                    itemView.iv_load_more_loading.animation = animation
                    itemView.iv_load_more_loading.startAnimation(animation)
                }
                else -> {
                    itemView.tv_load_more.text = itemView.context.resources.getString(R.string.album_load_more_none)
                    itemView.setVisibleOrGone(false)
                    itemView.iv_load_more_loading.clearAnimation()
                    itemView.iv_load_more_loading.setVisibleOrGone(false)
                }
            }
        }
    }
}
