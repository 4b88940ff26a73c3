/*
 * Loads an edited video's publish choices, lets the user change them, and stores them back into
 * the draft manager. onCreate reads the extras and the draft manager's model, restores the saved
 * choices into feed and the cover fields, wires the views to listener classes that get the
 * activity, starts the location lookup, and takes the shared publish editor player so a cover
 * frame can be made. The screen's choices live in the views and in the topic, album, cover and
 * location fields. invokeUpdateFeed copies them into feed, and getPublishModel snapshots them.
 * Leaving, publishing and saving a draft all run these two in that order. An autosave coroutine
 * runs only between onResume and onPause.
 */
package com.iqiyi.pizza.publish

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.app.base.SeeMoreRecyclerViewAdapter
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.data.local.PrefSettings
import com.iqiyi.pizza.data.local.db.entities.ClickStatistic
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.Album
import com.iqiyi.pizza.data.model.POI
import com.iqiyi.pizza.data.model.POINearby
import com.iqiyi.pizza.data.model.PublishModel
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.editdata.EditCallback
import com.iqiyi.pizza.editdata.EditDataCenter
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.main.MainActivity
import com.iqiyi.pizza.publish.entities.Following
import com.iqiyi.pizza.profile.album.AlbumCreateActivity
import com.iqiyi.pizza.publish.topic.TopicActivity
import com.iqiyi.pizza.publish.view.PublishAlbumDialog
import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText
import com.iqiyi.pizza.app.callback.ThrottledClickListener
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.videoedit.wrapper.EditorPlayerWrapper
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.iqiyi.pizza.util.mainDispatcher
import java.io.File

/**
 * The publish screen: description with mentions, cover, visibility, album, location, sync and
 * export options over the edited draft. Publishing hands the feed and its files to MainActivity,
 * which queues the upload; saving a draft goes back to the profile's drafts.
 * Extras: restore_draft, usr_topic (Topic), should_save, draft_path, file_path, cover_position.
 */
class FeedPublishActivity : BaseLifecycleActivity<PublishViewModel>(), View.OnClickListener {

