/*
 * Draws white dots along the top edge of a bar to mark where one clip ends and the next begins.
 * Each dot is placed in proportion to the running sum of played durations. setVideoList stores the
 * clips, sums their durations into totalDuration and requests a redraw. totalDuration is
 * recomputed only there.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.iqiyi.pizza.data.model.VideoEditModel
import com.iqiyi.pizza.util.getPlayedDuration

class BreakPointView : View {
    private val dotRadius = 5f
    internal var videoList: List<VideoEditModel> = ArrayList<VideoEditModel>()
    private var totalDuration = 0L

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        // With one clip or none there is no boundary, so nothing is drawn.
        if (videoList.size > 1) {
            val paint = Paint()
            // -0x1 is 0xFFFFFFFF, which is opaque white.
            paint.color = -0x1
            var offset = 0L
            for (i in 0..videoList.size -1) {
                // The last clip is skipped because its end is the end of the bar, not a break
                // point.
                if (i < videoList.size -1) {
                    offset += videoList[i].getPlayedDuration();
                    // Example: with clips of 2000 and 3000 ms on a 500 px view, the single dot
                    // sits at 2000/5000*500 = 200 px.
                    var pos = (offset.toFloat() / totalDuration) * width
                    // The clamps keep the whole circle inside the view, and the centre y of
                    // dotRadius makes each dot touch the top edge.
                    if (pos < dotRadius) {
                        pos = dotRadius
                    }
                    if (pos > width - dotRadius) {
                        pos = width - dotRadius
                    }
                    canvas?.drawCircle(pos, dotRadius, dotRadius, paint)
                }
            }
        }
    }

    fun setVideoList(list: List<VideoEditModel>) {
        videoList = list
        totalDuration = 0L
        for (item in videoList) {
            totalDuration += item.getPlayedDuration()
        }
        invalidate()
    }
}
