/*
 * Shows two lists of sign-in tasks, daily and one-time, fills them from the controller's
 * taskLiveData and turns each task button into a signal on a WelfareViewController LiveData. After
 * the view is created, initRecyclerViews builds both lists with TaskAdapters that share one
 * TaskAction, and then observeTaskData subscribes to the data. Each successful result is stored,
 * pushed to the adapters, and hides the one-time area once all its tasks are finished. Block
 * exposure statistics are sent while either list scrolls and again when the fragment becomes
 * visible to the user. The controller must be set, by newInstance or from the parent fragment,
 * before onCreate returns.
 */
package com.iqiyi.pizza.signin

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.event.ShowFeedRecommendTabEvent
import com.iqiyi.pizza.arch.event.PizzaEventBus
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.TaskInfo
import com.iqiyi.pizza.data.model.allFinished
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.signin.controller.WelfareViewController
import com.iqiyi.pizza.statistic.StatisticForBlockHelper
import com.iqiyi.pizza.statistic.StatisticsForBlock
import com.iqiyi.pizza.utils.info
import com.iqiyi.pizza.ext.requireView

class TaskFragment : Fragment() {


    /**
     * Stays null until initRecyclerViews runs, and every use goes through a safe call.
     */
    private var dailyTaskAdapter: TaskAdapter? = null

    private var onetimeTaskAdapter: TaskAdapter? = null

    private var taskAction: TaskAction? = null

    private lateinit var viewController: WelfareViewController

    /**
     * Holds the set returned by the last updateStatisticBlock call for the daily list, which is
     * passed back on the next scroll. It starts empty.
     */
    private var dailyShownBlocks: Set<Int> = mutableSetOf()

    private var exclusiveShownBlocks: Set<Int> = mutableSetOf()

    /**
     * Holds the last successful TaskInfo. It starts as a default instance, so reportBlocksOnShow
     * before any data arrives works on empty lists.
     */
    private var taskInfo: TaskInfo = TaskInfo()