    companion object {
        /**
         * Request codes that onActivityResult dispatches on; REQUEST_CODE_AT is passed in by
         * callers of invokeOpenAtPicker.
         */
        const val REQUEST_CODE_AT = 1001
        const val REQUEST_LOCATION = 1002
        const val REQUEST_TOPIC = 1003
        const val REQUEST_COVER = 1004
        private const val TAG = "FeedPublishActivity"
        /**
         * The description edit's cap, passed to setMaxNum in initViews and returned by
         * getMaxDescLength.
         */
        internal const val MAX_DESC_LENGTH = 55

        /**
         * This entry point puts no file_path, so localVideoUrl comes only from the draft's export
         * path and stays null if the draft has none.
         */
        fun start(context: Context, restoreDraft: Boolean, topic: Topic?, shouldSave: Boolean, draftPath: String) {
            val intent = Intent(context, FeedPublishActivity::class.java)
            intent.putExtra("restore_draft", restoreDraft)
            intent.putExtra("usr_topic", topic)
            intent.putExtra("should_save", shouldSave)
            intent.putExtra("draft_path", draftPath)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, since there is no current task to join.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun start(context: Context, restoreDraft: Boolean, shouldSave: Boolean, draftPath: String) =
                start(context, restoreDraft, null, shouldSave, draftPath)

        /**
         * The project url goes in as draft_path, which onCreate loads into the editor player only
         * if it names an existing file.
         */
        fun launchDraftWithTopic(context: Context, fromDraft: Boolean, shouldSave: Boolean, filePath: String,
                                 coverPosition: Int, videoEditProjectUrl: String, topic: Topic?) {
            val intent = Intent(context, FeedPublishActivity::class.java)
            intent.putExtra("restore_draft", fromDraft)
            intent.putExtra("should_save", shouldSave)
            intent.putExtra("file_path", filePath)
            intent.putExtra("cover_position", coverPosition)
            intent.putExtra("draft_path", videoEditProjectUrl)
            intent.putExtra("usr_topic", topic)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * The click is logged on page publish_page with an empty page event id and no feed; the
         * activity argument is not read.
         */
        fun getClickStatistic(activity: FeedPublishActivity, block: String, seat: String): ClickStatistic =
                ClickStatistic(pageId = "publish_page", block = block, seat = seat, pageEventId = "", feedInfo = null)

        /**
         * These bridges let code that holds only the activity reach its internal members.
         */
        fun invokePublish(activity: FeedPublishActivity) = activity.invokePublish()

        fun invokeShowMentionWarning(activity: FeedPublishActivity) = showNetMentionDialog(activity)

        /**
         * The path becomes localCoverUrl, which getPublishModel saves and invokePrepareCover loads
         * once coverReady is true.
         */
        fun setCoverPath(activity: FeedPublishActivity, path: String?) {
            activity.localCoverUrl = path
        }

        fun getLocalCoverUrl(activity: FeedPublishActivity): String? = activity.localCoverUrl

        fun getLocalCoverTime(activity: FeedPublishActivity): Long = activity.localCoverTime

        fun getCoverListener(activity: FeedPublishActivity): EditCallback? = activity.coverListener

        /**
         * Once true, invokePrepareCover reloads localCoverUrl instead of taking a new frame from
         * the draft.
         */
        fun setCoverReady(activity: FeedPublishActivity, ready: Boolean) {
            activity.coverReady = ready
        }
    }

    override fun getViewModelClass(): Class<PublishViewModel> = PublishViewModel::class.java

    /**
     * The working feed. restore replaces it, invokeUpdateFeed and the location result write into
     * it, and invokePublish sends it to MainActivity.
     */
    internal var feed = Feed()

    /**
     * The same list object is both data lists of the nearby adapter and the argument of the
     * location-add footer, so changes to it are seen by both.
     */
    internal val nearbyPois = ArrayList<POINearby>()

    /**
     * Kept so code outside initViews can reach the nearby list's adapter.
     */
    internal var nearbyAdapter: RecyclerView.Adapter<*>? = null

    /**
     * Empty when the extra is missing. An empty path skips both loading the draft and
     * prepareCover.
     */
    internal var draftPath = ""

    /**
     * The draft's export path if the draft manager has one, else the file_path extra; may be null,
     * and is sent to MainActivity as is.
     */
    internal var localVideoUrl: String? = null

    internal var localCoverUrl: String? = null

    /**
     * Milliseconds are not enforced here; it is 0 when no cover was chosen or the result carried
     * no time.
     */
    internal var localCoverTime = 0L

    /**
     * False at creation and not set by this class, so the first invokePrepareCover from onCreate
     * always calls prepareCover.
     */
    internal var coverReady = false

    /**
     * Defaults to the shared EditDataCenter instance and is read only through getCoverListener.
     */
    internal var coverListener: EditCallback? = EditDataCenter.instance

    /** 1 from the camera or edit screens, 2 from a restored draft. */
    internal var sourceFrom = 1

    /**
     * Sent to MainActivity as sync_enabled; 1 unless setSyncEnabled changes it.
     */
    internal var syncEnabled = 1

    private var topic: Topic? = null

    private var album: Album? = null

    /**
     * True between onPause and onResume, readable through isPaused.
     */
    private var paused = false

    /**
     * Each onResume starts a new job and onPause cancels it, so no autosave runs while the screen
     * is paused.
     */
    private var autoSave: Job? = null

    /**
     * Each read returns the shared publishEditor. onCreate acquires it for this activity, and
     * onDestroy stops it.
     */
    private val editorPlayer: EditorPlayerWrapper
        get() = EditorPlayerWrapper.publishEditor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_publish)
        topic = intent.getParcelableExtra("usr_topic")
        draftPath = intent.getStringExtra("draft_path") ?: ""
        sourceFrom = if (intent.getBooleanExtra("restore_draft", false)) 2 else 1
        // restore must run before initViews so the restored description and privacy are the ones
        // put into the views.
        val draft = VideoEditDraftManager.getInstance().getEditDataModel()
        localVideoUrl = draft?.exportFilePath ?: intent.getStringExtra("file_path")
        draft?.publishModel?.let { restore(it) }
        initViews()
        // Nearby places arrive through nearbyResult; requestLocation starts the lookup that fills
        // it.
        viewModel.nearbyResult.observe(this, NearbyPoiObserver(this))
        viewModel.requestLocation()
        // The player is acquired and given its listener before loadDraft, so the load's callbacks
        // reach FeedPublishVideoListener.
        editorPlayer.acquire(this)
        editorPlayer.setEditListener(FeedPublishVideoListener(this))
        // A path whose file is gone loads nothing. prepareCover checks only that the path is
        // non-empty.
        if (draftPath.isNotEmpty() && File(draftPath).exists()) {
            editorPlayer.loadDraft(draftPath)
        }
        invokePrepareCover()
    }

