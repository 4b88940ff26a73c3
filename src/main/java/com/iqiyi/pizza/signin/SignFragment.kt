/*
 * Shows daily check-in progress inside a parent WelfareFragment, as a horizontal list plus a title
 * with the current score, driven by LiveData from a shared WelfareViewController. onViewCreated
 * sets up the list and its SignAdapter, then subscribes to three streams: check-in records,
 * check-in results and a hide-guide signal. Each successful record updates the title and adapter,
 * and on the first qualifying record it plays a Lottie reminder placed by score. A check-in result
 * either shows a toast or refetches the record, and then always requests the undone count. The
 * observers are removed in onDestroyView.
 */
package com.iqiyi.pizza.signin

import android.animation.Animator
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.GrowingInfo
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.ext.isTaskTop
import com.iqiyi.pizza.ext.toast
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.signin.controller.WelfareViewController
import com.iqiyi.pizza.signin.view.RuleDialog
import com.iqiyi.pizza.statistic.StatisticsForClick
import kotlinx.android.synthetic.main.fragment_sign.*

class SignFragment : Fragment() {

    // Set by newInstance, or in onCreate from the parent WelfareFragment when the system recreates
    // the fragment.
    private lateinit var viewController: WelfareViewController
    private var adapter: SignAdapter? = null
    // Tracks whether the user can see this page, set from setUserVisibleHint and again in
    // onResume.
    private var userVisible: Boolean = false
    // Cleared after the first reminder animation, so later record updates in this fragment
    // instance do not replay it.
    private var shouldRemind: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (not through newInstance), it takes its parent's controller.
        if (!::viewController.isInitialized) viewController = (parentFragment as WelfareFragment).viewController
        arguments?.let {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Only counts as user-visible when the fragment is shown, its hint is set and its activity
        // is the top of the task.
        if (isVisible && userVisibleHint) {
            activity?.takeIf { it.isTaskTop() }?.apply {
                userVisible = true
                isSignFragmentVisible()
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (isVisibleToUser)
            activity?.takeIf { it.isTaskTop() }?.apply { isSignFragmentVisible() }
    }

    fun isSignFragmentVisible() = userVisible

    private fun setupRecyclerView() {
        rv_sign.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        adapter = SignAdapter(viewController)
        rv_sign.adapter = adapter
        tv_sign_rule.setOnClickListener {
            StatisticsForClick.sendBonusPageClickStatistic("daily_click", "task_question")
            context?.let {
                RuleDialog(it).showSignRuleDialog()
            }
        }
    }

    private fun observeViewModel() {
        // Null resources and any status other than SUCCESS are ignored, so loading or error states
        // leave the current view unchanged.
        viewController.checkInRecordLiveData.observe(this, Observer<Resource<GrowingInfo>> { sr ->
            if (sr != null && sr.status == Status.SUCCESS) {
                sr.data?.let {
                    val tvSign = tv_sign
                    tvSign.text = String.format(getString(R.string.sign_in_title), it.score)

                    adapter?.updateInfo(it)

                    // True when any day in the status list can be checked in now; a null list
                    // counts as false.
                    val canSign = it.statusList?.any { it.canCheckIn() } ?: false
                    // Only scores 0 to 6 get the reminder.
                    if (shouldRemind && it.score < 7) {
                        val lavRemind = lav_remind
                        playRemindAnimation(lavRemind, it.score, canSign)
                        shouldRemind = false
                    }
                }
            }
        })

        // The first value of the pair marks success, and the second is the amount shown in the
        // success toast.
        viewController.checkInResultLiveData.observe(this, Observer<Pair<Boolean, Int>> {
            if (it?.first == true) {
                context?.also { context ->
                    context.toast(String.format(getString(R.string.sign_in_successful), it.second))
                }
            } else {
                // On failure, or a null pair, the record is fetched again so the list reflects the
                // server state.
                viewController.getCheckInRecord()
            }
            viewController.getUndoneNumber()
        })

        viewController.hideGuideLiveData.observe(this, Observer<Void> {
            val lavRemind = lav_remind
            lavRemind.visibleOrGone(false)
        })
    }

    // Chooses the today or tomorrow animation based on canSign and hides the view when playback
    // ends.
    private fun playRemindAnimation(animationView: LottieAnimationView, score: Int, canSign: Boolean) {
        // With no adapter the width is 0, so the animation sits at the left edge.
        val itemWidth = adapter?.itemWidth ?: 0
        animationView.cancelAnimation()
        animationView.clearAnimation()
        animationView.setAnimation(if (canSign) "welfare_today_sign.json" else "welfare_tomorrow_sign.json")
        val lp = lav_remind.layoutParams as ConstraintLayout.LayoutParams
        // Offsets the animation by score item widths; an itemWidth of 100 and a score of 3 give a
        // margin of 300.
        lp.leftMargin = itemWidth * score
        lav_remind.progress = 0f
        lav_remind.visibleOrGone(true)
        lav_remind.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                lav_remind.visibleOrGone(false)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        lav_remind.playAnimation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observers use the fragment, not its view, as owner, so without this a recreated view
        // would register duplicate observers in onViewCreated.
        viewController.checkInRecordLiveData.removeObservers(this)
        viewController.checkInResultLiveData.removeObservers(this)
        viewController.hideGuideLiveData.removeObservers(this)
    }

    companion object {
        @JvmStatic
        fun newInstance(viewController: WelfareViewController) = SignFragment().apply {
            this.viewController = viewController
        }
    }
}
