/*
 * Shows lottery records from the controller's lotteryRecordLiveData as pages in a pager that flips
 * to the next page automatically. Each successful result replaces the record rows. setupPager then
 * splits them into pages of up to five rows, builds one LotteryRecordListFragment per page and
 * installs a new LotteryRecordFragmentAdapter. A Handler posts scrollRunnable when the fragment
 * resumes, and the runnable re-posts itself every DISPLAY_TIME. onPause removes every pending
 * callback, so the flipping only runs while the fragment is resumed. The content stays hidden
 * until the first successful result arrives.
 */
package com.iqiyi.pizza.signin

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.LotteryRecord
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.signin.controller.WelfareViewController
import com.iqiyi.pizza.utils.info
import com.iqiyi.pizza.utils.runSafe
import kotlinx.android.synthetic.main.fragment_lottery_record.*
import kotlin.jvm.JvmStatic

/**
 * Lottery record fragment
 */
class LotteryRecordFragment : Fragment() {

    /**
     * Set through newInstance, or in onCreate from the parent WelfareFragment when the system
     * recreates the fragment.
     */
    private lateinit var viewController: WelfareViewController

    /**
     * Pages built by setupPager, each holding up to RECORD_SIZE_PER_FRAGMENT rows; the page
     * sequence is repeated until there are at least four.
     */
    private val fragments: ArrayList<LotteryRecordListFragment> = arrayListOf()

    /**
     * Latest successful rows from lotteryRecordLiveData, where each inner list is one row's
     * records; each successful result replaces all of them.
     */
    private var recordList: MutableList<ArrayList<LotteryRecord>> = ArrayList()

    /**
     * Created in onViewCreated, before onResume posts to it; drives the periodic page flip.
     */
    private var handler: Handler? = null

    companion object {

        /**
         * Rows per page: 12 rows give 12 / 5 = 2 full pages plus a remainder of 2, so 3 pages.
         */
        const val RECORD_SIZE_PER_FRAGMENT = 5

        /**
         * Delay in milliseconds between automatic page flips.
         */
        const val DISPLAY_TIME = 3000L

        @JvmStatic
        fun newInstance(viewController: WelfareViewController) = LotteryRecordFragment().apply {
            this.viewController = viewController
        }
    }

    private lateinit var pagerAdapter: LotteryRecordFragmentAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (not through newInstance), it takes its parent's controller.
        if (!::viewController.isInitialized) viewController = (parentFragment as WelfareFragment).viewController
        arguments?.let {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_lottery_record, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The handler must exist before onResume posts scrollRunnable; the content stays hidden
        // until observeRecords receives a success and calls setupPager.
        initHandler()
        hideContent()
        observeRecords()
    }

    override fun onResume() {
        super.onResume()
        // One post is enough to start the loop, because scrollRunnable re-posts itself after each
        // flip.
        handler?.postDelayed(scrollRunnable, DISPLAY_TIME)
    }

    override fun onPause() {
        super.onPause()
        // Passing null removes every pending callback and message on this handler, which stops the
        // loop; onResume starts it again.
        handler?.removeCallbacksAndMessages(null)
    }

    private fun initHandler() {
        handler = Handler()
    }

    private fun hideContent() {
        fragment_lottery_record.visibleOrGone(false)
    }

    private fun setupPager() {
        fragment_lottery_record.visibleOrGone(true)
        // Ceiling division of rows into pages, finished by the remainder check below.
        var size = recordList.size / RECORD_SIZE_PER_FRAGMENT
        if (recordList.size % RECORD_SIZE_PER_FRAGMENT > 0) {
            size++
        }
        fragments.clear()
        // With no rows, no fragments are built and the adapter reports zero pages.
        if (size > 0) {
            // repeat the pages until at least four fragments exist
            while (fragments.size < 4) {
                // Example: 12 rows give 3 pages (rows 0–4, 5–9 and 10–11). One pass adds 3
                // fragments, so a second pass runs and the list ends with 6. A single row gives
                // one page repeated 4 times.
                for (i in 0..(size - 1)) {
                    val subStart = i * RECORD_SIZE_PER_FRAGMENT
                    var subEnd = (i * RECORD_SIZE_PER_FRAGMENT + RECORD_SIZE_PER_FRAGMENT)
                    // Clamps the last page to the end of recordList, so subList stays in range.
                    if (subEnd >= recordList.size) {
                        subEnd = recordList.size
                    }
                    val newList = ArrayList<ArrayList<LotteryRecord>>()
                    // subList is only a view of recordList, so the slice is copied into a new
                    // list; the page then keeps its rows when recordList is cleared on the next
                    // update.
                    newList.addAll(recordList.subList(subStart, subEnd))
                    val fragment = LotteryRecordListFragment.create(newList)
                    fragments.add(fragment)
                }
            }
        }
        // A new adapter is installed each time data arrives.
        pagerAdapter = LotteryRecordFragmentAdapter(childFragmentManager, fragments)
        vp_lottery_record.adapter = pagerAdapter
        vp_lottery_record.setEnableScroll(false)
    }

    private val scrollRunnable = object : Runnable {
        // Flips one page, then schedules itself again after DISPLAY_TIME; the body runs inside
        // runSafe.
        override fun run() = runSafe {
            this@LotteryRecordFragment.scrollToNext()
            handler?.postDelayed(this, DISPLAY_TIME)
        }
    }

    private fun scrollToNext() {
        val size = fragments.size
        val viewPager = vp_lottery_record
        val currentItem = viewPager.currentItem
        val nextItem = currentItem + 1
        // The adapter reports FRAGMENT_COUNT positions, so reaching that limit jumps back to
        // position 0 without animation; otherwise the pager moves forward one page. The adapter
        // maps each position modulo its fragment count, so the visible pages cycle.
        if (nextItem >= LotteryRecordFragmentAdapter.FRAGMENT_COUNT) {
            viewPager.setCurrentItem(0, false)
        } else {
            viewPager.currentItem = nextItem
        }
    }


    private fun observeRecords() {
        // Without a controller nothing is observed, and the content stays hidden.
        if (!::viewController.isInitialized) return
        // The fragment is the lifecycle owner, and a new Observer is added each time the view is
        // created; non-success results and null data are ignored.
        viewController.lotteryRecordLiveData.observe(this, Observer { result ->
            if (result?.status == Status.SUCCESS) {
                result.data?.run {
                    info(this@LotteryRecordFragment::class.java,
                            "get lottery record list size: $size")
                    recordList.clear()
                    recordList.addAll(this)
                    setupPager()
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the observer added in observeRecords, so it can't reach the destroyed view and a
        // recreated view doesn't end up with two observers.
        if (::viewController.isInitialized) viewController.lotteryRecordLiveData.removeObservers(this)
    }

}