    private fun restore(model: PublishModel) {
        // The whole feed is replaced, so a restored draft keeps none of the default Feed's values
        // except what fill sets.
        feed = Feed().fill(model)
        localCoverUrl = model.localCoverUrl
        localCoverTime = model.localCoverTime
    }

    private fun initViews() {
        val desc = findViewById<MentionEditText>(ViewIds.et_desc)
        desc.setMaxNum(MAX_DESC_LENGTH)
        desc.addTextChangedListener(DescTextWatcher(this))
        feed.description?.let { desc.setText(it) }
        // The topic extra is shown with a leading '#', as a REQUEST_TOPIC result is.
        topic?.title?.let { findViewById<TextView>(ViewIds.tv_topic).text = "#$it" }
        findViewById<View>(ViewIds.iv_publish_cancel).setOnClickListener(BackClickListener(this))
        // Publish goes through ThrottledClickListener and PublishClickHandler; the other buttons
        // share onClick.
        findViewById<View>(ViewIds.btn_publish).setOnClickListener(ThrottledClickListener { PublishClickHandler(this).invoke() })
        findViewById<View>(ViewIds.btn_draft).setOnClickListener(this)
        findViewById<View>(ViewIds.tv_location).setOnClickListener(this)
        findViewById<View>(ViewIds.btn_album).setOnClickListener(this)
        findViewById<View>(ViewIds.tv_topic).setOnClickListener(this)
        findViewById<View>(ViewIds.iv_video).setOnClickListener(this)
        findViewById<RadioGroup>(ViewIds.rg_private).setOnCheckedChangeListener(VisibilityCheckListener(this))
        findViewById<CheckBox>(ViewIds.cb_sync_iqiyi).setOnCheckedChangeListener(SyncCheckListener(this))
        findViewById<CheckBox>(ViewIds.cb_export_video).apply {
            // The export box starts from the saved preference rather than from the draft.
            isChecked = PrefSettings.PUBLISH_CHECK_EXPORT
            setOnCheckedChangeListener(ExportCheckListener(this@FeedPublishActivity))
        }
        findViewById<RecyclerView>(ViewIds.cv_location_nearby).apply {
            layoutManager = LinearLayoutManager(this@FeedPublishActivity, LinearLayoutManager.HORIZONTAL, false)
            // The footer after five places opens the location picker.
            adapter = SeeMoreRecyclerViewAdapter<POINearby, Any>(R.layout.item_poi, nearbyPois, nearbyPois, PoiBindLambda(this@FeedPublishActivity),
                    { LaunchLocationAddLambda(this@FeedPublishActivity).invoke(nearbyPois) }, "publish")
            nearbyAdapter = adapter
        }
        // privacyType 1 means private and anything else public, so a restored private draft opens
        // with the private button checked.
        applyPrivacy(feed.privacyType == 1)
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // The coroutine runs on the main dispatcher, so it may touch views.
        autoSave = GlobalScope.launch(mainDispatcher()) { StartSaveDraftCoroutine(this@FeedPublishActivity).run() }
    }

