/*
 * A container that switches between a Lottie loading animation, a status message (error or empty)
 * with an icon, and being hidden. Both child views come from view stubs that are inflated on first
 * use, so each show method inflates lazily and then toggles visibility. Icons, texts, the layout
 * mode and the clickable link phrases come from XML attributes, with resource defaults. A retry
 * click first checks network availability, then asks loadingListener whether to retry before it
 * shows the loading state again.
 */
package com.iqiyi.pizza.app.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.Styleables
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util.showToastWithGravity
import com.iqiyi.pizza.util2.NetworkUtils2
import kotlinx.android.synthetic.main.layout_loading_status.view.*
import kotlinx.android.synthetic.main.layout_loading_view.view.*

class LoadingView: ConstraintLayout, View.OnClickListener {

    /* loading ui */
    private var loadingAnimation: LottieAnimationView? = null
    /* empty or error ui */
    private var statusView: View? = null

    // Consulted only on a retry click; if it is null or canRetry returns false, the view stays as
    // it is.
    internal var loadingListener: RetryListener? = null

    private var noNetworkIconRes = R.mipmap.ic_no_network
    private var retryTextRes = R.string.load_failed_retry
    private var emptyIconRes = R.mipmap.ic_empty_content
    private var emptyTextRes = R.string.default_empty_content_tips
    // A value of 0 shows the status text with a separate retry button. Any other value hides the
    // button and makes a matching link phrase clickable instead.
    private var layoutMode: Int = 0
    // Phrases searched for in an error message in link mode; the attribute at index 5 can replace
    // this default array.
    private var linkTexts = AppContext.sharedInstance.resources.getStringArray(R.array.link_texts)

    constructor(context: Context?): super(context) {
        readAttributes(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_load_retry_btn -> {
                if (!NetworkUtils2.isNetworkAvailable(AppContext.sharedInstance)) {
                    showToastWithGravity(AppContext.sharedInstance, context.getString(R.string.network_unavailable))
                } else {
                    if (loadingListener?.canRetry() == true) {
                        showLoading()
                    }
                }
            }
        }
    }

    fun setLoadingListener(listener: RetryListener?) {
        this.loadingListener = listener
    }

    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        // The layout is inflated even without attributes, so the view stubs exist whichever
        // constructor ran.
        View.inflate(context, R.layout.layout_loading_view, this)

        if (context == null || attrs == null) return
        // Indices 0 to 5 are positions within Styleables.LoadingView. Each falls back to the
        // field's initial default when its attribute is absent.
        val typedArray = context.obtainStyledAttributes(attrs, Styleables.LoadingView)
        noNetworkIconRes = typedArray.getResourceId(3, R.mipmap.ic_no_network)
        retryTextRes = typedArray.getResourceId(4, R.string.load_failed_retry)
        emptyIconRes = typedArray.getResourceId(1, R.mipmap.ic_empty_content)
        emptyTextRes = typedArray.getResourceId(2, R.string.default_empty_content_tips)
        val textId = typedArray.getResourceId(5, R.array.link_texts)
        linkTexts = resources.getStringArray(textId)
        layoutMode = typedArray.getInt(0, 0)

        typedArray.recycle()
    }

    fun showError(errorInfo: String? = null, errorImageRes: Int = 0) {
        if (statusView == null) {
            statusView = vs_status.inflate()
        }
        // A non-positive errorImageRes selects the configured no-network icon.
        tv_load_status.setCompoundDrawablesWithIntrinsicBounds(0, if (errorImageRes <= 0) noNetworkIconRes else errorImageRes, 0, 0)
        val content = errorInfo ?: context.getString(retryTextRes)
        if (layoutMode == 0) {
            tv_load_status.text = content
            tv_load_retry_btn.setVisibleOrGone(true)
            tv_load_retry_btn.setOnClickListener(this)
        } else {
            tv_load_retry_btn.setVisibleOrGone(false)
            var startIndex = -1
            var endIndex = -1
            // Each match overwrites the previous one, so the last phrase in linkTexts found in the
            // message wins, at its first occurrence. For "Load failed, tap retry" and the phrase
            // "retry", the span runs from 17 to 22.
            linkTexts.forEach {
                if (content.contains(it)) {
                    startIndex = content.indexOf(it)
                    endIndex = startIndex + it.length
                }
            }
            if (startIndex >= 0 && endIndex >= 0) {
                val clickString = SpannableString(content)
                clickString.setSpan(LoadingClickSpan(this), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_load_status.text = clickString
                // LinkMovementMethod is needed for the span to receive clicks.
                tv_load_status.movementMethod = LinkMovementMethod.getInstance()
            } else {
                tv_load_status.text = content
            }
        }
        loadingAnimation?.setVisibleOrGone(false)
        loadingAnimation?.cancelAnimation()
        statusView?.setVisibleOrInvisible(true)
        this.setVisibleOrInvisible(true)
    }

    fun showLoading() {
        if (loadingAnimation == null) {
            loadingAnimation = vs_loading.inflate() as LottieAnimationView
        }
        // The status view may still be uninflated, in which case this line does nothing.
        statusView?.setVisibleOrGone(false)
        loadingAnimation?.setVisibleOrInvisible(true)
        loadingAnimation?.playAnimation()
        this.setVisibleOrInvisible(true)
    }

    fun showEmpty(emptyInfo: String? = null, emptyImageRes: Int = 0) {
        if (statusView == null) {
            statusView = vs_status.inflate()
        }
        tv_load_retry_btn.setVisibleOrGone(false)
        // Clears the link handling that a previous showError may have installed in link mode.
        tv_load_status.movementMethod = null
        tv_load_status.setCompoundDrawablesWithIntrinsicBounds(0, if (emptyImageRes <= 0) emptyIconRes else emptyImageRes, 0, 0)
        tv_load_status.text = emptyInfo ?: context.getString(emptyTextRes)
        loadingAnimation?.setVisibleOrGone(false)
        loadingAnimation?.cancelAnimation()
        statusView?.setVisibleOrInvisible(true)
        this.setVisibleOrInvisible(true)
    }

    fun hideAll() {
        loadingAnimation?.cancelAnimation()
        loadingAnimation?.setVisibleOrGone(false)
        statusView?.setVisibleOrGone(false)
        // Hiding uses gone, so the hidden container takes no layout space.
        this.setVisibleOrGone(false)
    }

    interface RetryListener {
        fun canRetry(): Boolean
    }
}
