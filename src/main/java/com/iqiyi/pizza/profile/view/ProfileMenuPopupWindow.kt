/*
 * Builds a full-width popup menu with one button per given string plus a trailing cancel button,
 * and reports which item was tapped. The constructor inflates the layout and fills its
 * LinearLayout through addItems before it configures the window. Each item button passes its array
 * index to the listener and then closes the popup. The window is focusable and has a transparent
 * background, and a touch listener on the content closes it when a touch ends within the content's
 * measured height.
 */
package com.iqiyi.pizza.profile.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.iqiyi.pizza.R

/**
 * items gives the labels in display order; with a null listener, item taps do nothing, so the
 * popup then closes only through cancel or a touch.
 */
class ProfileMenuPopupWindow(private val mContext: Context, items: Array<String>, private val mListener: OnClickListener?) : PopupWindow(mContext) {

    private var contentView: View
    private var popLayout: LinearLayout
    /**
     * Dimension resources are read once, in pixels, and truncated to Int; marginLeft is also used
     * as the right margin and as the cancel button's top margin.
     */
    private var marginTop: Int = mContext.resources.getDimension(R.dimen.profile_more_popup_margin_top).toInt()
    private var marginLeft: Int = mContext.resources.getDimension(R.dimen.profile_more_popup_margin_left).toInt()
    private var marginBottom: Int = mContext.resources.getDimension(R.dimen.profile_more_popup_margin_bottom).toInt()
    private var itemHeight: Int = mContext.resources.getDimension(R.dimen.profile_more_popup_item_height).toInt()

    interface OnClickListener {
        fun onClick(context: Context, which: Int)
    }

    init {
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.popup_profile_menu, null)
        popLayout = contentView.findViewById(R.id.pop_layout) as LinearLayout
        addItems(items)

        contentView.also {
            this.contentView = it
            setContentView(it)
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
            animationStyle = R.style.PopupWindowAnim
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent)))
            it.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    val h = contentView.measuredHeight
                    val y = event?.y?.toInt() ?: 0
                    // Only ACTION_UP counts, and a missing event reads as y = 0; returning true
                    // consumes every touch on the content.
                    if (event?.action == MotionEvent.ACTION_UP && y < h) {
                        dismiss()
                    }
                    return true
                }
            })
        }
    }

    private fun addItems(items: Array<String>) {

        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // All item buttons share this one LayoutParams instance: side margins of marginLeft, a top
        // margin of marginTop and no bottom margin.
        params.setMargins(marginLeft, marginTop, marginLeft, 0)

        val btnParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Only the cancel button gets marginBottom, which ends the list, and it uses marginLeft as
        // its gap above.
        btnParams.setMargins(marginLeft, marginLeft, marginLeft, marginBottom)

        for (i in items.indices) {
            val btn = createButton(i, items[i])
            popLayout.addView(btn, params)
        }

        // It is added after the loop, so it is always the last row; it only dismisses and never
        // calls the listener.
        val btnCancel = Button(mContext).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = itemHeight
            setBackgroundResource(R.drawable.bg_popup_window_cancel)
            text = mContext.resources.getString(R.string.edit_exit_cancel)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            setTextColor(mContext.resources.getColor(R.color.colorProfilePopupText))
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
        }
        popLayout.addView(btnCancel, btnParams)
    }

    private fun createButton(index: Int, text: String): Button = Button(mContext).apply {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = itemHeight
        this.text = text
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        setTextColor(mContext.resources.getColor(R.color.colorProfilePopupText))
        setBackgroundResource(R.drawable.bg_popup_window_btn)
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The index is the item's position in items; with no listener the click does
                // nothing and the popup stays open.
                mListener?.run {
                    this.onClick(mContext, index)
                    dismiss()
                }
            }
        })
    }

}