    override fun onPause() {
        super.onPause()
        paused = true
        autoSave?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        editorPlayer.stop()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_draft -> saveDraft()
            // The location picker needs fine location; the lambdas handle a grant and a denial.
            R.id.tv_location -> requestPermissions(arrayOf("android.permission.ACCESS_FINE_LOCATION"),
                    getString(R.string.permission_rationale_location),
                    LocationPermissionGrantedLambda(this), LocationPermissionDeniedLambda(this))
            // An album created from this dialog comes back through
            // AlbumCreateActivity.albumRequestCode in onActivityResult.
            R.id.btn_album -> PublishAlbumDialog(this, viewModel, AlbumSelectedLambda(this)).show()
            R.id.tv_topic -> startActivityForResult(Intent(this, TopicActivity::class.java), REQUEST_TOPIC)
            R.id.iv_video -> startActivityForResult(Intent(this, CoverChooseActivity::class.java), REQUEST_COVER)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are dropped, so each branch below can read
        // extras from data.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_AT -> data.getParcelableExtra<Following>("RESULT_USER")?.let {
                val desc = findViewById<MentionEditText>(ViewIds.et_desc)
                // The typed '@' that opened the picker is replaced by the mention.
                desc.text?.let { text -> if (text.endsWith("@")) text.delete(text.length - 1, text.length) }
                desc.insertMention(it)
            }
            REQUEST_LOCATION -> data.getParcelableExtra<POI>("result_poi")?.let {
                // The place goes straight into feed, not through invokeUpdateFeed. The location
                // button's text is cleared so only the place name shows.
                feed.poi = it
                findViewById<TextView>(ViewIds.tv_location_name).text = it.name
                findViewById<TextView>(ViewIds.tv_location).text = ""
            }
            REQUEST_TOPIC -> data.getParcelableExtra<Topic>(TopicActivity.resultTopicKey)?.let {
                // Only the field and label change here; invokeUpdateFeed copies the topic into
                // feed later.
                topic = it
                findViewById<TextView>(ViewIds.tv_topic).text = "#${it.title}"
            }
            // The chosen cover replaces the local cover and is shown on the video.
            REQUEST_COVER -> data.getStringExtra("choose_cover_path")?.let {
                localCoverUrl = it
                // The frame callback puts the time as an Int, the cover save as a Long.
                localCoverTime = (data.extras?.get("choose_cover_time") as? Number)?.toLong() ?: 0L
                CoverImageCoroutine(it, this).invokeSuspend()
            }
            // An album created from the album dialog becomes this feed's album.
            AlbumCreateActivity.albumRequestCode -> data.getParcelableExtra<Album>(AlbumCreateActivity.RESULT_ALBUM)?.let {
                updateAlbum(it)
            }
        }
    }

    override fun onBackPressed() {
        // invokeUpdateFeed runs first because getPublishModel reads feed.description and
        // privacyType. The snapshot lets a later restore_draft bring the choices back.
        invokeUpdateFeed()
        VideoEditDraftManager.getInstance().setPublishModel(this, getPublishModel())
        super.onBackPressed()
    }

    internal fun isPaused(): Boolean = paused

    internal fun getEditorPlayer(): EditorPlayerWrapper = editorPlayer

    internal fun applyPrivacy(isPrivate: Boolean) {
        // Checking a button also fires the VisibilityCheckListener set in initViews.
        findViewById<RadioGroup>(ViewIds.rg_private).check(if (isPrivate) R.id.rb_private else R.id.rb_public)
    }

    internal fun updateAlbum(album: Album) {
        // The album reaches feed.albumId only when invokeUpdateFeed next runs.
        this.album = album
        findViewById<TextView>(ViewIds.tv_album).text = album.name
    }

    internal fun updateNearbyPoiView(itemView: View, poi: POI) {
        itemView.findViewById<TextView>(ViewIds.tv_poi_name)?.text = poi.name
    }

    internal fun invokePrepareCover() {
        // Not ready means the cover is still to be taken from the draft; ready means a cover file
        // exists and is only shown again.
        if (!coverReady) {
            prepareCover()
        } else {
            localCoverUrl?.let { loadCoverImage(this, it) }
        }
    }

    /** The cover is the frame at localCoverTime, taken once the draft plays. */
    internal fun prepareCover() {
        // With no draft path no cover is prepared, and the cover stays whatever localCoverUrl
        // already holds.
        if (draftPath.isNotEmpty()) {
            CoverInitCoroutine(this).execute()
        }
    }

    internal fun handleEditorState(state: ProcessState, data: Int) {
        // data is the progress value only for STATE_PROCESS. START shows the progress overlay and
        // END hands off to finishExport.
        when (state) {
            ProcessState.STATE_START -> findViewById<View>(ViewIds.rel_publish_process).setVisibleOrGone(true)
            ProcessState.STATE_PROCESS -> updateProgress(this, data)
            ProcessState.STATE_END -> finishExport(this)
        }
    }

    internal fun setProgressState(progressType: ProgressType) {
        // The progress type is only logged.
        LogFacade.publishInfo(TAG, "progress type: $progressType")
    }

    /** Copies the screen's choices into the feed. */
    internal fun invokeUpdateFeed() {
        val desc = findViewById<MentionEditText>(ViewIds.et_desc)
        // The edit's formatCharSequence is stored, not its plain text; a null result clears the
        // description.
        feed.description = desc.formatCharSequence?.toString()
        // The checked button maps to 1 for private and 0 otherwise, matching applyPrivacy.
        feed.privacyType = if (findViewById<RadioGroup>(ViewIds.rg_private).checkedRadioButtonId == R.id.rb_private) 1 else 0
        // No album leaves feed.albumId unchanged, whereas a null topic clears topicId and
        // topicTitle.
        album?.let { feed.albumId = it.id }
        feed.topicId = topic?.id
        feed.topicTitle = topic?.title
    }

    /**
     * It reads feed, so invokeUpdateFeed must run first. No topic or album gives id 0, and no
     * place gives an empty POI.
     */
    internal fun getPublishModel(): PublishModel = PublishModel().apply {
        decription = feed.description
        topic = this@FeedPublishActivity.topic?.title
        topicId = this@FeedPublishActivity.topic?.id ?: 0
        localVideoUrl = this@FeedPublishActivity.localVideoUrl
        localCoverUrl = this@FeedPublishActivity.localCoverUrl
        localCoverTime = this@FeedPublishActivity.localCoverTime
        isPrivate = feed.privacyType
        isAlbum = this@FeedPublishActivity.album != null
        album = this@FeedPublishActivity.album?.name
        albumId = this@FeedPublishActivity.album?.id ?: 0
        latitude = viewModel.latitude
        longitude = viewModel.longitude
        locationInfo = feed.poi ?: POI()
    }

    internal fun invokeReadStoragePermission(granted: (Array<String>) -> Unit, denied: (Array<String>) -> Unit) {
        // The request has no rationale text, unlike the location request in onClick.
        requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), null, granted, denied)
    }

    /** Hands the feed and its files to MainActivity, which publishes it. */
    internal fun invokePublish() {
        invokeUpdateFeed()
        // The snapshot is saved before leaving, so the draft manager matches what is published.
        VideoEditDraftManager.getInstance().setPublishModel(this, getPublishModel())
        LogFacade.publishInfo(TAG, "publish: $localVideoUrl")
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("feed_detail", feed)
        intent.putExtra("local_video_url", localVideoUrl)
        intent.putExtra("local_cover_url", localCoverUrl)
        intent.putExtra("local_cover_time", localCoverTime)
        intent.putExtra("draft_path", draftPath)
        intent.putExtra("sync_enabled", syncEnabled)
        // CLEAR_TOP with SINGLE_TOP closes the activities above an existing MainActivity and hands
        // it this intent instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }

    private fun saveDraft() {
        // The button stays disabled here so a second tap cannot start another save while this one
        // is pending.
        findViewById<TextView>(ViewIds.btn_draft).isEnabled = false
        invokeUpdateFeed()
        VideoEditDraftManager.getInstance().setPublishModel(this, getPublishModel())
        // The model is set first, so the save writes the current choices.
        VideoEditDraftManager.getInstance().saveDraftWithCallback(this, DraftSavedLambda(this))
    }
}

