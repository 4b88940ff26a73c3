/*
 * A bottom-sheet fragment for writing a comment, opened in one of three modes: typing with the
 * keyboard, picking a user to mention through AtActivity, or choosing from an emoticon panel. The
 * flow is create, then showDialog, then onViewCreated; onViewCreated wires the views in setupViews
 * and then applies panelMode. Later openings reuse the live view through showPanel, and resetPanel
 * hides the dialog without destroying it. onDismiss reports the typed text through textCallback.
 * The internal flags are the state handed to the listener and runnable objects that are built with
 * this.
 */
package com.iqiyi.pizza.comment

import android.app.Activity
import android.app.Dialog
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.text.InputFilter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.app.view.HalfScreenDialog
import com.iqiyi.pizza.data.local.db.entities.Feed
import com.iqiyi.pizza.data.model.CommentInfo
import com.iqiyi.pizza.data.model.Emoticon
import com.iqiyi.pizza.player.comment.emoticon.EmoticonFragment
import com.iqiyi.pizza.player.comment.emoticon.EmoticonInsertData
import com.iqiyi.pizza.player.comment.emoticon.EmoticonPagerAdapter
import com.iqiyi.pizza.player.comment.emoticon.EmoticonViewModel
import com.iqiyi.pizza.player.common.PlayerViewModel
import com.iqiyi.pizza.publish.AtActivity
import com.iqiyi.pizza.publish.SingleLineInputFilter
import com.iqiyi.pizza.publish.entities.Following
import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText
import com.iqiyi.pizza.util.hideKeyboard
import com.iqiyi.pizza.util.isVisible
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.showKeyboard
import com.iqiyi.pizza.util.showToastWithGravity
import com.iqiyi.pizza.util2.Logger2

/**
 * Implements EmoticonListener so the emoticon pages built in renderEmoticons can call back into
 * onEmoticonSelected and onDeleteClicked.
 */
class CommentEditDialog : BottomSheetDialogFragment(), EmoticonFragment.EmoticonListener {

    /**
     * Set only by create; showDialog adds this fragment through it, so when it is null showDialog
     * adds nothing.
     */
    private var fragmentManager: FragmentManager? = null
    /**
     * Comes from feed?.id, and is 0 when create gets no feed.
     */
    var feedId: Long = 0
    /**
     * When it is non-null, setupViews builds the hint from the replied user's nickname instead of
     * the plain comment hint.
     */
    internal var replyComment: CommentInfo? = null
    /**
     * setupViews loads it into the edit box through updateSendButton; null leaves the box and the
     * send button as they are.
     */
    internal var initialText: String? = null
    var commentCallback: ((CommentInfo) -> Unit)? = null
    /**
     * Called from onDismiss with the edit box's formatted text, so the caller can keep a draft.
     */
    var textCallback: ((String) -> Unit)? = null
    var sendCallback: ((String, Boolean) -> Unit)? = null
    internal var feed:Feed?=null
    /**
     * True after onViewCreated or showPanel and false after resetPanel; onResume dismisses the
     * fragment while it is false.
     */
    private var isPanelVisible = false
    /**
     * Set to true whenever onActivityResult runs with a non-OK result or with request code 4 or 8.
     */
    internal var hasPendingResult = false
    /**
     * True from openAtPicker until onActivityResult runs, whatever the result.
     */
    internal var isAtPickerOpen = false
    private var playerViewModel: PlayerViewModel? = null
    private var emoticonViewModel: EmoticonViewModel? = null

    /**
     * switchEmoticonPanel reads it: when it is false, the emoticon pager is shown at once.
     */
    internal var isFocusOnShow = false

    /**
     * Stays true after switchEmoticonPanel(true) only when isFocusOnShow was true, which means the
     * pager was not made visible there.
     */
    internal var isEmoticonPanelShown = false

    /**
     * 0:普通 键盘
     * 1:@好友
     * 2:弹出 emoticon 面板
     */
    private var panelMode = 0

    internal var sourceRpage = ""

