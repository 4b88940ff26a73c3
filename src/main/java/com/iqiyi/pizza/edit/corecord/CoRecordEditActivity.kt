/*
 * Edits co-recorded clips before publishing. start() packs the clips and the restore flag into an
 * Intent, and onCreate reads them back. onCreate then attaches small listener classes to the
 * views; those classes reach this activity through the companion's static helpers and internal
 * members. It takes the applied transition from the draft model and starts the shared editor
 * through initEditor. The transition picker and the volume popup each work on a trial value
 * (currentIndex, transProgress) beside the applied one (coRecordTrans, voiceProgress).
 * publishDraft pauses playback, saves the draft and the chosen settings, then opens the publish
 * screen.
 */
package com.iqiyi.pizza.edit.corecord

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.BaseLifecycleActivity
import com.iqiyi.pizza.arch.BaseActivity
import com.iqiyi.pizza.cache2.VideoEditDraftManager
import com.iqiyi.pizza.edit.corecord.data.CoRecordItem
import com.iqiyi.pizza.edit.corecord.playback.PlaybackArranger
import com.iqiyi.pizza.edit.corecord.utils.CoRecordTransHelp
import com.iqiyi.pizza.edit.corecord.view.TransDialog
import com.iqiyi.pizza.log.LogFacade
import com.iqiyi.pizza.preview.VolumeAdjustPopup
import com.iqiyi.pizza.publish.FeedPublishActivity
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.getParentDir
import com.iqiyi.pizza.videoedit.PlayState
import com.iqiyi.pizza.videoedit.ProcessState
import com.iqiyi.pizza.videoedit.ProgressType
import com.iqiyi.pizza.videoedit.wrapper.EditorPlayerWrapper
import java.io.File

/**
 * The co-record edit page: plays the co-recorded clips joined by the chosen transition, lets the
 * user change the transition and the original voice volume, then saves the draft and opens the
 * publish screen. Extras: co_record_items (the clips), restore_draft.
 */
class CoRecordEditActivity : BaseLifecycleActivity<BaseActivity.HiddenViewModel>() {

    companion object {
        private const val TAG = "CoRecordEditActivity"

        /**
         * Extras are keyed co_record_items and restore_draft; onCreate reads the same keys.
         */
        fun start(context: Context, items: List<CoRecordItem>, restoreDraft: Boolean) {
            val intent = Intent(context, CoRecordEditActivity::class.java)
            // The list is copied into an ArrayList because the Intent method only accepts that
            // type.
            intent.putParcelableArrayListExtra("co_record_items", ArrayList(items))
            intent.putExtra("restore_draft", restoreDraft)
            if (context !is Activity) {
                // Android requires NEW_TASK when an activity is started from a context that is not
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /**
         * These static forwarders let the listener classes reach members of the activity.
         */
        fun getEditorPlayerController(activity: CoRecordEditActivity): EditorPlayerWrapper = activity.editorPlayerController

        fun setControlsVisibleStatic(activity: CoRecordEditActivity, visible: Boolean) = activity.setControlsVisible(visible)

        fun animateControls(activity: CoRecordEditActivity, reverse: Boolean) {
            // Each value from 0 to 100 over 300 ms is delivered to RotationAnimatorListener, which
            // receives the reverse flag unchanged.
            ValueAnimator.ofInt(0, 100).apply {
                duration = 300
                addUpdateListener(RotationAnimatorListener(activity, reverse))
                start()
            }
        }

        fun publishDraftStatic(activity: CoRecordEditActivity) = activity.publishDraft()

        fun showTransFragmentStatic(activity: CoRecordEditActivity) = activity.showTransFragment()

        fun showVoicePopupStatic(activity: CoRecordEditActivity) = activity.showVoicePopup()
    }

    override fun getViewModelClass(): Class<BaseActivity.HiddenViewModel> = BaseActivity.HiddenViewModel::class.java

    internal val viewController: CoRecordEditViewController by lazy(ViewModelLoader(this))

    internal val editorPlayerController: EditorPlayerWrapper
        get() = EditorPlayerWrapper.coRecordEditor

    private var items: List<CoRecordItem> = emptyList()

    private var restoreDraft = false

    /** Original voice volume that is applied, and the one being tried in the popup. */
    internal var voiceProgress = 100
    /**
     * showVoicePopup copies voiceProgress into this before the popup opens.
     */
    internal var transProgress = 100

    internal var voicePopup: VolumeAdjustPopup? = null

    /**
     * Passed to FeedPublishActivity and reset to false after each publish.
     */
    internal var draftDirty = false

    /** The applied transition and the one being tried in the picker. */
    internal var coRecordTrans = CoRecordTransHelp.TRANS_NONE
    internal var currentIndex = CoRecordTransHelp.TRANS_NONE

    /** How far the transition arrow is turned, in px, as the controls animate. */
    internal var transitionFromUi = 0
        set(value) {
            field = value
            // Every assignment immediately rotates the transition button; if the view is not
            // found, nothing happens.
            findViewById<View>(ViewIds.co_edit_trans)?.rotation = value.toFloat()
        }

    private var transDialog: TransDialog? = null

    private var playState: PlayState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_co_record_edit)
        // A missing extra gives an empty list; the work and draft directories then fall back to
        // filesDir.
        items = intent.getParcelableArrayListExtra<CoRecordItem>("co_record_items") ?: emptyList()
        restoreDraft = intent.getBooleanExtra("restore_draft", false)

        findViewById<View>(ViewIds.co_edit_back).setOnClickListener(BackClickListener2(this))
        findViewById<View>(ViewIds.co_edit_confirm).setOnClickListener(PublishClickListener(this))
        findViewById<View>(ViewIds.co_edit_trans).setOnClickListener(CutEditClickListener(this))
        findViewById<View>(ViewIds.co_edit_voice).setOnClickListener(VoiceEditClickListener(this))
        findViewById<View>(ViewIds.co_edit_player).setOnClickListener(EditPlayClickListener(this))
        findViewById<ImageView>(ViewIds.co_edit_play).setOnClickListener(EditResumeClickListener(this))
        // Sets up the player once the TextureView's surface is created later; initEditor covers
        // the case where it already exists.
        findViewById<TextureView>(ViewIds.co_edit_player).surfaceTextureListener = CoRecordEditSurfaceListener(this)
        viewController.processingState.observe(this, EditPlayStateObserver(this))

        // Restores the transition saved in the draft, or TRANS_NONE when there is no draft model;
        // the picker's trial value starts equal to it.
        coRecordTrans = VideoEditDraftManager.getInstance().getEditDataModel()?.coRecordTrans ?: CoRecordTransHelp.TRANS_NONE
        currentIndex = coRecordTrans
        initEditor()
    }

