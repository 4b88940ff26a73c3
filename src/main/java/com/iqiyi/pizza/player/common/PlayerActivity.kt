/*
 * Hosts a full-screen video player: it turns launch Intent extras into state on a shared feed view
 * controller, then places a PlayerFragment that plays from that state. The companion's start
 * caches the feed list in FeedRepository and packs the other PlayerParams into extras, and
 * readIntentExtras later reloads those feeds from the cache. Volume keys are handled here, moving
 * a VolumeObserver and the volume_progress view together. On finish the activity returns paging
 * state and the play position as its result. A RedirectManager is initialised while extras are
 * read and destroyed in finish.
 */
package com.iqiyi.pizza.player.common

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.WindowManager
import com.android.share.redirect.RedirectManager
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.data.model.PlayerParams
import com.iqiyi.pizza.player.volume.VolumeObserver
import com.iqiyi.pizza.repository.FeedRepository
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.util2.Logger2 as LogUtils
import com.iqiyi.pizza.util2.StatusBarHelper
import com.iqiyi.pizza.util.ActivityNavigator
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.DisplayHelper
import com.iqiyi.pizza.util.FragmentTransitions
import kotlinx.android.synthetic.main.activity_player.*

class PlayerActivity : BaseSwipeBackActivity<PlayerViewModel>() {
    override fun getViewModelClass(): Class<PlayerViewModel> = PlayerViewModel::class.java

    // A single lazily built fragment, so finish and onBackPressed act on the same instance that
    // onCreate commits.
    private val playerFragment: PlayerFragment by lazy { PlayerFragment() }
    private val viewController: PlayerFeedViewModel by lazy(PlayerViewModelProvider2(this))
    private val manager: RedirectManager by lazy(RedirectManagerFactory(this))
    // Null until onCreate gets past the extras check; the key handler can also create it.
    private var volumeController: VolumeObserver? = null
    private var enabled = true

    /** PlayerListFragment marks whether its player is showing. */
    internal fun setHasPlayer(hasPlayer: Boolean) {
        enabled = hasPlayer
    }

    /**
     * Applies the launch extras to the view controller; returns false when there is nothing to play.
     */
    private fun readIntentExtras(): Boolean {
        if (intent.hasExtra("key_play_position")) {
            // The false argument is passed through to onPositionChanged together with the starting
            // index.
            viewController.onPositionChanged(intent.getIntExtra("key_play_position", 0), false)
        }

        if (intent.hasExtra("key_source_info")) {
            viewController.sourceInfo = intent.getParcelableExtra("key_source_info")
        }

        if (intent.hasExtra("key_source_album_info")) {
            viewController.setAlbum(intent.getParcelableExtra("key_source_album_info"))
        }

        if (intent.hasExtra("key_source_album_id")) {
            viewController.albumId = intent.getLongExtra("key_source_album_id", -1L)
        }

        // An album link (LinkRouter) names its album as LINK_ID.
        (intent.extras?.get("com.iqiyi.pizza.extra.LINK_ID") as? Number)?.let {
            viewController.albumId = it.toLong()
        }

        // Takes the feeds that start put into FeedRepository, and must run before the emptiness
        // check at the end.
        viewController.reloadFeedsFromCache()

        // init has to run before sharedId and inner are read; every call of this method reaches
        // it, which pairs it with destroy in finish.
        manager.init()
        viewController.collectionId = manager.sharedId
        // endReached is the negation of inner, so it is true whenever the manager is not inner.
        viewController.endReached = !manager.inner

        if (intent.hasExtra("key_source_user_id")) {
            viewController.userId = intent.getLongExtra("key_source_user_id", 0)
        }

        if (intent.hasExtra("key_source_topic_id")) {
            viewController.topicId = intent.getLongExtra("key_source_topic_id", 0)
        }

        if (intent.hasExtra("key_source_scene_id")) {
            viewController.sceneId = intent.getLongExtra("key_source_scene_id", 0)
        }

        if (intent.hasExtra("key_source_sticker_id")) {
            viewController.stickerId = intent.getLongExtra("key_source_sticker_id", 0)
        }

        if (intent.hasExtra("key_source_audio_id")) {
            viewController.musicId = intent.getLongExtra("key_source_audio_id", 0)
        }

        if (intent.hasExtra("key_source_comment_id")) {
            // The comment-id extra is stored as the keyword, as the code stands.
            viewController.keyword = intent.getStringExtra("key_source_comment_id")
        }

        if (intent.hasExtra("key_source_search_key")) {
            viewController.searchQuery = intent.getStringExtra("key_source_search_key")
        }

        if (intent.hasExtra("key_page_index")) {
            viewController.pageCursor = intent.getLongExtra("key_page_index", 0)
            // A page index of zero or below becomes null, so a launch with key_page_index 0 or -3
            // leaves no cursor.
            if (viewController.pageCursor != null && viewController.pageCursor!! <= 0) {
                viewController.pageCursor = null
            }
        }

        if (intent.hasExtra("key_has_more")) {
            viewController.canLoadMore = intent.getBooleanExtra("key_has_more", true)
        }

        if (intent.hasExtra("key_page_size")) {
            viewController.pageSize = intent.getIntExtra("key_page_size", 10)
        }

        // False only when there are no cached feeds and no positive collection or album id; for
        // example, no feeds but LINK_ID 42 gives albumId 42 and returns true.
        return if (viewController.feeds.isEmpty() &&
                viewController.collectionId <= 0L &&
                viewController.albumId <= 0L) {
            false
        } else {
            true
        }
    }