    companion object {

        @JvmStatic
        fun newInstance(viewController: WelfareViewController) = TaskFragment().apply {
            this.viewController = viewController
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (not through newInstance), it takes its parent's controller.
        if (!::viewController.isInitialized) viewController = (parentFragment as WelfareFragment).viewController
        arguments?.let {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_task, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerViews()
        observeTaskData()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can arrive before the view exists, so reporting also requires the
        // fragment to be visible.
        if (isVisibleToUser && isVisible) {
            StatisticForBlockHelper.onShow(true)
            reportBlocksOnShow()
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    private fun initRecyclerViews() {
        // The adapters of both lists share this one callback. Each method logs the action and
        // signals the controller. The Boolean picks the variant: on cameraLiveData, false means
        // camera and true means co-shoot; on profileLiveData, false means profile and true means
        // album. A null web URL is posted as an empty string.
        taskAction = object : TaskAction {
            override fun toRecommend() {
                info(TaskFragment::class.java, "to recommend")

                PizzaEventBus.post(ShowFeedRecommendTabEvent(SourceInfo("bonus_page", "daily_task", "go_complete")))
                viewController.finishLiveData.call()
            }

            override fun toCamera() {
                info(TaskFragment::class.java, "to camera")
                viewController.cameraLiveData.postValue(false)
            }

            override fun toPermission() {
                info(TaskFragment::class.java, "to push permission setting.")
                viewController.notificationLiveData.call()
            }

            override fun toProfile() {
                info(TaskFragment::class.java, "to profile")
                viewController.profileLiveData.postValue(false)
            }

            override fun toCoShoot() {
                info(TaskFragment::class.java, "to corecord")
                viewController.cameraLiveData.postValue(true)
            }

            override fun toProfileAlbum() {
                info(TaskFragment::class.java, "to profile album")
                viewController.profileLiveData.postValue(true)
            }

            override fun toWebView(url: String?) {
                info(TaskFragment::class.java, "to web view")
                viewController.webviewLiveData.postValue(url ?: "")
            }

        }

        // The daily scroll listener captures this instance. The one-time list creates its own
        // manager below.
        val linearLayoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        requireView().findViewById<RecyclerView>(R.id.task_daily_tasks).apply {
            layoutManager = linearLayoutManager
            dailyTaskAdapter = TaskAdapter(viewController).apply {
                this.taskAction = this@TaskFragment.taskAction
                this.blockStatistics = "daily_task"
            }
            adapter = dailyTaskAdapter
            setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    dailyTaskAdapter?.tasks?.let {
                        // On every scroll, the helper gets the current tasks and the previous set,
                        // and the set it returns replaces the stored one. Its callback sends the
                        // daily_task block statistic with the controller's rSeat, or null when
                        // sourceInfo is null.
                        dailyShownBlocks = StatisticForBlockHelper.updateStatisticBlock(this@TaskFragment.context!!, linearLayoutManager, 1, it, dailyShownBlocks) { view, tasks ->
                            StatisticsForBlock.sendBonusPageBlockStatistic("daily_task", viewController.sourceInfo?.rSeat, tasks)
                        }
                    }
                }
            })
            isNestedScrollingEnabled = false
        }

        requireView().findViewById<RecyclerView>(R.id.task_exclusive_tasks).apply {
            layoutManager = LinearLayoutManager(this@TaskFragment.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            onetimeTaskAdapter = TaskAdapter(viewController).apply {
                this.taskAction = this@TaskFragment.taskAction
                this.blockStatistics = "special_task"
            }
            adapter = onetimeTaskAdapter
            setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    onetimeTaskAdapter?.tasks?.let {
                        // The cast holds because layoutManager is set to a LinearLayoutManager a
                        // few lines above.
                        exclusiveShownBlocks = StatisticForBlockHelper.updateStatisticBlock(this@TaskFragment.context!!, layoutManager as LinearLayoutManager, 1, it, exclusiveShownBlocks) { view, tasks ->
                            StatisticsForBlock.sendBonusPageBlockStatistic("special_task", viewController.sourceInfo?.rSeat, tasks)
                        }
                    }
                }
            })
            isNestedScrollingEnabled = false
        }
    }

    /**
     * Works from the stored taskInfo rather than from the adapters. A null list is reported as an
     * empty one. If the view is gone, nothing is sent.
     */
    private fun reportBlocksOnShow() {
        view?.findViewById<RecyclerView>(R.id.task_daily_tasks)?.let {
            StatisticForBlockHelper.statisticsOnShow(it, taskInfo.dailyTaskList?.toMutableList()
                    ?: mutableListOf(), 1) { view, tasks ->
                StatisticsForBlock.sendBonusPageBlockStatistic("daily_task", viewController.sourceInfo?.rSeat, tasks)
            }
        }

        view?.findViewById<RecyclerView>(R.id.task_exclusive_tasks)?.let {
            StatisticForBlockHelper.statisticsOnShow(it, taskInfo.oneTimeTaskList?.toMutableList()
                    ?: mutableListOf(), 1) { view, tasks ->
                StatisticsForBlock.sendBonusPageBlockStatistic("special_task", viewController.sourceInfo?.rSeat, tasks)
            }
        }

    }

    private fun observeTaskData() {
        // The observer is tied to the fragment's lifecycle, not the view's, so onDestroyView
        // removes it. Otherwise a recreated view would add a second observer.
        viewController.taskLiveData.observe(this, Observer {
            // Statuses other than SUCCESS are ignored, and the lists keep their previous contents.
            if (it?.status == Status.SUCCESS) {
                it?.data?.let {
                    taskInfo = it

                    // A null daily list leaves the daily adapter unchanged.
                    it.dailyTaskList?.let {
                        dailyTaskAdapter?.updateTasks(it)
                    }

                    it.oneTimeTaskList?.let {
                        // When every one-time task is finished, the area is hidden and the adapter
                        // is not updated. Otherwise the area is shown and refreshed. A null list
                        // changes neither the area nor the adapter.
                        if (allFinished(it)) {
                            requireView().findViewById<ConstraintLayout>(R.id.task_exclusive_area).visibleOrGone(false)
                        } else {
                            requireView().findViewById<ConstraintLayout>(R.id.task_exclusive_area).visibleOrGone(true)
                            onetimeTaskAdapter?.updateTasks(it)
                        }

                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the observe call that uses the fragment as owner, so observers do not pile up
        // across view recreations.
        viewController.taskLiveData.removeObservers(this)
    }
}