    private fun initEditor() {
        val editor = editorPlayerController
        editor.acquire(this)
        editor.setEditListener(EditorPlayerListener(this))
        // A shared editor that is already started is reused as is and not initialised again.
        if (!editor.isStarted()) {
            // The work directory is the parent of the first clip's path followed by a separator;
            // with no clip or no path, filesDir is used.
            val workDir = getParentDir(items.firstOrNull()?.videoEditModel?.path ?: filesDir.absolutePath) + File.separator
            editor.initialize(this, workDir, DeviceInfoHelper.instance.getQiyiId(), 0, 0, 0, false, 0)
        }
        // The timeline is rebuilt on every create, including after a configuration change.
        applyTransitionFromUi(coRecordTrans)
        // A surface that already exists triggers no further availability callback, so the player
        // is attached here directly.
        if (findViewById<TextureView>(ViewIds.co_edit_player).isAvailable) {
            PlayerSurfaceSetup(this).run()
        }
    }

    override fun onPause() {
        super.onPause()
        editorPlayerController.pause()
        // Shows the play icon so the user can resume after returning.
        findViewById<ImageView>(ViewIds.co_edit_play).setVisibleOrGone(true)
    }

    override fun onBackPressed() {
        // While the picker is open, Back only cancels it through the same callback the dialog
        // uses, and the page stays open.
        if (transDialog != null) {
            RecordCallback(this).onCancel()
            return
        }
        // The shared editor is stopped before the activity finishes.
        editorPlayerController.stop()
        super.onBackPressed()
    }

    /** Rebuilds the timeline with the given transition (0 sequential, 1 overlapped, 2 fade) and plays it. */
    internal fun applyTransitionFromUi(trans: Int) {
        PlaybackArranger.arrange(trans, editorPlayerController, items)
    }

    internal fun setControlsVisible(visible: Boolean) {
        intArrayOf(ViewIds.co_edit_back, ViewIds.co_edit_confirm, ViewIds.co_edit_trans, ViewIds.co_edit_voice).forEach {
            findViewById<View>(it).setVisibleOrGone(visible)
        }
    }

    internal fun setPlayerState(state: PlayState) {
        playState = state
    }

    internal fun onEditProgress(state: ProcessState, data: Int) {
        // Only STATE_END is acted on, and data is not read.
        if (state == ProcessState.STATE_END) {
            viewController.completionState.postValue(true)
        }
    }

    internal fun setProgressState(progressType: ProgressType) {
        LogFacade.editInfo(TAG, "progress type: $progressType")
    }

    internal fun showTransFragment() {
        // The picker opens on the applied transition and reports back through RecordCallback.
        val dialog = TransDialog.create(RecordCallback(this), coRecordTrans)
        transDialog = dialog
        // commitAllowingStateLoss lets this commit go ahead even after the activity state has been
        // saved, instead of throwing.
        supportFragmentManager.beginTransaction().replace(R.id.co_edit_trans_fragment, dialog).commitAllowingStateLoss()
        findViewById<View>(ViewIds.co_edit_trans_fragment).setVisibleOrGone(true)
        setControlsVisible(false)
    }

    internal fun hideTransFragment() {
        // Does nothing when no picker is open, but the container is still hidden and the controls
        // are shown again.
        transDialog?.let { supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        transDialog = null
        findViewById<View>(ViewIds.co_edit_trans_fragment).setVisibleOrGone(false)
        setControlsVisible(true)
    }

    internal fun showVoicePopup() {
        // The popup's trial value starts from the applied volume.
        transProgress = voiceProgress
        viewController.processingState.value = true
        voicePopup = VolumeAdjustPopup(findViewById(ViewIds.co_edit_voice), voiceProgress, true, 0, false,
                VolumeChangeHandler(this), null, SaveResultHandler(this)).apply { show() }
    }

    /** Saves the draft with the chosen transition and volume, then opens publish. */
    internal fun publishDraft() {
        editorPlayerController.pause()
        // The draft is saved in a "draft" entry under the same parent directory initEditor uses as
        // its work directory.
        val draftPath = getParentDir(items.firstOrNull()?.videoEditModel?.path ?: filesDir.absolutePath) + File.separator + "draft"
        editorPlayerController.saveDraft(draftPath)
        VideoEditDraftManager.getInstance().setCoRecordTrans(this, coRecordTrans)
        // The original voice takes voiceProgress, and the second volume is always 100.
        VideoEditDraftManager.getInstance().setVolumes(this, voiceProgress, 100)
        FeedPublishActivity.start(this, restoreDraft, draftDirty, draftPath)
        // Cleared after the hand-off, so the next publish reports clean until something sets it
        // again.
        draftDirty = false
    }
}
