/*
 * Shows a pull-to-refresh list of topics, and the user's choice is returned to the caller as an
 * activity result. onCreate builds the views, subscribes TopicsObserver to the view model's
 * topicsData and attaches RefreshHandler before starting the first load. The observer writes into
 * the shared topics list, adapter and firstLoad fields. The first row is a placeholder without an
 * id, and picking it returns a topic with a null id.
 */
package com.iqiyi.pizza.publish.topic

import android.app.Activity
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.base.ItemListAdapter
import com.iqiyi.pizza.data.local.db.entities.DisplayPageStatistic
import com.iqiyi.pizza.data.model.Topic
import com.iqiyi.pizza.repository.StatisticsRepo
import com.iqiyi.pizza.statistics.BlockStatisticHelper
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.formatCount
import com.iqiyi.pizza.util.setOnChildAttachListener
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.util.setVisibleOrInvisible as visibleOrInvisible
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.android.synthetic.main.activity_topic.*

class TopicActivity : BaseSwipeBackActivity<TopicViewModel>() {

    override fun getViewModelClass() = TopicViewModel::class.java

    companion object {

        /**
         * Intent extra key under which the selected topic is sent back with RESULT_OK.
         */
        val resultTopicKey = "RESULT_TOPIC"
    }

    // Backing list shared with the adapter; TopicsObserver clears and refills it on each
    // successful load.
    internal val topics = mutableListOf<Topic>()
    internal var adapter: ItemListAdapter<Topic>? = null
    // Lets the empty-state statistic be reported on the first successful load only.
    internal var firstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic)
        setupViews()
        // setupViews runs first because the observer fills the adapter it creates. The observer is
        // registered before the first refresh so the initial result reaches it.
        observeTopics()
        setupRefresh()
        showLoadingState(true)
        viewModel.refresh()
    }

    override fun onResume() {
        super.onResume()
        PageStatisticReporter.reportSelectTag()
    }

    private fun setupRecyclerView() {
        adapter = ItemListAdapter(R.layout.item_topic, topics) { view, topic, position ->
            when (topic.id) {
                // A null id marks the placeholder row: only the default text is shown and no block
                // statistics are collected.
                null -> {
                    view.findViewById<TextView>(ViewIds.tv_default).visibleOrGone(true)
                    view.findViewById<ConstraintLayout>(ViewIds.cl_item).visibleOrGone(false)
                }
                else -> {
                    view.findViewById<TextView>(ViewIds.tv_default).visibleOrGone(false)
                    view.findViewById<ConstraintLayout>(ViewIds.cl_item).visibleOrGone(true)
                    view.findViewById<TextView>(ViewIds.tv_title).text = topic.title
                    view.findViewById<TextView>(ViewIds.tv_desc).text = topic.desc
                    topic.count.formatCount().let {
                        // When formatCount returns an empty string, the count is shown as "0".
                        view.findViewById<TextView>(ViewIds.tv_count).text = String.format(getString(R.string.topic_refer_count), if (TextUtils.isEmpty(it)) "0" else it)
                    }
                    BlockStatisticHelper.instance.collectBlocks(1, topics.size, position, topic.id.toString()) { _, displayBlocks, _ ->
                        DisplayBlockReporter.instance.reportSelectTag(displayBlocks)
                    }
                }
            }
            // The bottom spacer shows on the last row only; with 5 items it is visible at position
            // 4.
            view.findViewById<View>(ViewIds.v_bottom).visibleOrGone(position == adapter!!.itemCount - 1)
        }
        val manager = LinearLayoutManager(this).apply {
            orientation = 1
        }
        rv_topic_list.layoutManager = manager
        rv_topic_list.adapter = adapter
        // The callback's position indexes topics directly, so position 0 reports and returns the
        // placeholder topic with no id.
        rv_topic_list.setOnChildAttachListener { position, _ ->
            PingbackReporter.reportSelectTag("tag_click", position, topics[position].id.toString())
            finishWithTopic(topics[position])
        }
    }

    private fun setupRefresh() {
        ptr_topic.setOnRefreshListener(RefreshHandler(this))
    }

    private fun setupToolbar() {
        tb_title.title = ""
        tb_title.setNavigationOnClickListener(BackClickListener(this))
    }

    private fun setupViews() {
        StatusBarHelper.instance.applyStatusBarDarkMode(this, dark = false, immersive = true)
        AndroidUtils.applyStatusBarMargin(this, tb_title)
        setupToolbar()
        setupRecyclerView()
    }

    private fun observeTopics() {
        viewModel.topicsData.observe(this, TopicsObserver(this))
    }

    // Switches the loading view to its error display and hides the refresh layout; TopicsObserver
    // calls this when a load fails.
    internal fun showLoading() {
        lv_loading.visibleOrInvisible(true)
        lv_loading.showError()
        ptr_topic.visibleOrInvisible(false)
    }

    internal fun reportEmptyState(isEmpty: Boolean) {
        val map = hashMapOf<String, Any>("is_empty" to if (isEmpty) 1 else 0)
        // Records a display of the select_tag page, with is_empty set to 1 when no real topics
        // came back and 0 otherwise.
        val statistic = DisplayPageStatistic("select_tag", null, "publish", "automation", "automation")
        StatisticsRepo.submitDisplayPageStatistic(statistic, map)
    }

    // The loading view and the refresh layout are always set to opposite visibility.
    internal fun showLoadingState(isLoading: Boolean) {
        lv_loading.visibleOrInvisible(isLoading)
        if (isLoading) {
            lv_loading.showLoading()
        } else {
            lv_loading.hideAll()
        }
        ptr_topic.visibleOrInvisible(!isLoading)
    }

    private fun finishWithTopic(topic: Topic) {
        // The chosen topic is put on the activity's own starting intent, and that intent is
        // returned as the result.
        intent.putExtra(resultTopicKey, topic)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
