/*
 * Lets the user choose a report reason and submit it. onCreate wires the list and fetches the
 * reasons into the adapter. Choosing a reason enables submit and reads the report type and target
 * ids from the intent. Submit then branches on the type: 0 reports a user, 1 reports a comment,
 * and 2 reports a user tied to a feed entity. Each path shows an overlay until its callback
 * returns a result code, which picks a toast and, on success, closes the screen.
 */
package com.iqiyi.pizza.profile

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.ViewIds
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.data.model.UserReportReason
import com.iqiyi.pizza.data.remote.PizzaBaseCallback
import com.iqiyi.pizza.profile.task.ReportReasonAdapter
import com.iqiyi.pizza.profile.task.UserReportViewModel
import com.iqiyi.pizza.repository.CommentRepository
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.applyStatusBarMargin
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.showToastWithGravity
import com.iqiyi.pizza.util2.NetworkUtils2
import com.iqiyi.pizza.util2.StatusBarHelper

class UserReportActivity: BaseSwipeBackActivity<UserReportViewModel>(), View.OnClickListener, ReportReasonAdapter.OnReasonSelectListener {

    override fun getViewModelClass() = UserReportViewModel::class.java

    /**
     * Holds every fetched reason, and the adapter is handed this same list.
     */
    private val reasons: MutableList<UserReportReason> = mutableListOf()
    private val reportAdapter = ReportReasonAdapter(this)
    /**
     * The target ids keep these defaults until a reason is chosen, because onReasonSelected is the
     * only place that reads them from the intent. A value of -1 marks an extra that was absent.
     */
    private var userId: Long? = null
    private var commentId = -1L
    private var entityId: Long? = null
    /**
     * Picks the submit path in onClick: 0 for user, 1 for comment, 2 for feed. Any other value
     * makes submit do nothing.
     */
    private var reportType = 0
    private var selectedReason: UserReportReason? = null


    /**
     * The back and submit views both use this activity as their click listener, and onClick tells
     * them apart by id.
     */
    private fun initViews() {
        val statusBarLayout = findViewById<ConstraintLayout>(ViewIds.cl_report_title)
        applyStatusBarMargin(statusBarLayout)
        findViewById<RecyclerView>(ViewIds.rv_report).apply {
            layoutManager = LinearLayoutManager(this@UserReportActivity)
            adapter = reportAdapter
        }
        findViewById<ImageView>(ViewIds.iv_report_back).setOnClickListener(this)
        findViewById<TextView>(ViewIds.tv_report_submit).setOnClickListener(this)
    }

    /**
     * Sends only when a comment id was passed in and a reason is chosen; otherwise the tap does
     * nothing. The overlay is hidden first in the callback, whatever code comes back.
     */
    private fun submitCommentReport() {
        if(commentId != -1L && selectedReason != null) {
            findViewById<RelativeLayout>(ViewIds.submit_toast).setVisibleOrGone(true)
            CommentRepository.reportComment(commentId, selectedReason?.reason!!) {
                findViewById<RelativeLayout>(ViewIds.submit_toast).setVisibleOrGone(false)
                // Code 0 shows the success toast and leaves the screen. Codes 1 and 2 show
                // separate error and failure toasts and keep the screen open. Any other code only
                // hides the overlay.
                when(it) {
                    0 -> {
                        showToastWithGravity(getString(R.string.report_success))
                        onBackPressed()
                    }

                    1 -> {
                        showToastWithGravity(getString(R.string.report_error))
                    }
                    2 -> {
                        showToastWithGravity(getString(R.string.report_failure))
                    }
                    else -> return@reportComment
                }
            }
        }
    }

    /**
     * Needs a user id, an entity id and a reason, and an id that is null or -1 skips the request.
     * The report carries the entity id and the fixed kind "feed", and the result codes are handled
     * as in the comment report.
     */
    private fun submitFeedReport() {
        if(userId != null && userId != -1L && selectedReason != null && entityId != null && entityId != -1L) {
            findViewById<RelativeLayout>(ViewIds.submit_toast).setVisibleOrGone(true)
            PizzaManager.reportUser(this, userId!!, selectedReason?.reason ?: "", entityId, "feed") {
                findViewById<RelativeLayout>(ViewIds.submit_toast).setVisibleOrGone(false)
                when(it) {
                    0 -> {
                        showToastWithGravity(getString(R.string.report_success))
                        onBackPressed()
                    }

                    1 -> {
                        showToastWithGravity(getString(R.string.report_error))
                    }
                    2 -> {
                        showToastWithGravity(getString(R.string.report_failure))
                    }
                    else -> return@reportUser
                }
            }
        }
    }

    /**
     * Reports the user alone, with no entity or kind, so only a valid user id and a reason are
     * required.
     */
    private fun submitEntityReport() {
        if(userId != null && userId != -1L && selectedReason != null) {
            findViewById<RelativeLayout>(ViewIds.submit_toast).setVisibleOrGone(true)
            PizzaManager.reportUser(this, userId!!, selectedReason?.reason ?: "") {
                findViewById<RelativeLayout>(ViewIds.submit_toast).setVisibleOrGone(false)
                when(it) {
                    0 -> {
                        showToastWithGravity(getString(R.string.report_success))
                        onBackPressed()
                    }

                    1 -> {
                        showToastWithGravity(getString(R.string.report_error))
                    }
                    2 -> {
                        showToastWithGravity(getString(R.string.report_failure))
                    }
                    else -> return@reportUser
                }
            }
        }
    }

    /**
     * Runs once from onCreate. The fetched reasons are appended and the whole list goes to the
     * adapter. Errors and failures are ignored, which leaves the list empty so no reason can be
     * chosen.
     */
    private fun loadReportReasons() {
        PizzaManager.fetchUserReportReasons(object : PizzaBaseCallback<List<UserReportReason>>(this) {
            override fun onSuccess(data: List<UserReportReason>?) {
                if(data != null) {
                    reasons.addAll(data)
                    reportAdapter.setReasons(reasons)
                }
            }

            override fun onError(code: String) {
            }

            override fun onFailure(message: String?) {
            }
        })
    }

    /**
     * Every selection enables and recolours submit, then reads all four extras again. Missing
     * extras give type 0 and ids of -1, which the submit paths treat as absent.
     */
    override fun onReasonSelected(reason: UserReportReason) {
        findViewById<TextView>(ViewIds.tv_report_submit).let {
            it.isEnabled = true
            findViewById<TextView>(ViewIds.tv_report_submit).setTextColor(resources.getColor(R.color.colorProfileSettingBg))
        }
        selectedReason = reason
        reportType = intent.getIntExtra("report_type", 0)
        userId = intent.getLongExtra("report_user_id", -1L)
        commentId = intent.getLongExtra("report_comment_id", -1L)
        entityId = intent.getLongExtra("report_entity_id", -1L)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.iv_report_back -> onBackPressed()
            R.id.tv_report_submit -> {
                // Only type 0 checks connectivity first; when offline it shows
                // bad_network_need_retry and sends nothing.
                when(reportType) {
                    0 -> {
                        if (!NetworkUtils2.isConnected(this)) {
                            showToastWithGravity(getString(R.string.bad_network_need_retry))
                            return
                        }
                        submitEntityReport()
                    }
                    1 -> submitCommentReport()
                    2 -> submitFeedReport()
                }
            }
        }
    }

    /**
     * initViews must come after setContentView so that findViewById can find the layout's views.
     * The reasons are requested only after the list has its adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_report)

        StatusBarHelper.setStatusBarTheme(this, true)
        initViews()

        loadReportReasons()
    }

    companion object
}
