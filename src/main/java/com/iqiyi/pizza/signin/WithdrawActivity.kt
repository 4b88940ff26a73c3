/*
 * Shows the wallet balance and a grid of withdrawal amounts, and sends withdrawal requests through
 * WithdrawViewController. onCreate inflates the layout, wires the views, then observes the
 * controller's three LiveData states (wallet, amount list, withdraw result) before starting the
 * two loads. Amount cards are drawn from the controller's list, and taps on a card go to
 * WithdrawClickListener, which reaches back through the companion accessors. A tap released over
 * the exchange button inside the scroll view is forwarded as a click. A reminder animation lines
 * up with the first card when that card is one yuan.
 */
package com.iqiyi.pizza.signin

import android.animation.Animator
import android.arch.lifecycle.Observer
import android.graphics.Rect
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.GridLayoutManager
import android.view.MotionEvent
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.app.base.ItemListAdapter
import com.iqiyi.pizza.app.view.DialogFactory
import com.iqiyi.pizza.data.constants.AppDefaults
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.data.model.WithdrawAmount
import android.content.Intent
import com.iqiyi.pizza.signin.controller.WithdrawViewController
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.statistics.PingbackReporter
import com.iqiyi.pizza.util.applyStatusBarMargin
import com.iqiyi.pizza.util.dpToPxInt
import com.iqiyi.pizza.util.formatCents
import com.iqiyi.pizza.util.getColorCompat
import com.iqiyi.pizza.util.getDrawableCompat
import com.iqiyi.pizza.util.setVisibleOrGone
import com.iqiyi.pizza.util.showToastWithGravity
import com.iqiyi.pizza.util2.DeviceInfoHelper
import com.iqiyi.pizza.util2.FontRegistry
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.android.synthetic.main.activity_withdraw.*
import kotlinx.android.synthetic.main.item_withdraw_amount.view.*
import pay.wallet.sdk.api.WalletApi

/**
 * 提现页面
 */
class WithdrawActivity : BaseSwipeBackActivity<WithdrawViewModel>(), View.OnClickListener {

    override fun getViewModelClass(): Class<WithdrawViewModel> = WithdrawViewModel::class.java

    /**
     * Resolved on first access, which is setupAmountList during initViews, so the view model must
     * already be available by then.
     */
    private val viewController: WithdrawViewController by lazy { viewModel.getController(WithdrawViewController::class.java) }

    /**
     * Assigned only in setupAmountList, so observers and the companion accessor must not run
     * before initViews.
     */
    private lateinit var amountAdapter: ItemListAdapter<WithdrawAmount>

    /**
     * Reused buffers for isPointInside, so no objects are allocated for each touch event.
     */
    private val visibleRect = Rect()

    private val screenLocation = IntArray(2)

    private fun setupToolbar() {
        StatusBarHelper.setStatusBarTheme(this, true)
        applyStatusBarMargin(tb_title)
        tb_title.setNavigationOnClickListener { onBackPressed() }
    }

    private fun setupAmountList() {
        // The adapter shares viewController.amounts, so refreshing only needs
        // notifyDataSetChanged. The card look follows item.selected, and taps go to WithdrawClickListener.
        amountAdapter = ItemListAdapter(R.layout.item_withdraw_amount, viewController.amounts) { view, item, _ ->
            view.tv_amount_num.typeface = FontRegistry.dinTypeFace
            // Amounts are in cents and integer division truncates, so 150 shows "1" and a null
            // amount shows "0".
            view.tv_amount_num.text = ((item.amount ?: 0) / 100).toString()

            if (item.selected) {
                view.cl_amount_card.background = view.context.getDrawableCompat(R.drawable.bg_rounded_corner_withdraw_amount_selected)
                view.tv_amount_num.setTextColor(view.context.getColorCompat(R.color.colorGoldRank1BgGradient2))
                view.tv_amount_unit.setTextColor(view.context.getColorCompat(R.color.colorGoldRank1BgGradient2))
            } else {
                view.cl_amount_card.background = view.context.getDrawableCompat(R.drawable.bg_rounded_corner_withdraw_amount_unselected)
                view.tv_amount_num.setTextColor(view.context.getColorCompat(R.color.colorCancelText))
                view.tv_amount_unit.setTextColor(view.context.getColorCompat(R.color.colorCancelText))
            }

            view.cl_amount_card.setOnClickListener(WithdrawClickListener(this, item))
        }

        // Three columns; startRemindAnimation's margin formula assumes three equal cards per row.
        val layoutManager = GridLayoutManager(this, 3)
        rv_withdraw_amount.layoutManager = layoutManager
        rv_withdraw_amount.adapter = amountAdapter
    }

