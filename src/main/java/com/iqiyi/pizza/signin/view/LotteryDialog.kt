/*
 * Lucky-wheel dialog that holds the prize pool (jackpot) and the list of draws, and passes both to
 * the wheel view. Callers fill it through updateJackpot and updateLottery, then call startRotate
 * with the drawn prize. The wheel's RotateListener sets isRotating, which blocks the close and
 * gift buttons during a spin, and shows a prize toast when the spin ends. show opens the dialog
 * only once the jackpot has loaded; otherwise it posts true to the controller's notification
 * LiveData, as cancel does.
 */
package com.iqiyi.pizza.signin.view

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.local.db.entities.SourceInfo
import com.iqiyi.pizza.data.model.Jackpot
import com.iqiyi.pizza.data.model.Lottery
import com.iqiyi.pizza.data.model.LotteryProperty
import com.iqiyi.pizza.ext.launchUI
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.signin.GiftActivity
import com.iqiyi.pizza.signin.controller.WelfareViewController
import com.iqiyi.pizza.signin.listener.RotateListener
import com.iqiyi.pizza.statistic.StatisticsForClick
import kotlinx.android.synthetic.main.dialog_lottery.*

/**
 * 转盘弹窗
 *
 */
class LotteryDialog(context: Context, private val viewController: WelfareViewController) :
    Dialog(context) {

    /**
     * 抽奖转盘是否加载完毕
     */
    private var jackpotReady: Boolean = false

    /**
     * 旋转状态 :在转动中
     *
     */
    private var isRotating: Boolean = false


    private var jackpot: Jackpot? = null
    private var selectedProperty: LotteryProperty? = null
    private var lotteryList: MutableList<Lottery> = ArrayList()
    // Number of unused draws; refreshPointer recomputes it and the wheel pointer displays it.
    private var count: Int = 0

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_lottery, null))
        window.setBackgroundDrawableResource(R.color.transparent)
        window.setDimAmount(0.6f)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListener()
    }

    // Recounts the draws not marked used and tells the wheel pointer how many remain.
    private fun refreshPointer() {
        count = lotteryList.count { !it.used }
        wheelSurf_view.displayPointer(count)
    }

    // Replaces all draws with this single one and hides any toast left from before.
    fun updateLottery(lottery: Lottery) {
        lotteryList.clear()
        lotteryList.add(lottery)
        tv_toast.visibleOrGone(false)
        refreshPointer()
    }

    fun updateLottery(list: List<Lottery>) {
        lotteryList.clear()
        lotteryList.addAll(list)
        tv_toast.visibleOrGone(false)
        refreshPointer()
    }

    fun updateJackpot(jackpot: Jackpot?) {
        this.jackpot = jackpot
        jackpotReady = true

        // Each prize image is its own image, or else the controller's cached picture for its url.
        val names = jackpot?.list?.map { it.name}
        val images = jackpot?.list?.map { it.image ?: viewController.picMap[it.url] }

        // If the pool is missing or any image cannot be resolved, jackpotReady stays false, so
        // show() will not open the dialog.
        if (names == null || images == null || names.size != images.size || images.any { it == null }) {
            jackpotReady = false
            return
        }

        wheelSurf_view.updateProperty(names.toTypedArray(), images)
    }

    // Spins to the slot of the drawn prize, then consumes the first draw. lotteryList must not be
    // empty here, or removeAt(0) throws.
    fun startRotate(lotteryProperty: LotteryProperty) {
        val id = getPropertyPosition(lotteryProperty)
        selectedProperty = lotteryProperty
        wheelSurf_view.startRotate(id)

        // Marks the first draw used and removes it; refreshPointer then recounts from the shorter
        // list.
        lotteryList[0].used = true
        lotteryList.removeAt(0)
        count -= 1
        refreshPointer()
    }

    // Clears the spinning state after a failed draw, so the close and gift buttons respond again.
    fun drawError() {
        isRotating = false
    }

    override fun cancel() {
        super.cancel()
        viewController.notificationOpenResultLiveData.postValue(true)
    }

    override fun show() {
        if (jackpotReady) {
            super.show()
            // Shows again a toast whose text is left from an earlier spin.
            if (tv_toast.text.isNotEmpty()) {
                tv_toast.visibleOrGone(true)
            }
        } else {
            viewController.notificationOpenResultLiveData.postValue(true)
        }
    }

    private fun initListener() {
        setCanceledOnTouchOutside(false)

        iv_lottery_close.setOnClickListener {
            if (!isRotating) {
                StatisticsForClick.sendBonusPageClickStatistic("lucky_spin", "close_spin")
                viewController.sourceInfo = SourceInfo("bonus_page", "lucky_spin", "close_spin")
                cancel()
            }
        }

        iv_show_gift.setOnClickListener {
            if (!isRotating) {
                StatisticsForClick.sendBonusPageClickStatistic("lucky_spin", "check_bonus")
                viewController.sourceInfo = SourceInfo("bonus_page", "lucky_spin", "check_bonus")
                Intent(context, GiftActivity::class.java).apply {
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (context !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(this)
                }
                cancel()
            }
        }

        refreshPointer()

        wheelSurf_view.setRotateListener(object :
            RotateListener {
            override fun rotating(valueAnimator: ValueAnimator) {

            }

            override fun rotateBefore(goImg: WheelPointer) {
                if (!isRotating) {
                    StatisticsForClick.sendBonusPageClickStatistic("lucky_spin", "start_spin")
                    viewController.sourceInfo = SourceInfo("bonus_page", "lucky_spin", "start_spin")
                    // The start click is logged even when there is no draw, no jackpot or no
                    // remaining count. In those cases isRotating stays false.
                    if (lotteryList.isEmpty() || jackpot == null || count == 0) return
                    tv_toast.visibleOrGone(false)
                    isRotating = true
                }
            }

            override fun rotateEnd(position: Int, des: String) {
                isRotating = false
                // The prize text comes from the selected property's toString, or "null" if
                // startRotate was never called.
                showToast(String.format(context.getString(R.string.gift_toast), selectedProperty?.toString()))
            }
        })
    }

    private fun showToast(message: String) = launchUI {
        tv_toast.text = message
        tv_toast.visibleOrGone(true)
    }

    // Turns the prize's index in the jackpot list into a wheel slot. Index 0 maps to 1, and any
    // other index i maps to 9 - i, so index 2 gives 7. When there is no jackpot list, the slot is
    // 1.
    private fun getPropertyPosition(property: LotteryProperty): Int {
        var position = jackpot?.list?.indexOfFirst { it.id == property.id}

        if (position == 0) position = 1
        else position?.let { position = 9 - it }

        return position ?: 1
    }
}