    internal var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Built at construction and holds this fragment.
     */
    internal val keyboardListener = BottomSheetStateCallback(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.popup_edit_comment, container)
    }

    /**
     * Both view models come from the activity scope, so they are shared with the player screen;
     * with no activity they stay null, and no emoticons load. setupViews runs first because it
     * sets the initial text and the listeners that the mode branches rely on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       activity?.let {
            playerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
        playerViewModel?.let { emoticonViewModel = it.getController(EmoticonViewModel::class.java) }

        setupViews()

        isPanelVisible = true

        view.findViewById<View>(ViewIds.cl_base).setVisibleOrGone(true)


        when (panelMode) {
            // Mention mode clears focus from the edit box, lets the send button take focus, and
            // hides cl_base while AtActivity is open; onActivityResult shows cl_base again.
            1 -> {
                view.findViewById<MentionEditText>(ViewIds.et_comment).clearFocus()
                view.findViewById<TextView>(ViewIds.tv_send).isFocusable = true
                view.findViewById<TextView>(ViewIds.tv_send).isFocusableInTouchMode = true
                view.findViewById<View>(ViewIds.v_edit).setVisibleOrGone(true)
                view.findViewById<View>(ViewIds.cl_base).setVisibleOrGone(false)
                openAtPicker(8)

            }
            // Emoticon mode shows the pager and its indicator, and switches the icon to the
            // keyboard image so that the next tap on it goes back to typing.
            2 -> {
                view.findViewById<MentionEditText>(ViewIds.et_comment).clearFocus()
                view.findViewById<TextView>(ViewIds.tv_send).isFocusable = true
                view.findViewById<TextView>(ViewIds.tv_send).isFocusableInTouchMode = true
                view.findViewById<View>(ViewIds.v_edit).setVisibleOrGone(true)
                view.findViewById<View>(ViewIds.vp_emoticon).setVisibleOrGone(true)
                view.findViewById<View>(ViewIds.cl_indicator).setVisibleOrGone(true)
                view.findViewById<ImageView>(ViewIds.iv_emot).setImageResource(R.mipmap.ic_comment_keyboard)

            }
        }
    }

    private fun bindEmoticonViewModel() {
        // Observed with the fragment as lifecycle owner; null or empty data is skipped, so pages
        // that were already rendered stay in place.
        emoticonViewModel?.emoticonsLiveData?.observe(this, Observer { resource ->
            val emoticons = resource?.data
            if (emoticons != null && emoticons.isNotEmpty()) {
                renderEmoticons(emoticons)
            }
        })

        // Only starts a load when the fragment has a context.
        context?.let { emoticonViewModel?.loadEmoticons(it) }
    }

    /**
     * The request code comes back in onActivityResult; 8 only inserts the picked user, while 4
     * also deletes the character before the cursor.
     */
    internal fun openAtPicker(requestCode: Int) {
        isAtPickerOpen = true
       startActivityForResult(Intent(activity, AtActivity::class.java), requestCode)
    }

     /**
      * The fragment is added only when there is no dialog or it is not showing, so a second call
      * does not add it again. In mode 0 it posts RefocusInputRunnable 100 ms later.
      */
     fun showDialog(panelMode:Int=0) {
         this.panelMode = panelMode
        if (dialog == null || !dialog.isShowing) {
            val ft = fragmentManager?.beginTransaction()
            ft?.add(this, tag)
            ft?.commit()
            ft?.show(this)
        }
         if (this.panelMode == 0) {
             Handler().postDelayed(RefocusInputRunnable(this), 100)
         }


    }

    /**
     * Needs an existing view (view!!), so it is only valid after onViewCreated. Its branches
     * mirror onViewCreated, and it also posts a keyboard change 100 ms later: a hide in mode 2 and
     * a show in mode 0.
     */
    fun showPanel(panelMode:Int=0){
        this.panelMode = panelMode

        view!!.findViewById<View>(ViewIds.cl_base).setVisibleOrGone(true)
        when(panelMode){
            1 -> {
                view!!.findViewById<MentionEditText>(ViewIds.et_comment).clearFocus()
                view!!.findViewById<TextView>(ViewIds.tv_send).isFocusable = true
                view!!.findViewById<TextView>(ViewIds.tv_send).isFocusableInTouchMode = true
                view!!.findViewById<View>(ViewIds.v_edit).setVisibleOrGone(true)
                view!!.findViewById<View>(ViewIds.cl_base).setVisibleOrGone(false)
                openAtPicker(8)

            }
            2 -> {
                view!!.findViewById<MentionEditText>(ViewIds.et_comment).clearFocus()
                view!!.findViewById<TextView>(ViewIds.tv_send).isFocusable = true
                view!!.findViewById<TextView>(ViewIds.tv_send).isFocusableInTouchMode = true
                view!!.findViewById<View>(ViewIds.v_edit).setVisibleOrGone(true)
                view!!.findViewById<View>(ViewIds.vp_emoticon).setVisibleOrGone(true)
                view!!.findViewById<View>(ViewIds.cl_indicator).setVisibleOrGone(true)
                view!!.findViewById<ImageView>(ViewIds.iv_emot).setImageResource(R.mipmap.ic_comment_keyboard)

                val showKeyboardRunnable = Runnable {
                    view!!.findViewById<MentionEditText>(ViewIds.et_comment).hideKeyboard()
                }
                Handler().postDelayed(showKeyboardRunnable, 100)
            }

            0 -> {
                val showKeyboardRunnable = Runnable {
                    view!!.findViewById<MentionEditText>(ViewIds.et_comment).showKeyboard()
                }
                Handler().postDelayed(showKeyboardRunnable, 100)

            }

        }

        // Shows again a dialog that resetPanel hid.
        if(dialog != null){
            dialog.show()
        }

        isPanelVisible=true

    }

    /**
     * Hides the dialog instead of dismissing it, so the fragment and its view survive for
     * showPanel; it also collapses the emoticon panel and restores the emoticon icon.
     */
    fun resetPanel(){
        view?.findViewById<ViewPager>(ViewIds.vp_emoticon)?.setVisibleOrGone(false)
        view?.findViewById<ConstraintLayout>(ViewIds.cl_indicator)?.setVisibleOrGone(false)
        view?.findViewById<ImageView>(ViewIds.iv_emot)?.setImageResource(R.mipmap.ic_comment_emoticon)
        dialog?.hide()
        isPanelVisible=false

    }

    override fun onResume() {
        super.onResume()

        // A fragment resumed while the panel is hidden is dismissed with state loss allowed, so
        // this works even after the state has been saved.
        if (!isPanelVisible) {
            this.dismissAllowingStateLoss()
        } else {
            // The keyboard is raised only when the emoticon pager is not showing, and then 100 ms
            // later.
            if (!view!!.findViewById<ViewPager>(ViewIds.vp_emoticon).isVisible()) {
                Logger2.debug(CommentEditDialog::class.java, "showKeyboard")
                val showKeyboardRunnable = Runnable {
                    view!!.findViewById<MentionEditText>(ViewIds.et_comment).showKeyboard()
                }
                Handler().postDelayed(showKeyboardRunnable, 100)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            val bottomSheet = dialog
            // A null window throws here, and the catch below then skips all window styling.
            val window = bottomSheet.window ?: throw NullPointerException()
            val attrs = window.attributes
            attrs.width = DisplayUtils.getScreenWidth(context)
            // Full screen width, light dimming, a transparent background, and a resize mode so the
            // soft keyboard shrinks the window instead of covering the input.
            attrs.dimAmount = 0.2F
            window.attributes = attrs
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        } catch (ignored: NullPointerException) {
            // 没有可用的窗口时跳过
        }
        val containerLayout = view
        // Posted to run after the view is laid out.
        containerLayout?.post(BottomSheetSetupRunnable(this,containerLayout))
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // 回传当前输入内容
        view?.findViewById<MentionEditText>(ViewIds.et_comment)?.run {
            // Reports the formatted text before resetPanel hides the dialog.
            textCallback?.invoke(this.formatCharSequence.toString())
        }
        resetPanel()
    }

    private var layoutDecorView: View? = null
    private var layoutListener: KeyboardVisibilityListener? = null

    /**
     * The decor view and listener are kept so that onDestroy removes the same listener from the
     * same view tree observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = activity?.window?.decorView
        val listener = KeyboardVisibilityListener(this, decorView)
        decorView?.viewTreeObserver?.addOnGlobalLayoutListener(listener)
        layoutDecorView = decorView
        layoutListener = listener
    }

    override fun onDestroy() {
        layoutListener?.let { layoutDecorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        layoutDecorView = null
        super.onDestroy()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // setStyle must come before the dialog is built so that theme returns the BottomSheetEdit
        // style; context!! throws if the fragment is not attached.
        setStyle(STYLE_NORMAL, R.style.BottomSheetEdit)
        return HalfScreenDialog(context!!, theme)
    }

    private fun setupViews() {
        // Runs before the listeners are attached, so loading the initial text does not go through
        // CommentTextWatcher.
        updateSendButton(initialText)
        if (replyComment == null) {
            try {
                view!!.findViewById<MentionEditText>(ViewIds.et_comment).hint = this.resources.getString(R.string.comment_hint)
            }
            catch (e:Throwable){
                Logger2.warn(Boolean::class.java, "yes",e)
            }
        } else {
            try {
                // If the nickname is null, String.format writes "null" into the hint.
                view!!.findViewById<MentionEditText>(ViewIds.et_comment).hint =
                        String.format(this.resources.getString(R.string.comment_reply_hint), replyComment?.user?.nickname)
            }
            catch (e:Throwable){
                Logger2.warn(Boolean::class.java, "no",e)
            }

        }

        view!!.findViewById<TextView>(ViewIds.tv_send).setOnClickListener(SendClickListener(this))
        view!!.findViewById<MentionEditText>(ViewIds.et_comment).addTextChangedListener(CommentTextWatcher(this))

        view!!.findViewById<MentionEditText>(ViewIds.et_comment).setOnClickListener(EmoticonButtonClickListener(this))
        view!!.findViewById<View>(ViewIds.v_edit).setOnClickListener(HideKeyboardClickListener(this))

        // Replaces any filters set by the layout with the single-line filter.
        view!!.findViewById<MentionEditText>(ViewIds.et_comment).filters = arrayOf<InputFilter>(SingleLineInputFilter())
        view!!.findViewById<MentionEditText>(ViewIds.et_comment).setOnEditorActionListener(EnterKeyListener)
        view!!.findViewById<MentionEditText>(ViewIds.et_comment).setMaxNum(120)
        view!!.findViewById<MentionEditText>(ViewIds.et_comment).setOnKeyListener(NoOpKeyListener)
        view!!.findViewById<ImageView>(ViewIds.iv_mention).setOnClickListener(AtFriendClickListener(this))
        view!!.findViewById<ImageView>(ViewIds.iv_emot).setOnClickListener(EmoticonToggleClickListener(this))

        bindEmoticonViewModel()
    }

    /**
     * Deletion goes through the edit box's own key handling, a down event through onKeyDown and
     * then an up event through dispatchKeyEvent, rather than editing its text directly.
     */
    override fun onDeleteClicked() {
       view!!.findViewById<MentionEditText>(ViewIds.et_comment).rangeManager
        view!!.findViewById<MentionEditText>(ViewIds.et_comment).onKeyDown(KeyEvent.KEYCODE_DEL, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        view!!.findViewById<MentionEditText>(ViewIds.et_comment).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
    }

    /**
     * Null changes nothing. Otherwise the text is set as mention text, and send is enabled only if
     * the trimmed text is non-empty: "  " disables it, and " a" enables it.
     */
    fun updateSendButton(text: String?) {
        if (text != null) {
            view!!.findViewById<MentionEditText>(ViewIds.et_comment).setMentionText(text)
            view!!.findViewById<TextView>(ViewIds.tv_send).isEnabled = !TextUtils.isEmpty(view!!.findViewById<MentionEditText>(ViewIds.et_comment).text?.trim())
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Restores the base layout that mention mode hid before opening AtActivity.
        view!!.findViewById<View>(ViewIds.cl_base).setVisibleOrGone(true)

        // Every non-OK result sets isPanelVisible so onResume keeps the dialog. An OK result with
        // a code other than 4 or 8 only clears isAtPickerOpen.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                4 -> {
                    // 删除光标前的一个字符
                    val cursor = view!!.findViewById<MentionEditText>(ViewIds.et_comment).selectionStart
                    // With the cursor at position 5, this removes the character in the range 4 to
                    // 5, and the mention is then inserted at the new cursor.
                    view!!.findViewById<MentionEditText>(ViewIds.et_comment).text?.delete(cursor - 1, cursor)

                    handleAtResult(data)

                    isPanelVisible = true
                    hasPendingResult = true
                }
                8 -> {
                    handleAtResult(data)

                    isPanelVisible = true
                    hasPendingResult = true
                }
            }

            isAtPickerOpen = false
        } else {
            isPanelVisible = true
            hasPendingResult = true
            isAtPickerOpen = false
        }
    }

    // 表情
    internal fun renderEmoticons(emoticons: List<Emoticon>) {
        // The adapter gets this fragment as its listener, so taps on emoticons reach
        // onEmoticonSelected and onDeleteClicked.
        view!!.findViewById<ViewPager>(ViewIds.vp_emoticon).adapter = EmoticonPagerAdapter(childFragmentManager, emoticons, this)
        view!!.findViewById<ViewPager>(ViewIds.vp_emoticon).addOnPageChangeListener(EmoticonPageChangeListener(this))

        // 表情页按钮
        view!!.findViewById<RadioGroup>(ViewIds.rg_emoticon_pages).removeAllViews()
        // The page count rounds up at 20 emoticons a page: 45 emoticons give 45 / 20 = 2, and the
        // remainder 5 adds one more, for 3 pages; 40 give exactly 2.
        var cnt = 0
        cnt = emoticons.size / 20
        if (emoticons.size % 20 != 0)
            cnt++
        for (i in 0 until cnt) {
            val rb = RadioButton(context)
            rb.setButtonDrawable(R.drawable.selector_radio_button_emoticon_page)
            rb.setPadding(16, 0, 0, 0)
            // The radio buttons only mark the current page, so they are not clickable and change
            // only through EmoticonPageChangeListener.
            rb.isClickable = false
            view!!.findViewById<RadioGroup>(ViewIds.rg_emoticon_pages).addView(rb, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            val rbtnLayoutParams = rb.layoutParams as LinearLayout.LayoutParams
            rb.layoutParams = rbtnLayoutParams
        }

        // Checks the first indicator to match the pager's starting page; an empty list leaves the
        // group empty.
        if (cnt > 0) {
            view!!.findViewById<RadioGroup>(ViewIds.rg_emoticon_pages).check(view!!.findViewById<RadioGroup>(ViewIds.rg_emoticon_pages).getChildAt(0).id)
        }
    }

    /**
     * Showing swaps the icon to the keyboard and hides the keyboard; hiding collapses the pager
     * and indicator, restores the emoticon icon and raises the keyboard.
     */
    internal fun switchEmoticonPanel(show: Boolean) {
        if (show) {
            isEmoticonPanelShown = true
            view!!.findViewById<ImageView>(ViewIds.iv_emot).setImageResource(R.mipmap.ic_comment_keyboard)
            view!!.findViewById<MentionEditText>(ViewIds.et_comment).hideKeyboard()
            // With the keyboard already hidden no layout change follows, so the panel shows here.
            if (!isFocusOnShow) {
                isEmoticonPanelShown = false
                view!!.findViewById<ViewPager>(ViewIds.vp_emoticon).setVisibleOrGone(true)
                view!!.findViewById<ConstraintLayout>(ViewIds.cl_indicator).setVisibleOrGone(true)
            }
        } else {
            isEmoticonPanelShown = false

            view!!.findViewById<ViewPager>(ViewIds.vp_emoticon).setVisibleOrGone(false)
            view!!.findViewById<ConstraintLayout>(ViewIds.cl_indicator).setVisibleOrGone(false)
            view!!.findViewById<ImageView>(ViewIds.iv_emot).setImageResource(R.mipmap.ic_comment_emoticon)

            view!!.findViewById<MentionEditText>(ViewIds.et_comment).showKeyboard()
        }
    }

    override fun onEmoticonSelected(emoticon: Emoticon) {
        insertEmoticon(emoticon)
    }

    private fun insertEmoticon(emoticon: Emoticon) {

        // The emoticon's id, name and image path go to the edit box together with the text color
        // resource it should use.
        val insertData = EmoticonInsertData(
                emoticon.id,
                emoticon.name,
                emoticon.filePath,
                R.color.gingerbreadTextMajor)


        view!!.findViewById<MentionEditText>(ViewIds.et_comment).insertEmoticon(insertData)
    }

    private fun handleAtResult(data: Intent) {
        // The result must carry the AtActivity result key. The value is typed non-null, so a missing extra
        // throws here.
        val user: Following = data.getParcelableExtra(AtActivity.getResultKey())
        // A user who is already mentioned is not inserted twice; a toast is shown instead.
        if (view!!.findViewById<MentionEditText>(ViewIds.et_comment).hasMention(user)) {
            AppContext.showToastWithGravity(getString(R.string.at_duplicate_hint))
            return
        }
        view!!.findViewById<MentionEditText>(ViewIds.et_comment).insertMention(user)
    }

    companion object {
        private val BLOCKED_DEVICES = listOf("FRD-AL00")

        /**
         * Use this instead of the constructor, because fragmentManager is set only here. panelMode
         * is stored now and applied when onViewCreated runs.
         */
        fun create(sourceRpage:String = "",
                   fragManager: FragmentManager,
                   feed:Feed?=null,
                   replyComment: CommentInfo? = null,
                   initialText: String? = null,
                   panelMode:Int= 0,
                   commentCallback: ((CommentInfo) -> Unit)? = null,
                   textCallback: ((String) -> Unit)? = null,
                   sendCallback: ((String, Boolean) -> Unit)? = null)
                : CommentEditDialog {
            val dialog = CommentEditDialog()
            dialog.fragmentManager = fragManager
            dialog.feedId = feed?.id ?: 0
            dialog.replyComment = replyComment
            dialog.initialText = initialText
            dialog.commentCallback = commentCallback
            dialog.textCallback = textCallback
            dialog.sendCallback = sendCallback
            dialog.panelMode=panelMode
            dialog.sourceRpage = sourceRpage
            dialog.feed = feed
            return dialog
        }
    }
}
