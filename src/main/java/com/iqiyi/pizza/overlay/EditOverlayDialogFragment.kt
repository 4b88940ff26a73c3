/*
 * A bottom-sheet dialog for typing a short overlay text into a mention-aware field with a send
 * button. newInstance stores the fragment manager, the starting text and three callbacks. show()
 * adds the fragment and raises the keyboard 100 ms later, and onViewCreated fills the field. A
 * send tap forwards text whose trimmed length is 1 to 60 to successAction and keeps it as
 * inputComment. A layout listener on the activity's decor view, added in onCreate and removed in
 * onDestroy, dismisses the sheet when the keyboard goes from shown to hidden, and onDismiss hands
 * the field's text to dismissAction before hiding the dialog.
 */
package com.iqiyi.pizza.overlay

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.TextView

import com.android.iqiyi.sdk.common.toolbox.DisplayUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.NoTitlebarBottomSheetDialog
import com.iqiyi.pizza.ext.showKeyboard
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText
import com.iqiyi.pizza.ext.requireView

class EditOverlayDialogFragment : BottomSheetDialogFragment() {

    companion object {

        /**
         * All five values are assigned straight to fields, not to a Bundle, so they live only on
         * this instance.
         */
        fun newInstance(
            fragManager: FragmentManager,
            inputComment: String? = null,
            successAction: ((String) -> Unit)? = null,
            dismissAction: ((String) -> Unit?)? = null,
            clickSentAction: ((String?) -> Unit?)? = null
        ) = EditOverlayDialogFragment().apply {
            this.fragManager = fragManager
            this.inputComment = inputComment
            this.successAction = successAction
            this.dismissAction = dismissAction
            this.clickSentAction = clickSentAction
        }

    }

    private var fragManager: FragmentManager? = null

    private var inputComment: String? = null

    private var successAction: ((String) -> Unit)? = null

    private var dismissAction: ((String) -> Unit?)? = null

    private var clickSentAction: ((String?) -> Unit?)? = null

    /**
     * Set true in onViewCreated and showDialog, and false in hideDialog.
     */
    private var dialogShowing: Boolean = false

    /**
     * Keyboard state seen on the previous layout pass; starting false means a first pass with the
     * keyboard already hidden does not dismiss.
     */
    private var lastKeyboardVisible = false

