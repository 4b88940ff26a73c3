/*
 * Watches edits to FeedPublishActivity's description box. It keeps the counted length within
 * getMaxDescLength and refreshes the counter text. It also opens the @ picker when a single typed
 * character is '@'. Only onTextChanged does any work.
 */
package com.iqiyi.pizza.publish

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.publish.view.mentions.edit.MentionEditText
import com.iqiyi.pizza.util.AndroidUtils

class DescTextWatcher(private val activity: FeedPublishActivity) : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s == null) return
        val editText = activity.findViewById<MentionEditText>(R.id.et_desc)
        val editable = editText.text ?: return
        val result = editable.getSpans(0, s.length, UnderlineSpan::class.java)
        // Characters inside the first UnderlineSpan are left out of the count, e.g. 30 characters
        // with an 8-character span count as 22.
        val atUserNamesCount = if (result.isEmpty()) 0 else {
            val spanStart = editable.getSpanStart(result[0])
            val spanEnd = editable.getSpanEnd(result[0])
            spanEnd - spanStart
        }
        val realContentLength = s.length - atUserNamesCount

        //更新文本处理
        if (realContentLength > getMaxDescLength(activity)) {
            // Cuts the raw text back to getMaxDescLength characters, then shows the counter as
            // full and raises a toast naming the limit.
            editable.delete(getMaxDescLength(activity), editable.length)
            activity.findViewById<TextView>(R.id.tv_desc_count).text = String.format(activity.getString(R.string.publish_desc_input_num), getMaxDescLength(activity), getMaxDescLength(activity))
            AndroidUtils.showToastWithGravity(activity, String.format(activity.getString(R.string.publish_desc_toast), getMaxDescLength(activity)))
        } else {
            activity.findViewById<TextView>(R.id.tv_desc_count).text = String.format(activity.getString(R.string.publish_desc_input_num), realContentLength, getMaxDescLength(activity))
        }

        //检测@键,触发选@操作
        if (count == 1 && start < getMaxDescLength(activity) && !TextUtils.isEmpty(s) && s[start] == '@')
            invokeOpenAtPicker(activity, FeedPublishActivity.REQUEST_CODE_AT)

        editText.trimToMaxNum()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}

}
