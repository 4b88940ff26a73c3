/*
 * Runs a bottom-sheet dialog where the user writes a comment or a reply on a feed, inserts
 * emoticons and @mentions, and publishes the text. newInstance stores the callbacks and context in
 * fields, and show() adds the fragment through the given FragmentManager. onCreate puts a global
 * layout listener on the activity's decor view that works out from the visible frame whether the
 * keyboard is up. The flags emoticonPanelShown, returnedFromActivity and jumpingAt then decide
 * whether a closing keyboard reveals the emoticon panel, is ignored, or dismisses the sheet. A
 * text watcher enforces the 120-character limit and opens AtActivity, whose result
 * onActivityResult inserts as a mention, while SendClickListener checks the text and network
 * before publishing through CommentRepo.
 */
package com.iqiyi.pizza.player.comment

import android.app.Activity
import android.app.Dialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialogFragment
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.app.view.NoTitlebarBottomSheetDialog
import com.iqiyi.pizza.data.CommentRepo
import com.iqiyi.pizza.data.StatisticsRepo
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.data.model.Emoticon
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.ext.hideKeyboard
import com.iqiyi.pizza.ext.isVisible
import com.iqiyi.pizza.ext.showKeyboard
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.player.comment.emoticon.EmoticonController
import com.iqiyi.pizza.player.comment.emoticon.EmoticonFragment
import com.iqiyi.pizza.player.comment.emoticon.EmoticonInsertData
import com.iqiyi.pizza.player.comment.emoticon.EmoticonPageAdapter
import com.iqiyi.pizza.player.common.PlayerViewModel
import com.iqiyi.pizza.publish.AtActivity
import com.iqiyi.pizza.publish.EnterFilter
import com.iqiyi.pizza.publish.entities.Following
import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText
import com.iqiyi.pizza.utils.NetworkUtils
import com.iqiyi.pizza.utils.warn
import org.velreren.android.video.ui.account.util.PassportApiTest

class CommentEditDialogFragment: BottomSheetDialogFragment(), EmoticonFragment.EmoticonListener {

    companion object {
        /**
         * Request codes for AtActivity. The MANUAL code means the user typed '@', so
         * onActivityResult deletes that character before inserting the chosen user.
         */
        const val REQUEST_USER_AT_MANUAL = 4
        const val REQUEST_USER_AT = 8
        private val excludedModels = mutableListOf("FRD-AL00")

        /**
         * Arguments are written straight into fields, not into an arguments Bundle, so they exist
         * only on this instance. The defaults leave it as a new top-level comment with no
         * callbacks.
         */
        fun newInstance(fragManager: FragmentManager,
                        feedId: Long = 0,
                        repliedComment: CommentInfo? = null,
                        inputComment: String? = null,
                        successAction: ((CommentInfo?) -> Unit)? = null,
                        dismissAction: ((String) -> Unit)? = null,
                        clickSentAction: ((String?,Boolean) -> Unit)? = null): CommentEditDialogFragment {
            return CommentEditDialogFragment().apply {
                this.fragManager = fragManager
                this.feedId = feedId
                this.repliedComment = repliedComment
                this.inputComment = inputComment
                this.successAction = successAction
                this.dismissAction = dismissAction
                this.clickSentAction = clickSentAction
            }
        }

        const val COLUMN_COUNT = 7
        /**
         * Number of emoticons per page, used only to work out how many indicator dots to draw.
         */
        const val PAGE_SIZE = 20
    }

    /**
     * Used by show() to add this fragment, so show() adds nothing unless newInstance supplied it.
     */
    private var fragManager: FragmentManager? = null
    private var playerViewModel: PlayerViewModel? = null
    /**
     * Looked up in onViewCreated from the activity-scoped PlayerViewModel. It stays null if the
     * fragment has no activity, and then no emoticons load.
     */
    private var emoticonController: EmoticonController? = null

    var feedId: Long = 0L
    private var repliedComment: CommentInfo? = null
    private var inputComment: String? = null
    /**
     * Receives the published CommentInfo after the server reports success.
     */
    var successAction: ((CommentInfo?) -> Unit)? = null
    /**
     * Receives the edit box's formatted text each time the dialog is dismissed.
     */
    var dismissAction: ((String) -> Unit)? = null
    /**
     * Gets the initial inputComment, not the current text, plus whether this is a reply. It runs
     * on every send click, whatever the outcome.
     */
    var clickSentAction: ((String?,Boolean) -> Unit)? = null

