/*
 * A popup-window form of the same input layout, shown at the bottom over the anchor view's window.
 * The init block makes the popup focusable and outside-touchable, asks for the keyboard, fills the
 * field with the starting text, relabels the button as confirm and wires the callbacks. Confirm
 * checks the untrimmed length against 60, then calls successAction and dismisses. Any dismissal
 * passes the field's formatted text to dismissAction, and show() raises the keyboard 100 ms after
 * placing the popup.
 */
package com.iqiyi.pizza.overlay

import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.iqiyi.pizza.R
import com.iqiyi.pizza.ext.showKeyboard
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText

class EditOverlayPopupWindow(
    private val anchor: View,
    inputContent: String?,
    successAction: ((String) -> Unit)? = null,
    dismissAction: ((String) -> Unit?)?
) : PopupWindow() {

    companion object {

    }

    init {
        // A throwaway FrameLayout serves as parent so the root's layout params resolve without
        // attaching the view to it.
        contentView = LayoutInflater.from(anchor.context).inflate(R.layout.popup_edit_comment, FrameLayout(anchor.context), false)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        // Focus is needed for the field to take typed input; INPUT_METHOD_NEEDED and ADJUST_RESIZE
        // keep the popup above the keyboard.
        isFocusable = true
        isTouchable = true
        this.animationStyle = R.style.PopupWindowAnim
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // Fires on every dismissal, whether from confirm, an outside touch or back.
        setOnDismissListener {
            dismissAction?.invoke(contentView.findViewById<MentionEditText>(R.id.et_comment).formatCharSequence.toString())
        }
        contentView.findViewById<MentionEditText>(R.id.et_comment).hint = anchor.context.getString(R.string.overlay_input_hint)

        //当存在输入的文本时
        inputContent?.apply {
            contentView.findViewById<MentionEditText>(R.id.et_comment)?.setMentionText(this)
            // setText replaces the mention text just set; the button state uses the raw text, so a
            // whitespace-only start enables it.
            contentView.findViewById<MentionEditText>(R.id.et_comment).setText(this)
            contentView.findViewById<TextView>(R.id.tv_send).isEnabled =
                    !TextUtils.isEmpty(contentView.findViewById<MentionEditText>(R.id.et_comment).text)
        }
        contentView.findViewById<TextView>(R.id.tv_send).text = anchor.context.getString(R.string.overlay_confirm)
        contentView.findViewById<TextView>(R.id.tv_send).setOnClickListener {
            val text = contentView.findViewById<MentionEditText>(R.id.et_comment).text
            text?.apply {
                // Unlike the dialog, the check uses the untrimmed length, so 60 letters plus a
                // trailing space are rejected; empty text is kept out only by the disabled button
                // state.
                if (length > 60) {
                    val content = String.format(anchor.context.getString(R.string.overlay_oversize_toast), 60)
                    anchor.context.toast(content)
                } else {
                    successAction?.invoke(toString())
                    dismiss()
                }
            }

        }
        contentView.findViewById<MentionEditText>(R.id.et_comment).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Raw text is tested, so spaces alone enable confirm.
                contentView.findViewById<TextView>(R.id.tv_send).isEnabled = !TextUtils.isEmpty(s)
            }

        })
    }

    fun show() {
        // Offsets of 0 with Gravity.BOTTOM place the popup at the bottom of the anchor's window.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
        Handler().postDelayed({
            contentView.findViewById<MentionEditText>(R.id.et_comment)?.showKeyboard()
        }, 100)

    }

}
