/*
 * Shows a two-panel guide. The first panel's next button swaps in the second panel and reports
 * onNext, and the second panel's button reports onKnow. The listener is set only through create,
 * so a fragment the system re-creates has no listener, and its callbacks do nothing. onShow fires
 * on every resume, not only the first.
 */
package com.iqiyi.pizza.edit.corecord.view

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.ext.requireView

class GuideFragment : Fragment(), View.OnClickListener {

    companion object {

        /**
         * Keeps the callback in a field only; nothing goes into the fragment arguments.
         */
        fun create(action: GuideListener): GuideFragment = GuideFragment().apply {
            listener = action
        }
    }

    private var listener: GuideListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_corecord_guide, container, false)
    }

    override fun onResume() {
        super.onResume()
        listener?.onShow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClicks()
    }

    private fun bindClicks() {
        // Both panel containers get this listener too, but onClick matches only the two button
        // ids, so taps on the panels are consumed and do nothing.
        requireView().findViewById<ConstraintLayout>(ViewIds.co_record_guide1).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.co_record_guide1_next).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(ViewIds.co_record_guide2).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.co_record_guide2_know).setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Panel two stays visible from here on, because this fragment never hides it or
            // removes itself.
            R.id.co_record_guide1_next -> {
                requireView().findViewById<ConstraintLayout>(ViewIds.co_record_guide2).setVisibleOrGone(true)
                requireView().findViewById<ConstraintLayout>(ViewIds.co_record_guide1).setVisibleOrGone(false)
                listener?.onNext()
            }
            R.id.co_record_guide2_know -> {
                listener?.onKnow()
            }
        }
    }

    interface GuideListener {
        fun onShow()
        fun onNext()
        fun onKnow()
    }
}