/**
 * Top-level bridges for the package's helper classes; some repeat companion members.
 */
internal fun getMaxDescLength(activity: FeedPublishActivity): Int = FeedPublishActivity.MAX_DESC_LENGTH

internal fun invokeOpenAtPicker(activity: FeedPublishActivity, requestCode: Int) {
    activity.startActivityForResult(Intent(activity, AtActivity::class.java), requestCode)
}

internal fun invokeReadStoragePermission(activity: FeedPublishActivity, granted: (String) -> Unit, denied: (String) -> Unit) {
    // This variant asks for one permission with an empty rationale, while the member takes arrays
    // and a null rationale.
    activity.requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", "", granted, denied)
}

internal fun getClickStatistic(activity: FeedPublishActivity, block: String, seat: String): ClickStatistic =
        FeedPublishActivity.getClickStatistic(activity, block, seat)

/**
 * The value is sent to MainActivity as sync_enabled on publish.
 */
internal fun setSyncEnabled(activity: FeedPublishActivity, enabled: Int) {
    activity.syncEnabled = enabled
}

internal fun getEditorPlayer(activity: FeedPublishActivity): EditorPlayerWrapper = activity.getEditorPlayer()

internal fun getLocalCoverTime(activity: FeedPublishActivity): Long = activity.localCoverTime

internal fun invokePrepareCover(activity: FeedPublishActivity) = activity.invokePrepareCover()