    /**
     * Set true when the view is created, by showDialog and after returning from AtActivity, and
     * false in hideDialog. When it is false, onResume dismisses the fragment.
     */
    private var dialogShowing = false
    /**
     * Suppresses one keyboard-close dismissal after coming back from AtActivity. It is cleared by
     * the next shown-to-hidden transition.
     */
    private var returnedFromActivity = false
    /**
     * True while AtActivity is open, so the keyboard closing for that activity does not dismiss
     * the sheet.
     */
    private var jumpingAt = false
    /**
     * Last keyboard state worked out by the layout listener, where true means the keyboard is up.
     */
    private var keyboardVisible = false
    /**
     * Pending request to reveal the emoticon panel once the keyboard has actually closed.
     */
    private var emoticonPanelShown = false

    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Installed on the sheet's behavior in onStart. Together with isHideable = false it keeps the
     * user from dragging the sheet away.
     */
    private var mBottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(view: View, slideOffset: Float) {
        }

        override fun onStateChanged(view: View, newState: Int) {
            // Dragging is cancelled by snapping the sheet back
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.popup_edit_comment, container)

    /**
     * The controller must be resolved before setupViews, because setupViews ends with
     * observeEmoticons, which needs it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.run {
            playerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
        }

        playerViewModel?.run {
            emoticonController = getController(EmoticonController::class.java)
        }

        setupViews()

        dialogShowing = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The listener measures the activity window, not the dialog window, so it must be removed
        // in onDestroy.
        val decorView = activity?.window?.decorView

        val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                decorView?.getWindowVisibleDisplayFrame(r)
                // Example: with a 2000 px decor view and an 1100 px visible frame, h is 0.55, so
                // the keyboard counts as up. A 1900 px frame gives 0.95, so it counts as down. A
                // zero height gives Infinity or NaN, which also counts as down.
                val diff = r.bottom - r.top
                val h = diff.toDouble() / (decorView?.height ?: 0)
                // The soft keyboard counts as shown when less than 80% of the window is visible
                val visible = h < 0.8

                // Acts only when the keyboard goes from up to down and no @ picker is open. A
                // pending emoticon request is turned into a visible panel. Otherwise, unless the
                // user just came back from AtActivity, a closed keyboard with no panel showing
                // dismisses the sheet.
                if (!visible && visible != keyboardVisible && !jumpingAt) {
                    if (emoticonPanelShown) {
                        emoticonPanelShown = false
                        view!!.findViewById<ViewPager>(R.id.vp_emoticon).visibleOrGone(true)
                        view!!.findViewById<ConstraintLayout>(R.id.cl_indicator).visibleOrGone(true)
                    } else {
                        if (!returnedFromActivity) {
                            val vpEmoticon = view?.findViewById<ViewPager>(R.id.vp_emoticon)
                            if (vpEmoticon == null || !vpEmoticon.isVisible()) {
                                dismissAllowingStateLoss()
                            }
                        }
                    }
                    // Whichever branch ran, the post-activity exemption covers only this one
                    // transition.
                    returnedFromActivity = false
                }

                // Updated on every layout pass so the next pass can detect a change.
                keyboardVisible = visible
            }
        }

        // Kept so onDestroy can remove exactly this listener from the decor view.
        layoutListener = globalLayoutListener
        decorView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style must be set before the dialog is built so the dialog takes the BottomSheetEdit
        // theme.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit)
        return NoTitlebarBottomSheetDialog(context!!, theme)
    }

    override fun onStart() {
        super.onStart()

        // Makes the sheet full screen width with a light dim and a transparent background.
        // ADJUST_RESIZE shrinks the window above the keyboard, which the layout listener relies
        // on. A null dialog or window throws at window!!, which is caught and ignored.
        try {
            val window = dialog.window!!
            val attribute = window.attributes
            attribute.width = DisplayUtils.getScreenWidth(context)
            attribute.dimAmount = 0.2f
            window.attributes = attribute
            window.setBackgroundDrawable(ColorDrawable(0))
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        } catch (ex: NullPointerException) {

        }

        val fragmentView = view

        // Posted so the view is already inside the sheet container, whose CoordinatorLayout params
        // carry the BottomSheetBehavior.
        fragmentView?.post {
            val parent = fragmentView.parent as View
            val params = parent.layoutParams as CoordinatorLayout.LayoutParams
            bottomSheetBehavior = params.behavior as BottomSheetBehavior<View>
            bottomSheetBehavior?.setBottomSheetCallback(mBottomSheetBehaviorCallback)
            bottomSheetBehavior?.isHideable = false
        }
    }

    override fun onResume() {
        super.onResume()

        // A dialog hidden by hideDialog is dismissed for good on the next resume. A visible one
        // gets the keyboard back after 100 ms, unless the emoticon panel is open.
        if (!dialogShowing) {
            dismissAllowingStateLoss()
        } else {
            if (!view!!.findViewById<ViewPager>(R.id.vp_emoticon).isVisible()) {
                Handler().postDelayed({
                    view?.findViewById<MentionEditText>(R.id.et_comment).showKeyboard()
                }, 100)
            }
        }
    }

    /**
     * Reports the current formatted text, then resets the emoticon panel and hides the dialog.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        val edit = view?.findViewById<MentionEditText>(R.id.et_comment)
        if(edit!=null) {
            dismissAction?.invoke(edit.getFormatCharSequence().toString())
        }
        hideDialog()
    }
    /**
     * Simulates a hardware delete, with the down event through onKeyDown and the up event
     * dispatched, so the edit text's key handling removes the character before the cursor.
     */
    override fun onDeleteClicked() {
        val rangeManager = view!!.findViewById<MentionEditText>(R.id.et_comment).getRangeManager()
        view!!.findViewById<MentionEditText>(R.id.et_comment).onKeyDown(KeyEvent.KEYCODE_DEL, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        view!!.findViewById<MentionEditText>(R.id.et_comment).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
    }

    /**
     * Called from the emoticon pages when the user picks one.
     */
    override fun onEmoticonSelected(item: Emoticon) {
        insertEmoticon2(item)
    }


    /**
     * Fills any initial text, sets a hint that depends on whether this is a reply, wires the send
     * button, text watcher and click handlers, then starts loading emoticons.
     */
    private fun setupViews() {
        refreshEditContent(inputComment)

        if (repliedComment == null) {
            try {
                view!!.findViewById<MentionEditText>(R.id.et_comment)
                        .hint = resources.getString(R.string.comment_hint)
            } catch (t: Throwable) {
                warn(Boolean::class.java, "yes", t)
            }

        } else {
            try {
                // The reply hint is formatted with the nickname of the user being replied to.
                view!!.findViewById<MentionEditText>(R.id.et_comment)
                        .hint = String.format(resources.getString(R.string.comment_reply_hint),
                        repliedComment?.user?.nickname)
            } catch (t: Throwable) {
                warn(Boolean::class.java, "no", t)
            }

        }

        // The listener holds this fragment and reads its fields and view at click time.
        view!!.findViewById<TextView>(R.id.tv_send).setOnClickListener(
                CommentEditDialogFragment.SendClickListener(this@CommentEditDialogFragment))

        view!!.findViewById<MentionEditText>(R.id.et_comment).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {

                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if(s==null) return
                        // Send is enabled only when the text has something other than whitespace.
                        view!!.findViewById<TextView>(R.id.tv_send).setEnabled(!TextUtils.isEmpty(s.trim()))
                        // The 120-character limit ignores the length of the first UnderlineSpan.
                        // For example, 130 characters with a 15-character underlined span count as
                        // 115 and are kept. The cut keeps 120 characters besides that span.
                        val editableText: Editable = view!!.findViewById<MentionEditText>(R.id.et_comment).text ?: return
                        // Only the first UnderlineSpan found is counted, however many there are.
                        val result = editableText.getSpans(0, s.length, UnderlineSpan::class.java)
                        var replacement = 0
                        if (!result.isEmpty()) {
                            val start = editableText.getSpanStart(result[0])
                            val end = editableText.getSpanEnd(result[0])
                            replacement = end - start
                        }
                        if (s.length - replacement > 120) {
                            editableText.delete(120 + replacement, editableText.length)
                            PassportApiTest.toast(
                                    String.format(getString(R.string.comment_publish_oversize_toast), 120)
                            )
                        }
                        // A single '@' inserted before position 120 opens the picker with the
                        // MANUAL code, so that '@' is later replaced by the mention.
                        if (count == 1 && start < 120
                                && !TextUtils.isEmpty(s)
                                && s[start] == '@') {
                            openAtActivity(REQUEST_USER_AT_MANUAL)
                        }
                        // Then applies the edit text's own maximum, set to 120 below.
                        view!!.findViewById<MentionEditText>(R.id.et_comment).trimToMaxNum()
                    }
                }
        )

