/*
 * Shows a guide animation with an optional hint line from layout_guide_view, configured by
 * GuideView XML attributes. Every constructor calls init, which inflates the layout, reads the
 * animation file name, the hint text and the repeat flag, and applies them to vs_guide and
 * tv_guide_hint. startGuide makes the view visible, attaches a single LikeViewListener and replays
 * the animation from the start.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.MotionEvent
import com.iqiyi.pizza.R
import com.iqiyi.pizza.util.setVisibleOrGone
import kotlinx.android.synthetic.main.layout_guide_view.view.*

class GuideView : ConstraintLayout {

    /**
     * The animation file within assets directory.
     */
    private var animationFile: String? = null

    /**
     * The hint text shown in the guide view.
     */
    private var hintText: String? = null

    /**
     * Whether the animation keeps repeating; when false the repeat count is set to 0.
     */
    private var autoPlay = true

    // Created lazily once, so the remove and add in startGuide always deal with the same instance.
    private val guideListener by lazy { LikeViewListener(this) }

    constructor(context: Context?): super(context) {
        init(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }


    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context?, attrs: AttributeSet?) {
        inflate(context, R.layout.layout_guide_view, this)
        // Without attributes the defaults stay in place: no animation file, no hint, and autoPlay
        // set to true.
        if (context != null && attrs != null) {
            // Indices follow the attribute order of the GuideView styleable.
            with(context.obtainStyledAttributes(attrs, R.styleable.GuideView)) {
                animationFile = getString(0)
                hintText = getString(1)
                autoPlay = getBoolean(2, true)
                recycle()
            }
        }
        // A repeat count of 0 makes the animation play once and stop.
        if (!autoPlay) {
            vs_guide.repeatCount = 0
        }

        vs_guide.setAnimation(animationFile)
        // The hint is hidden when it is null or blank.
        tv_guide_hint.setVisibleOrGone(!hintText.isNullOrBlank())
        tv_guide_hint.text = hintText
    }

    fun startGuide() {
        setVisibleOrGone(true)

        // Removing the listener first keeps it registered only once when startGuide is called
        // repeatedly.
        vs_guide.removeAnimatorListener(guideListener)
        vs_guide.addAnimatorListener(guideListener)
        // Resetting speed and progress makes each start play forward from the first frame.
        vs_guide.speed = 1.0f
        vs_guide.progress = 0f
        vs_guide.playAnimation()
    }

    // Touches are never consumed here, so they fall through to other views.
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

}
