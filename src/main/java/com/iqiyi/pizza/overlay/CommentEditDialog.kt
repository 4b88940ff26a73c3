/*
 * Bottom-sheet dialog for typing a comment, created through newInstance with a fragment manager,
 * starting text and callbacks. A layout listener registered in onCreate closes it when the soft
 * keyboard goes away, and helper classes in this package read and write its internal fields.
 * showDialog and dismissAndHideKeyboard bring it up and request the keyboard 100 ms later.
 */
package com.iqiyi.pizza.overlay

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.view.HalfScreenDialog
import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText

class CommentEditDialog : BottomSheetDialogFragment() {

    companion object {

        /**
         * onDismissed is private, so this is the only way to set it.
         */
        fun newInstance(fragmentManager: FragmentManager,
                        comment: String?,
                        onCommentInput: ((String) -> Unit)?,
                        onDismissed: ((String) -> Unit)?,
                        onCommentSent: ((String?) -> Unit)?): CommentEditDialog {
            val fragment = CommentEditDialog()
            fragment.let {
                it.fragmentManager = fragmentManager
                it.comment = comment
                it.onCommentInput = onCommentInput
                it.onDismissed = onDismissed
                it.onCommentSent = onCommentSent
            }
            return fragment
        }
    }

    internal var fragmentManager: FragmentManager? = null

    /**
     * Starting editor text; SendClickListener replaces it with accepted text, and a blank value
     * triggers a hint toast when the keyboard closes.
     */
    internal var comment: String? = null

    /**
     * Gets the untrimmed text, and only when it passes the send checks.
     */
    internal var onCommentInput: ((String) -> Unit)? = null

    private var onDismissed: ((String) -> Unit)? = null

    /**
     * Runs on every send click, valid or not, with the current comment.
     */
    internal var onCommentSent: ((String?) -> Unit)? = null

    //dialog是否已显示
    private var dialogShown: Boolean = false

    //软键盘是否显示
    internal var keyboardVisible: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Listens on the host activity's decor view, whose visible frame shrinks when the keyboard
        // opens.
        val decorView = activity?.window?.decorView
        decorView?.viewTreeObserver?.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(this, decorView)
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style must be set before theme is read on the next line.
        setStyle(STYLE_NORMAL, R.style.BottomSheetEdit)
        return HalfScreenDialog(context!!, theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.popup_edit_comment, container)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        try {
            // Sets full screen width, no dimming, a transparent background and resizing for the
            // keyboard; a null dialog or window ends in the catch with nothing changed.
            val window = dialog.window
            if (window != null) {
                val params = window.attributes
                params.width = DisplayUtils.getScreenWidth(context)
                params.dimAmount = 0F
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.attributes = params
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            } else {
                throw NullPointerException()
            }
        } catch (e: NullPointerException) {
            return
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        dialogShown = true
    }

    private fun initViews() {
        // 设置内容
        updateCommentText(comment)

        // 设置编辑
        view!!.findViewById<MentionEditText>(ViewIds.et_comment).setText(comment)
        view!!.findViewById<MentionEditText>(ViewIds.et_comment).hint = context
                ?.getString(R.string.overlay_input_hint)

        // 发送评论
        view!!.findViewById<TextView>(ViewIds.tv_send).setOnClickListener(
            SendClickListener(this)
        )

        // Keeps the send button in step with later edits.
        view!!.findViewById<MentionEditText>(ViewIds.et_comment).addTextChangedListener(
            CommentTextWatcher(this)
        )
    }

    /**
     * 隐藏dialog
     */
    fun hideDialog() {
        // Hides the dialog rather than dismissing it, so the fragment and its text remain for
        // showDialog.
        dialog?.hide()
        dialogShown = false
    }

    /**
     * 弹窗未显示时添加并显示，随后弹出键盘
     */
    fun dismissAndHideKeyboard() {
        // Adds the fragment only if its dialog is not showing; the keyboard request is posted
        // either way.
        if (dialog?.isShowing != true) {
            val fragmentTransaction = fragmentManager?.beginTransaction()
            fragmentTransaction?.add(this, tag)
            fragmentTransaction?.show(this)
            fragmentTransaction?.commitAllowingStateLoss()
        }
        // Handler() uses the calling thread's looper, so this must be called from a looper thread
        // such as the main thread.
        Handler().postDelayed(KeyboardShowRunnable(this), 100L)
    }

    fun showDialog() {
        dialog?.show()
        dialogShown = true
        Handler().postDelayed(KeyboardShowOnDisplayRunnable(this), 100L)
    }

    /**
     * Null text changes nothing; otherwise the button is enabled from the editor's trimmed text,
     * so "  " disables it.
     */
    fun updateCommentText(text: String?) {
        text?.let {
            view!!.findViewById<MentionEditText>(ViewIds.et_comment).setMentionText(it)
            view!!.findViewById<TextView>(ViewIds.tv_send).isEnabled = !TextUtils.isEmpty(
                view!!.findViewById<MentionEditText>(ViewIds.et_comment).text?.trim()
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        view?.findViewById<MentionEditText>(ViewIds.et_comment)?.let {
            // Hands over formatCharSequence as a String, not the plain editor text.
            onDismissed?.invoke(it.formatCharSequence.toString())
        }
        hideDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