    private fun initViews() {
        setupToolbar()
        bindClickListeners()
        setupAmountList()
        // 手指在兑换按钮范围内抬起时，由滚动视图转发点击
        scroll_withdraw.setOnTouchListener { _, motionEvent ->
            if (motionEvent != null && motionEvent!!.action == MotionEvent.ACTION_UP && tv_wallet_exchange.isPointInside(
                    motionEvent.rawX.toInt(),
                    motionEvent.rawY.toInt()
                )
            ) {
                tv_wallet_exchange.performClick()
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }
    }

    private fun observeViewModel() {
        // Formats totals with formatCents; the detail line fills the string's two placeholders
        // with current and frozen balance, in that order.
        viewController.walletState.observe(this, Observer {
            if (it?.status == Status.SUCCESS) {
                val wallet = it.data
                if (wallet != null) {
                    tv_wallet_num.typeface = FontRegistry.dinTypeFace
                    tv_wallet_num.text = formatCents(wallet.totalBalance)
                    tv_wallet_num_detail.text =
                        getString(R.string.withdraw_wallet_detail).format(formatCents(wallet.currentBalance), formatCents(wallet.frozenAmount))
                }
            } else if (it?.status == Status.ERROR) {
            }
        })

        viewController.amountListState.observe(this, Observer {
            if (it?.status == Status.SUCCESS) {
                val amounts = it.data
                if (amounts != null) {
                    // The adapter already holds the controller's list, so only a redraw is needed,
                    // not a new data set.
                    amountAdapter.notifyDataSetChanged()

                    // 第一项金额为1元（100分）时显示提示动画
                    val firstItem = amounts.firstOrNull()
                    if (firstItem?.amount == 1 * 100) {
                        startRemindAnimation(lav_remind_first)
                    }
                }
            } else if (it?.status == Status.ERROR) {
            }
        })

        // Error toasts prefer the server message and fall back to a generic retry text when it is
        // null.
        viewController.withdrawState.observe(this, Observer {
            if (it?.status == Status.SUCCESS) {
                showToastWithGravity(getString(R.string.withdraw_toast_success))
            } else if (it?.status == Status.ERROR) {
                showToastWithGravity(it?.message ?: getString(R.string.operate_failed_retry))
            }
        })

        // Both loads start only after all three observers are registered.
        viewController.loadWallet()
        viewController.loadWithdrawOptions()
    }

    private fun bindClickListeners() {
        tv_withdraw_record.setOnClickListener(this)
        tv_wallet_exchange.setOnClickListener(this)
        tv_withdraw_iqiyi_wallet_check.setOnClickListener(this)
        tv_withdraw.setOnClickListener(this)
    }

    /**
     * Each branch sends a pingback with a block and action name; for the wallet entry the report
     * follows the navigation call, in the others it precedes it.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_withdraw_record -> {
                PingbackReporter.reportChangeWithdraw("my_change", "withdraw_history")
                startActivity(Intent(this, WithdrawRecordListActivity::class.java))
            }
            R.id.tv_wallet_exchange -> {
                PingbackReporter.reportChangeWithdraw("my_change", "coin_exchange")
                DialogFactory(this).createWalletExchangeDialog()
            }
            R.id.tv_withdraw_iqiyi_wallet_check -> {
                WalletApi.openWallet(this, "")
                PingbackReporter.reportChangeWithdraw("select_wallet", "qiyi_wallet")
            }
            R.id.tv_withdraw -> {
                PingbackReporter.reportChangeWithdraw("select_wallet", "withdraw")
                viewController.withdraw()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before initViews, because the synthetic view properties are
        // looked up in it.
        this.setContentView(R.layout.activity_withdraw)

        initViews()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the page view is counted each time the user returns.
        PageStatisticReporter.reportCoinWithdraw()
    }

    override fun onFirstResume() {
        super.onFirstResume()
        // Exposure reports for the four blocks on the page.
        DisplayBlockReporter.reportChangeWithdraw("my_change")
        DisplayBlockReporter.reportChangeWithdraw("exchange_block")
        DisplayBlockReporter.reportChangeWithdraw("select_number")
        DisplayBlockReporter.reportChangeWithdraw("select_wallet")
    }

    /**
     * getDrawingRect gives local coordinates starting at the view's scroll offset, usually 0, and
     * adding the on-screen position puts it in the same frame as rawX/rawY. Example: a 200x80 view
     * at screen (40, 600) becomes (40, 600, 240, 680), so a release at (100, 650) counts as
     * inside.
     */
    private fun View.isPointInside(x: Int, y: Int): Boolean {
        getDrawingRect(visibleRect)
        getLocationOnScreen(screenLocation)
        visibleRect.offset(screenLocation[0], screenLocation[1])
        return visibleRect.contains(x, y)
    }

    /**
     * Plays the reminder animation aligned with the first amount item
     */
    private fun startRemindAnimation(lav_remind: LottieAnimationView) {
        val remindViewWidth = 108
        // Splits the width left after three 108dp cards into four equal gaps and adds 4dp.
        // Example: width 1080 px at density 3 gives 972 px of cards, (1080 - 972) / 4 = 27, and 27
        // + 12 = 39 px.
        var marginLeft = (AppDefaults.width - remindViewWidth.dpToPxInt() * 3) / 4 + 4.dpToPxInt()

        lav_remind.cancelAnimation()
        lav_remind.clearAnimation()

        val layoutParams = lav_remind_first.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftMargin = marginLeft
        // Rewinds to the first frame and shows the view, so a repeat success starts from the
        // beginning.
        lav_remind_first.progress = 0.0f
        lav_remind_first.setVisibleOrGone(true)
        // The amount list can succeed more than once, so old listeners are removed first and the
        // hide callback is not added twice.
        lav_remind_first.removeAllAnimatorListeners()
        lav_remind_first.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Hides the view once playback finishes; a cancel leaves it visible.
                lav_remind_first.setVisibleOrGone(false)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        lav_remind_first.playAnimation()
    }

    // WithdrawClickListener reaches the controller and the amount list through these.
    companion object {
        fun getViewControllerOf(activity: WithdrawActivity) = activity.viewController

        fun getAmountAdapter(activity: WithdrawActivity) = activity.amountAdapter
    }
}
