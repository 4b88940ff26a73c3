/*
 * A setting row with a text label and a toggle (tb_selector), inflated from
 * layout_notification_setting. Callers register clickAction and stateChangeAction, and the
 * CheckedChangeListener and ClickListener attached in initView call them back. notifyEnabled is
 * shared with CheckedChangeListener, so setToggleButtonState can change the toggle without it
 * being reported as a user change.
 */
package com.iqiyi.pizza.profile.setting.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.iqiyi.pizza.R
import com.iqiyi.pizza.Styleables
import com.iqiyi.pizza.util.dpToPxInt
import kotlinx.android.synthetic.main.layout_notification_setting.view.*

class NotificationLayout : ConstraintLayout {

    internal var clickAction: (() -> Unit)? = null

    internal var stateChangeAction: ((Boolean) -> Unit)? = null

    // false while the toggle is changed from code, so the next change callback is skipped
    internal var notifyEnabled: Boolean = true

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    fun setClickAction(action: () -> Unit) {
        this.clickAction = action
    }

    fun setStateChangeAction(action: (Boolean) -> Unit) {
        this.stateChangeAction = action
    }

    fun setToggleButtonState(open: Boolean) {
        // The flag is cleared only when the state will really change, because an unchanged
        // setChecked fires no callback to re-arm it, and the next user toggle would then be
        // skipped.
        if (tb_selector.isChecked != open) {
            notifyEnabled = false
        }
        tb_selector.isChecked = open
    }

    fun setWorkState(open: Boolean) {
        if (open) {
            tv_push_content.alpha = 1f

            tb_selector.alpha = 1f
        } else {
            // The 0.4 alpha only dims the label and toggle; neither is disabled, so taps still
            // reach the listeners.
            tv_push_content.alpha = 0.4f
            tb_selector.alpha = 0.4f
        }
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        View.inflate(context, R.layout.layout_notification_setting, this)

        if (attrs != null) {
            val styleable = context.obtainStyledAttributes(attrs, Styleables.NotificationLayout)

            // Index 1 is read as the label text and index 0 as its size in pixels, defaulting to
            // 16 dp when absent.
            val content = styleable.getString(1)
            val contentSize = styleable.getDimensionPixelSize(0,
                    16.dpToPxInt())

            tv_push_content.text = content
            tv_push_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize.toFloat())
            styleable.recycle()
        }
        tb_selector.setOnCheckedChangeListener(CheckedChangeListener(this, context))

        tb_selector.setOnClickListener(ClickListener(this))
    }
}
