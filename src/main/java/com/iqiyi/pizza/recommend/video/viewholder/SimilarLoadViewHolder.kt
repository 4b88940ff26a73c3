/*
 * Shows a pull-to-load hint for similar feeds at the end of a pager, along with a failure line
 * whose last two characters act as a retry link. At construction the holder registers itself with
 * the PlayerPagerHelper through a weak reference. The helper later calls onLoadResult, which acts
 * only when the reported position equals the one stored by bindData. While the page is dragged,
 * onPageScrolled drives the arrow's rotation and alpha and the tips text's alpha from the offset.
 * reset restores the initial hint state and clears the position to (-1, -1).
 */
package com.iqiyi.pizza.recommend.video.viewholder

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.view.recyclerpager.PagerViewHolder
import com.iqiyi.pizza.data.model.PlayerPosition
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.setVisible
import com.iqiyi.pizza.text.NoUnderlineClickableSpan
import com.iqiyi.pizza.recommend.video.helper.PlayerPagerHelper
import com.iqiyi.pizza.recommend.video.helper.SimilarLoadViewHelper
import com.iqiyi.pizza.utils.debug
import java.lang.ref.WeakReference

class SimilarLoadViewHolder(itemView: View, pagerHelperRef: WeakReference<PlayerPagerHelper>)
    : PagerViewHolder(itemView), SimilarLoadViewHelper {


    /**
     * The same PlayerPosition instance is changed in place by bindData and reset and is also
     * stored as the view tag and returned by position(), so all of them see the current value.
     */
    var position: PlayerPosition = PlayerPosition(-1, -1)
        set(value) {
            field = value
        }

    init {
        val failedHintString = itemView.context.getString(R.string.recommend_similar_failed_retry).let {
            val spanString = SpannableString(it)
            // The span covers only the last two characters of the string. A click hides all three
            // hint views and asks the helper to retry for the current position; nothing happens if
            // the helper has already been collected.
            spanString.setSpan(object : NoUnderlineClickableSpan() {
                override fun onClick(widget: View) {
                    pagerHelperRef.get()?.apply {
                        itemView.findViewById<TextView>(R.id.tv_load_failed).setVisible(false)
                        itemView.findViewById<TextView>(R.id.tv_load_tips).setVisible(false)
                        itemView.findViewById<ImageView>(R.id.iv_load_arrow).setVisible(false)
                        retryLoadSimilarFeeds(this@SimilarLoadViewHolder.position)
                    }
                }

            }, it.length - 2, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanString
        }

        itemView.findViewById<TextView>(R.id.tv_load_failed).text = failedHintString
        // Without LinkMovementMethod the TextView would not forward taps to the clickable span.
        itemView.findViewById<TextView>(R.id.tv_load_failed).movementMethod = LinkMovementMethod.getInstance()

        // The helper receives only a weak reference, so its registry does not keep this holder
        // alive.
        pagerHelperRef.get()?.addSimilarViewHelper(WeakReference(this))
    }

    fun bindData(vPosition: Int, hPosition: Int) {
        position.set(vPosition, hPosition)
        itemView.setTag(R.id.tag_position, position)
        debug(this@SimilarLoadViewHolder::class.java, "$position.bindData")
    }

    override fun reset() {
        position.set(-1, -1)
        itemView.findViewById<TextView>(R.id.tv_load_tips).setVisible(true)
        itemView.findViewById<ImageView>(R.id.iv_load_arrow).setVisible(true)
        itemView.findViewById<TextView>(R.id.tv_load_failed).setVisible(false)
    }

    override fun release() {
        reset()
    }

    override fun canReuse(): Boolean {
        return true
    }

    override fun position(): PlayerPosition {
        return position
    }

    override fun onLoadResult(position: PlayerPosition, status: Int) {
        // Results reported for any other position are ignored.
        if (this@SimilarLoadViewHolder.position != position) {
            return
        }
        // Status 0 hides all hint views, -1 shows only the failure line, and any other status
        // leaves the views as they are.
        when (status) {
            0 -> {
                itemView.findViewById<TextView>(R.id.tv_load_failed).setVisible(false)
                itemView.findViewById<TextView>(R.id.tv_load_tips).setVisible(false)
                itemView.findViewById<ImageView>(R.id.iv_load_arrow).setVisible(false)
            }
            -1 -> {
                itemView.findViewById<TextView>(R.id.tv_load_failed).setVisible(true)
                itemView.findViewById<TextView>(R.id.tv_load_tips).setVisible(false)
                itemView.findViewById<ImageView>(R.id.iv_load_arrow).setVisible(false)
            }
        }
    }

    override fun onPageScrolled(positionOffsetPixels: Int) {
        // Heights are in pixels, so the thresholds below compare directly with the pixel offset.
        val loadHeight = 60.dip2Pix()
        val textShowHeight = 40.dip2Pix()
        val textAnimHeight = loadHeight - textShowHeight

        //根据偏移计算旋转
        itemView.findViewById<ImageView>(R.id.iv_load_arrow).rotation = when {
            // Past loadHeight the arrow rests at 0 degrees. Below that the offset in pixels is
            // used as degrees, so 0 gives -180 and 30 gives -210.
            positionOffsetPixels > loadHeight -> 0.0f
            else -> -positionOffsetPixels.toFloat() - 180
        }

        //计算透明度
        itemView.findViewById<ImageView>(R.id.iv_load_arrow).alpha = when {
            positionOffsetPixels < 0 -> 1f
            // Between 0 and loadHeight the alpha rises linearly from 0.4 to 1.0, giving 0.7 at
            // half of loadHeight.
            loadHeight < positionOffsetPixels -> 1f
            else -> 0.4f + (0.6f / loadHeight) * positionOffsetPixels
        }

        // The text stays hidden below textShowHeight and fades in across textAnimHeight. For
        // example, with loadHeight 120 and textShowHeight 80, an offset of 100 gives (100-80)/40 =
        // 0.5.
        itemView.findViewById<TextView>(R.id.tv_load_tips).alpha = when {
            positionOffsetPixels >= textShowHeight -> when {
                textShowHeight > positionOffsetPixels -> 1f
                loadHeight < positionOffsetPixels -> 1f
                else -> (positionOffsetPixels - textShowHeight) * (1.0f/ textAnimHeight)
            }
            else -> 0f
        }
    }
}