        // Tapping the text closes the emoticon panel and brings the keyboard back.
        view!!.findViewById<MentionEditText>(R.id.et_comment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toggleEmoticonPanel(false)
            }
        })

        // Replaces any filters already on the edit text with EnterFilter alone.
        view!!.findViewById<MentionEditText>(R.id.et_comment).filters = arrayOf(
                EnterFilter())
        view!!.findViewById<MentionEditText>(R.id.et_comment).setOnEditorActionListener(
                CommentEditDialogFragment.EnterKeyListener.instance)
        view!!.findViewById<MentionEditText>(R.id.et_comment).setMaxNum(120)
        // The key listener always returns false, so key events go on to normal handling.
        view!!.findViewById<MentionEditText>(R.id.et_comment).setOnKeyListener(
                CommentEditDialogFragment.NoOpKeyListener.instance)

        view!!.findViewById<ImageView>(R.id.iv_mention).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openAtActivity(REQUEST_USER_AT)
            }
        })

        view!!.findViewById<ImageView>(R.id.iv_emot).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the panel if it is hidden and closes it if it is shown.
                toggleEmoticonPanel(!view!!.findViewById<ViewPager>(R.id.vp_emoticon).isVisible())
            }
        })
        observeEmoticons()
    }
    /**
     * Observes with this fragment's lifecycle, then triggers the load. Only a SUCCESS with
     * non-null data builds pages, and every other status is ignored.
     */
    private fun observeEmoticons() {
        emoticonController?.emoticonLiveData?.observe(this, object : Observer<Resource<List<Emoticon>>> {
            override fun onChanged(resource: Resource<List<Emoticon>>?) {
                if (resource?.status == Status.SUCCESS) {
                    resource.data?.apply {
                        showEmoticonPages(this)
                    }
                }
            }
        })

        context?.run {
            emoticonController?.getEmoticons(this)
        }
    }

    private fun showEmoticonPages(emojiList: List<Emoticon>) {
        // Each successful load installs a fresh adapter and rebuilds the indicator dots.
        val adapter = EmoticonPageAdapter(childFragmentManager, emojiList, this)
        view!!.findViewById<ViewPager>(R.id.vp_emoticon).setAdapter(adapter)
        view!!.findViewById<ViewPager>(R.id.vp_emoticon).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Checks the dot at the same index, which assumes the dot count matches the
                // adapter's page count.
                view!!.findViewById<RadioGroup>(R.id.rg_emoticon_pages).check(
                        view!!.findViewById<RadioGroup>(R.id.rg_emoticon_pages).getChildAt(position).getId()
                )
            }
        })

        view!!.findViewById<RadioGroup>(R.id.rg_emoticon_pages).removeAllViews()

        // Ceiling division: 45 emoticons give 2 full pages plus 1, so 3 dots. 40 give 2 dots, and
        // an empty list gives none, with nothing checked.
        var pageCount = emojiList.size / PAGE_SIZE
        if (emojiList.size % PAGE_SIZE != 0) pageCount += 1

        for (i in 0 until pageCount) {
            val indicatorDot = RadioButton(context)

            indicatorDot.setButtonDrawable(R.drawable.selector_radio_button_emoticon_page)
            indicatorDot.setPadding(16, 0, 0, 0)
            // Dots are not clickable, so they only follow paging.
            indicatorDot.isClickable = false
            view!!.findViewById<RadioGroup>(R.id.rg_emoticon_pages)
                    .addView(indicatorDot, RadioGroup.LayoutParams.WRAP_CONTENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT)
            val params = indicatorDot.layoutParams as LinearLayout.LayoutParams
            indicatorDot.layoutParams = params
        }

        //default first
        if (pageCount > 0) {
            view!!.findViewById<RadioGroup>(R.id.rg_emoticon_pages).check(
                    view!!.findViewById<RadioGroup>(R.id.rg_emoticon_pages).getChildAt(0).getId())

        }
    }

    /**
     * A null input leaves the edit box untouched. It needs the view to exist, so it must not be
     * called before onViewCreated.
     */
    fun refreshEditContent(inputText: String?) {
        if (inputText != null) {
            view!!.findViewById<MentionEditText>(R.id.et_comment).setMentionText(inputText)
            view!!.findViewById<TextView>(R.id.tv_send).setEnabled(!TextUtils.isEmpty(
                    view!!.findViewById<MentionEditText>(R.id.et_comment).getText()?.trim()))
        }
    }

    //--------------------------------------------------Actions------------------------------------------------------------

    fun show() {
        // An already showing dialog is not added again. Either way the keyboard is requested after
        // 100 ms.
        if (dialog != null && dialog.isShowing) {

        } else {
            val transaction: FragmentTransaction? = fragManager?.beginTransaction()
            transaction?.add(this, tag)
            transaction?.commitAllowingStateLoss()
            transaction?.show(this)
        }
        Handler().postDelayed({
            view?.findViewById<MentionEditText>(R.id.et_comment).showKeyboard()
        }, 100)
    }

    /**
     * Re-shows a dialog hidden by hideDialog and marks it showing, so onResume will not dismiss
     * it.
     */
    fun showDialog() {
        dialog?.show()
        dialogShowing = true
        Handler().postDelayed({
            view?.findViewById<MentionEditText>(R.id.et_comment).showKeyboard()
        }, 100)
    }

    /**
     * Hides without dismissing and resets the emoticon panel and icon. dialogShowing false makes
     * the next onResume dismiss the fragment.
     */
    fun hideDialog() {
        view?.findViewById<ViewPager>(R.id.vp_emoticon)?.visibleOrGone(false)
        view?.findViewById<ConstraintLayout>(R.id.cl_indicator)?.visibleOrGone(false)
        view?.findViewById<ImageView>(R.id.iv_emot)?.setImageResource(R.mipmap.ic_comment_emoticon)
        dialog?.hide()
        dialogShowing = false
    }

    /**
     * A user already mentioned in the text triggers a duplicate toast instead of a second mention.
     */
    private fun insertMentionFromIntent(intent: Intent) {
        val user = intent.getParcelableExtra<Following>(AtActivity.getResultKey())
        val editText = view!!.findViewById<MentionEditText>(R.id.et_comment)
        if (editText.hasMention(user)) {
            PassportApiTest.toast(getString(R.string.at_duplicate_hint))
        } else {
            editText.insertMention(user)
        }
    }

    /**
     * Passes the emoticon's id, name and file path together with a colour resource to the edit
     * text.
     */
    private fun insertEmoticon2(emoticon: Emoticon) {
        view!!.findViewById<MentionEditText>(R.id.et_comment).insertEmoticon(EmoticonInsertData(
                emoticon.id,
                emoticon.name,
                emoticon.filePath,
                R.color.gingerbreadTextMajor))
    }

    /**
     * jumpingAt is set before launching so the keyboard closing for the new activity does not
     * dismiss the sheet.
     */
    private fun openAtActivity(requestCode: Int) {
        jumpingAt = true
        startActivityForResult(Intent(activity, AtActivity::class.java), requestCode)
    }

    private fun toggleEmoticonPanel(shouldShow: Boolean) {
        if (shouldShow) {
            // The panel itself is shown by the global layout listener once the keyboard is hidden,
            // or right here when the keyboard is already hidden.
            emoticonPanelShown = true
            view!!.findViewById<ImageView>(R.id.iv_emot).setImageResource(R.mipmap.ic_comment_keyboard)
            view!!.findViewById<MentionEditText>(R.id.et_comment).hideKeyboard()
            if (!keyboardVisible) {
                emoticonPanelShown = false
                view!!.findViewById<ViewPager>(R.id.vp_emoticon).visibleOrGone(true)
                view!!.findViewById<ConstraintLayout>(R.id.cl_indicator).visibleOrGone(true)
            }
        } else {
            // Closing the panel also restores the emoticon icon and shows the keyboard again.
            emoticonPanelShown = false
            view!!.findViewById<ViewPager>(R.id.vp_emoticon).visibleOrGone(false)
            view!!.findViewById<ConstraintLayout>(R.id.cl_indicator).visibleOrGone(false)
            view!!.findViewById<ImageView>(R.id.iv_emot).setImageResource(R.mipmap.ic_comment_emoticon)
            view!!.findViewById<MentionEditText>(R.id.et_comment).showKeyboard()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the cancelled and the successful paths restore dialogShowing and
        // returnedFromActivity and clear jumpingAt, so the sheet survives the round trip.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_USER_AT_MANUAL -> {
                    // Deletes the character just before the cursor, which is the typed '@'.
                    // Example: "hi @" with the cursor at 4 becomes "hi " before the mention goes
                    // in. A cursor at 0 would give an invalid range.
                    val selectionStart = view!!.findViewById<MentionEditText>(R.id.et_comment).selectionStart
                    view!!.findViewById<MentionEditText>(R.id.et_comment).text?.delete(selectionStart - 1, selectionStart)
                    insertMentionFromIntent(data)
                    dialogShowing = true
                    returnedFromActivity = true
                }
                REQUEST_USER_AT -> {
                    insertMentionFromIntent(data)
                    dialogShowing = true
                    returnedFromActivity = true
                }
            }
            jumpingAt = false
        } else {
            dialogShowing = true
            returnedFromActivity = true
            jumpingAt = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Removes the decor-view listener added in onCreate, which would otherwise keep running after
     * the fragment is gone.
     */
    override fun onDestroy() {
        layoutListener?.let {
            activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        layoutListener = null
        super.onDestroy()
    }

    /**
     * Checks the text and publishes it. Only the length check and the network check can block
     * publishing.
     */
    private class SendClickListener(val fragment: CommentEditDialogFragment)
        : View.OnClickListener {
        override fun onClick(v: View?) {
            val now: Editable? = fragment.view!!.findViewById<MentionEditText>(R.id.et_comment).text
            if (now != null) {
                // Trimmed text over 120 characters, not counting the first underlined span, or no
                // network, stops publishing.
                // clickSentAction below still runs in every case.
                val spans = now.getSpans(0, now.length, UnderlineSpan::class.java)
                // Length of the first underlined span, or 0 when there is none, subtracted as in
                // the text watcher.
                val spanLength = if (spans.isEmpty()) 0 else now.getSpanEnd(spans[0]) - now.getSpanStart(spans[0])
                if(now.trim().length - spanLength>120) {
                    PassportApiTest.toast(
                            String.format(
                                    fragment.getString(R.string.comment_publish_oversize_toast),
                                    120))

                } else if (!NetworkUtils.isNetworkAvailable(
                                fragment.context!!)) {
                    PassportApiTest.toast(fragment.getString(R.string.comment_publish_nonetwork))
                } else {
                    // The progress dialog is dismissed in both the success and the failure
                    // callback.
                    val dialog = DialogFactory(fragment.context!!).createProgressDialog()
                    // Sends the formatted JSON of the edit box with the replied comment's id, if
                    // any. On success it clears the text, calls successAction and dismisses the
                    // fragment. On failure it maps known error messages to statistic codes, with
                    // anything else reported as 9.
                    CommentRepo.publishComment(commentInfo = CommentInfo(feedId = fragment.feedId,
                            replyCommentId = fragment.repliedComment?.commentId,
                            text = fragment.view!!.findViewById<MentionEditText>(R.id.et_comment).getFormatJson()),
                            successAction = { commentInfo ->
                                dialog.dismiss()
                                StatisticsRepo.onReplySuccess(0)
                                PassportApiTest.toast(fragment.getString(R.string.comment_publish_success))
                                fragment.view!!.findViewById<MentionEditText>(R.id.et_comment).setText("")
                                fragment.successAction?.invoke(commentInfo)
                                fragment.dismissAllowingStateLoss()
                            },
                            failAction = {
                                    errorMessage ->
                                val code = when (errorMessage) {
                                    "I10004" -> 1
                                    "3：云控不允许评论" -> 3
                                    "2：用户被禁言" -> 2
                                    "I10008" -> 4
                                    else -> 9
                                }
                                StatisticsRepo.onReplyFailed(code)
                                dialog.dismiss()
                                PassportApiTest.toast(fragment.getString(R.string.comment_publish_fail))

                            })
                }
            }
            // True only when a replied comment with a non-null id was supplied.
            val rpid = fragment.repliedComment?.commentId!=null
            fragment.clickSentAction?.invoke(fragment.inputComment,rpid)
        }
    }

    /**
     * Returns true for enter key events so the editor action is consumed. The listener keeps no
     * state, so one shared instance serves all fragments.
     */
    private class EnterKeyListener : TextView.OnEditorActionListener {
        companion object {
            val instance = EnterKeyListener()
        }

        override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            return event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
        }
    }

    /**
     * Always returns false, leaving every key event to the edit text's default handling.
     */
    private class NoOpKeyListener : View.OnKeyListener {
        companion object {
            val instance = NoOpKeyListener()
        }

        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            return false
        }
    }
}
