/*
 * Shows a two-step guide screen and reports its progress to a GuideAction callback. Tapping the
 * first step's next button hides the first panel and shows the second. Tapping the second step's
 * button only notifies the callback, and the host decides what happens next. The callback is set
 * only through create.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.iqiyi.pizza.R
import com.iqiyi.pizza.ext.visibleOrGone
import kotlinx.android.synthetic.main.fragment_corecord_guide.*

class CoRecordGuideFragment : Fragment(), View.OnClickListener {

    // This stays null unless the fragment was built by create. All calls go through ?. so a null
    // callback just skips the notifications.
    private var action: GuideAction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_corecord_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first show, so the host may get onGuideShow more than
        // once.
        action?.onGuideShow()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Switches panels before notifying, so the second step is already visible when
            // onGuide1Finish runs.
            R.id.co_record_guide1_next -> {
                val view = co_record_guide2
                view.visibleOrGone(true)
                val view1 = co_record_guide1
                view1.visibleOrGone(false)
                action?.onGuide1Finish()
            }
            R.id.co_record_guide2_know -> {
                action?.onGuide2Finish()
            }
        }
    }

    private fun bindClickListeners() {
        // The two panel containers also get this listener but match no branch in onClick. Their
        // clicks are consumed and do nothing.
        co_record_guide1.setOnClickListener(this)
        co_record_guide1_next.setOnClickListener(this)
        co_record_guide2.setOnClickListener(this)
        co_record_guide2_know.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface GuideAction {
        fun onGuide1Finish()
        fun onGuide2Finish()
        fun onGuideShow()
    }

    companion object {
        /**
         * Use this instead of the constructor so the callback is attached.
         */
        fun create(action: GuideAction): CoRecordGuideFragment {
            val fragment = CoRecordGuideFragment()
            fragment.action = action
            return fragment
        }
    }
}