    // Lets other code push key events through the same volume handling as hardware keys.
    fun handleKeyEvent(event: KeyEvent) {
        dispatchKeyEvent(event)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only the press of a volume key is consumed; its release and all other keys go to the
        // default dispatch.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            val keyCode = event.keyCode
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                // Covers the case where onCreate finished early and never created the observer.
                if (volumeController == null) {
                    volumeController = VolumeObserver(this)
                }
                volumeController?.adjustVolume(AudioManager.ADJUST_RAISE)
                val currentVolume = volumeController?.currentVolume
                // A null current volume shows as 0 on the progress view.
                volume_progress.setCurrentVolume(
                        currentVolume ?: 0)
                return true
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (volumeController == null) {
                    volumeController = VolumeObserver(this)
                }
                volumeController?.adjustVolume(AudioManager.ADJUST_LOWER)
                val currentVolume = volumeController?.currentVolume
                volume_progress.setCurrentVolume(
                        currentVolume ?: 0)
                return true
            }
        }

        return super.dispatchKeyEvent(event)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_MOVE ||
                event?.action == MotionEvent.ACTION_UP) {
            // Each move or lift of a finger marks refreshing as true before the event is
            // dispatched normally.
            viewController.refreshingState.value = true
        }
        return super.dispatchTouchEvent(event)
    }

    override fun finish() {
        // On KITKAT and older the current player is paused before the activity goes away.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            playerFragment.pauseCurrentPlayer()
        }

        val data = Intent()
        // The result carries the paging state back so the caller can continue its list from where
        // the player stopped.
        data.putExtra("key_result_has_more", viewController.canLoadMore)
        data.putExtra("key_result_page_index", viewController.pageCursor)
        // Runs before the play position is read for the result.
        viewController.reportRealFeeds()
        data.putExtra("key_play_position", viewController.currentPosition)
        setResult(Activity.RESULT_OK, data)

        super.finish()

        // Releases the manager after super.finish; this also runs when onCreate finishes early,
        // because readIntentExtras already called init.
        manager.destroy()

        // Overrides the default closing animation; it is called after super.finish.
        overridePendingTransition(R.anim.anim_act_transition_still,
                R.anim.anim_act_right_out)
    }

    override fun onBackPressed() {
        // Back closes the activity only from page 0; from any other page it first returns to page
        // 0.
        if (playerFragment.currentPage == 0) {
            super.onBackPressed()
        } else {
            playerFragment.setCurrentPage(0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setStatusBarMode(this, false, true)
        // Must come before applyStatusBarMargin, because volume_progress only exists once the
        // layout is set.
        setContentView(R.layout.activity_player)

        AndroidUtils.applyStatusBarMargin(this,
                volume_progress)

        // With nothing to play the activity closes before the fragment or the volume observer is
        // created.
        if (!readIntentExtras()) {
            finish()
            return
        }

        volumeController = VolumeObserver(this)

        // The fragment is added only after the extras are applied, so it starts from a configured
        // view controller.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fl_container, playerFragment)
            commit()
        }
    }

    override fun onDestroy() {
        // Clears the repository's pending action when the player is destroyed.
        PizzaRepo.resetPendingAction()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Paired with register in onResume, so volume changes are observed only while the activity
        // is in the foreground.
        volumeController?.unregister()
    }

    override fun onResume() {
        super.onResume()

        volumeController?.register()

        // Passes the observer's maximum, which is null when no observer exists.
        volume_progress.setMaxVolume(
                volumeController?.maxVolume)
    }

    override fun onStart() {
        super.onStart()
        // The screen stays on only between onStart and onStop.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onStop() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onStop()
    }

    // Nothing is written to the bundle and the base method is not called.
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle?) {
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        // Request code 101 uses a slide-in from the right with no exit animation for this
        // activity.
        if (requestCode == 101) {
            overridePendingTransition(R.anim.anim_act_right_in, 0)
        }
    }

    companion object {
        /**
         * Looks the PlayerViewModel up scoped to the given activity, so callers holding the same
         * activity get the same instance.
         */
        fun viewModelOf(activity: PlayerActivity): PlayerViewModel = ViewModelProviders.of(activity).get(PlayerViewModel::class.java)

        fun start(context: Context?, params: PlayerParams? = null, fragment: Fragment? = null, block: ((intent: Intent) -> Unit)? = null) {
            LogUtils.debug(PlayerActivity::class.java, "start, feedList size: ${params?.feedList?.size}")

            // Falls back to the fragment's context for building the Intent; with neither a context
            // nor a fragment context, it returns before any feeds are cached.
            val ctx = context ?: fragment?.context ?: return
            // The feed list goes through the repository rather than the Intent, and
            // readIntentExtras reads it back with reloadFeedsFromCache.
            FeedRepository.setCachedFeeds(params?.feedList)

            Intent(ctx, PlayerActivity::class.java).apply {
                // These two extras are put even when params is null; all extras below are put only
                // for non-null values.
                putExtra("key_is_subjective", params?.isSubjective)
                putExtra("key_play_position", params?.position)
                params?.orientation?.apply {
                    putExtra("key_swipe_orientation", this)
                }

                params?.source?.apply {
                    putExtra("key_source_info", this)
                }

                params?.pageIndex?.let {
                    putExtra("key_page_index", it)
                }

                params?.pageSize?.let {
                    putExtra("key_page_size", it)
                }

                params?.hasMore?.let {
                    putExtra("key_has_more", it)
                }

                params?.sourceUserId?.let {
                    putExtra("key_source_user_id", it)
                }

                params?.sourceTopicId?.let {
                    putExtra("key_source_topic_id", it)
                }

                params?.sourceSceneId?.let {
                    putExtra("key_source_scene_id", it)
                }

                params?.sourceStickerId?.let {
                    putExtra("key_source_sticker_id", it)
                }

                params?.sourceAudioId?.let {
                    putExtra("key_source_audio_id", it)
                }

                params?.sourceAlbumId?.let {
                    putExtra("key_source_album_id", it)

                    // An album id or album info sets orientation 0 unless the caller gave an
                    // orientation.
                    if (params.orientation == null) {
                        putExtra("key_swipe_orientation", 0)
                    }
                }

                params?.sourceAlbumInfo?.let {
                    putExtra("key_source_album_info", it as Parcelable)

                    if (params.orientation == null) {
                        putExtra("key_swipe_orientation", 0)
                    }
                }

                params?.sourceCommentId?.let {
                    putExtra("key_source_comment_id", it)
                }

                params?.sourceSearchKey?.let {
                    putExtra("key_source_search_key", it)
                }

                // Runs last, so the caller can add extras or overwrite any set above.
                block?.invoke(this)
            }.also { intent ->

                val reqCode = params?.requestCode
                val animEnter = params?.animEnter
                val animExit = params?.animExit

                // An Activity context takes priority: a fragment passed with it is ignored, and
                // requestCode decides between startActivity and startActivityForResult.
                if (context != null && context is Activity) {
                    if (reqCode == null) {
                        context.startActivity(intent)
                        // The default slide is used unless both custom animations are given; when
                        // they are, this branch is skipped and both values are non-null, so the
                        // elvis throws below do not trigger.
                        var ifYes = animEnter == null || animExit == null;
                        if (ifYes) {
                            // A failed transition only logs a warning; the activity has already
                            // been started.
                            try {
                                ActivityNavigator.slideInFromRight(context)
                            } catch (e : Throwable) {
                                LogUtils.warn(Boolean::class.java, "yes", e)
                            }


                        }
                        if (!ifYes) {
                            try {
                                context.overridePendingTransition(animEnter ?: throw NullPointerException(), animExit ?: throw NullPointerException())
                            } catch (e : Throwable) {
                                LogUtils.warn(Boolean::class.java, "no", e)
                            }
                        }


                    } else {
                        context.startActivityForResult(intent, reqCode)
                        var ifYes = animEnter == null || animExit == null;
                        if (ifYes) {
                            try {
                                ActivityNavigator.slideInFromRight(context)
                            } catch (e : Throwable) {
                                LogUtils.warn(Boolean::class.java, "yes", e)
                            }

                        }
                        if (!ifYes) {
                            try {
                                context.overridePendingTransition(animEnter ?: throw NullPointerException(), animExit ?: throw NullPointerException())
                            } catch (e : Throwable) {
                                LogUtils.warn(Boolean::class.java, "no", e)
                            }
                        }
                    }
                } else {
                    // A bare Application context starts the activity only when no fragment is
                    // given, and it needs FLAG_ACTIVITY_NEW_TASK because there is no activity task
                    // to join. Any other non-Activity context with no fragment starts nothing,
                    // although the feeds have already been cached.
                    if (context != null && context is Application && fragment == null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                        var ifYes1 = animEnter == null || animExit == null;
                        if (ifYes1) {
                            try {
                                DisplayHelper.applyRightSlide(context)
                            } catch (e : Throwable) {
                                LogUtils.warn(Boolean::class.java, "yes", e)
                            }
                        }
                        if (!ifYes1) {
                            try {
                                // Custom animations with an Application context go through
                                // DisplayHelper, not overridePendingTransition on an activity.
                                DisplayHelper.overrideTransition(context, animEnter ?: throw NullPointerException(), animExit ?: throw NullPointerException())
                            } catch (e : Throwable) {
                                LogUtils.warn(Boolean::class.java, "no", e)
                            }
                        }

                    }

                    // Reached only when context is null or not an Activity.
                    if (fragment != null) {
                        if (reqCode == null) {
                            // Starts from the fragment also add the new task flag; the context
                            // branch above is skipped whenever a fragment is given.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            fragment.startActivity(intent)

                            var ifYes = animEnter == null || animExit == null;
                            if (ifYes) {
                                try {
                                    FragmentTransitions.overrideFragmentTransition(fragment)
                                } catch (e : Throwable) {
                                    LogUtils.warn(Boolean::class.java, "yes", e)
                                }
                            }
                            if (!ifYes) {
                                try {
                                    // Does nothing if the fragment is no longer attached to an
                                    // activity.
                                    fragment.activity?.overridePendingTransition(animEnter ?: throw NullPointerException(), animExit ?: throw NullPointerException())
                                } catch (e : Throwable) {
                                    LogUtils.warn(Boolean::class.java, "no", e)
                                }
                            }

                        } else {
                            // Starting through the fragment sends the result to the fragment, not
                            // to its host activity.
                            fragment.startActivityForResult(intent, reqCode)

                            var ifYes = animEnter == null || animExit == null;
                            if (ifYes) {
                                try {
                                    FragmentTransitions.overrideFragmentTransition(fragment)
                                } catch (e : Throwable) {
                                    LogUtils.warn(Boolean::class.java, "yes", e)
                                }
                            }
                            if (!ifYes) {
                                try {
                                fragment.activity?.overridePendingTransition(animEnter ?: throw NullPointerException(), animExit ?: throw NullPointerException())
                                } catch (e : Throwable) {
                                    LogUtils.warn(Boolean::class.java, "no", e)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