    /**
     * Kept so onDestroy can remove the same listener from the same view tree it was added to.
     */
    private var keyboardLayoutDecorView: View? = null

    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.popup_edit_comment, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        dialogShowing = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style must be set before the dialog is built, because the theme read on the next
        // line comes from it.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit)
        return NoTitlebarBottomSheetDialog(context!!, theme!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = activity?.window?.decorView

        //监听键盘隐藏
        val gl = object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                val r = Rect()
                decorView?.getWindowVisibleDisplayFrame(r)
                // Visible window height as a fraction of the decor height; e.g. 1200 visible of
                // 2000 gives 0.6, which counts as keyboard shown, while 1950 of 2000 gives 0.975,
                // which counts as hidden.
                val heightDiff = (r.bottom - r.top).toDouble() / (decorView?.height ?: 0)

                val nowKeyboardVisible = heightDiff < 0.8
                // Acts only on the shown-to-hidden transition, not on every layout pass while the
                // keyboard stays hidden.
                if (!nowKeyboardVisible && nowKeyboardVisible != lastKeyboardVisible) {
                    // inputComment changes only on an accepted send, so the hint toast means
                    // nothing valid was ever sent or passed in.
                    if (inputComment.isNullOrBlank()) {
                        context?.apply {
                            val content = getString(R.string.overlay_input_hint)
                            toast(content)
                        }
                    }
                    dismiss()
                }

                lastKeyboardVisible = nowKeyboardVisible
            }
        }
        // The listener stays attached to the activity's decor view until onDestroy removes it,
        // across show and hide cycles.
        decorView?.viewTreeObserver?.addOnGlobalLayoutListener(gl)
        keyboardLayoutDecorView = decorView
        keyboardLayoutListener = gl
    }

    override fun onStart() {
        super.onStart()
        //宽度全屏
        try {
            val dialog = dialog
            // Full screen width, no dimming and a transparent background; ADJUST_RESIZE lets the
            // keyboard shrink the window so the sheet sits above it.
            dialog.window!!.let {
                val params = it.attributes
                params.width = DisplayUtils.getScreenWidth(context)
                params.dimAmount = 0.0f
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.attributes = params
                it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

            }

        } catch (e: NullPointerException) {

        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // dismissAction gets the field's formatCharSequence whether or not it was sent; nothing is
        // invoked once the view is gone.
        view?.findViewById<MentionEditText>(R.id.et_comment)?.apply {
            dismissAction?.invoke(formatCharSequence.toString())
        }
        hideDialog()
    }

    private fun setupViews() {
        // refreshEditContent sets the mention text and the send button state first; setText on the
        // next line then replaces the text, and a null inputComment clears the field.
        refreshEditContent(inputComment)
        requireView().findViewById<MentionEditText>(R.id.et_comment).setText(inputComment)
        requireView().findViewById<MentionEditText>(R.id.et_comment).hint = context?.getString(R.string.overlay_input_hint)
        requireView().findViewById<TextView>(R.id.tv_send).setOnClickListener {
            val text = requireView().findViewById<MentionEditText>(R.id.et_comment).text
            if (text != null) {
                when {
                    // Limits use the trimmed text, but the untrimmed text is what gets passed on;
                    // e.g. 61 non-blank characters show the oversize toast with 60, and "  " shows
                    // the hint toast.
                    text.trim().length > 60 -> context?.apply {
                        val content = String.format(getString(R.string.overlay_oversize_toast), 60)
                        toast(content)
                    }
                    text.trim().isEmpty() -> context?.apply {
                        val content = getContext()?.getString(R.string.overlay_input_hint) ?: ""
                        toast(content)
                    }
                    else -> {
                        successAction?.invoke(text.toString())
                        inputComment = text.toString()
                    }
                }
            }

            // Runs on every tap, even a rejected one, with the last accepted text, which may still
            // be the starting value or null.
            clickSentAction?.invoke(inputComment)
        }

        requireView().findViewById<MentionEditText>(R.id.et_comment)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Enabled only for non-blank text, so typing just spaces keeps send disabled.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(R.id.tv_send).isEnabled =
                        !TextUtils.isEmpty(s?.trim())
            }

        })
    }

    /**
     * Does nothing for null, and needs the view to exist because requireView is used.
     */
    fun refreshEditContent(inputComment: String?) {
        inputComment?.apply {
            requireView().findViewById<MentionEditText>(R.id.et_comment)?.setMentionText(this)
            requireView().findViewById<TextView>(R.id.tv_send)?.isEnabled =
                    !TextUtils.isEmpty(requireView().findViewById<MentionEditText>(R.id.et_comment)?.text?.trim())
        }
    }

    /**
     * Adds the fragment only when no dialog is showing yet; the delayed keyboard request needs the
     * view to exist by the time it runs.
     */
    fun show() {
        val dialog = dialog
        if (dialog == null || !dialog.isShowing) {
            val ft = fragManager?.beginTransaction()
            ft?.add(this, tag)
            ft?.commitAllowingStateLoss()
            ft?.show(this)
        }

        Handler().postDelayed({
            requireView().findViewById<MentionEditText>(R.id.et_comment).showKeyboard()
        }, 100)
    }

    /**
     * Brings back a dialog hidden by hideDialog without a new fragment transaction.
     */
    fun showDialog() {
        dialog?.show()
        dialogShowing = true
        Handler().postDelayed({
            requireView().findViewById<MentionEditText>(R.id.et_comment).showKeyboard()
        }, 100)
    }

    /**
     * hide keeps the dialog and fragment alive, unlike dismiss, so showDialog can reuse them.
     */
    fun hideDialog() {
        dialog?.hide()
        dialogShowing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Removing the listener stops it from calling dismiss on this fragment after destruction.
        keyboardLayoutListener?.let {
            keyboardLayoutDecorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        keyboardLayoutListener = null
        keyboardLayoutDecorView = null
        super.onDestroy()
    }

}
