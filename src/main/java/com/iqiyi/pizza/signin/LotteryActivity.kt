/*
 * Runs the lottery wheel screen. onCreate sets up the toolbar, attaches LotteryListener to the
 * wheel, registers observers for the jackpot, reward and chances live data, hides the wheel and
 * asks the controller to load the jackpot. JackpotObserver calls startLotteryJob once the prize
 * images are handled; that job plays the wheel animation and requests the draw after three
 * seconds, and RewardObserver then calls applyReward to turn the wheel to the prize. The spinning
 * flag blocks back navigation, and among the code shown only RewardObserver clears it, on an error
 * result.
 */
package com.iqiyi.pizza.signin

import android.os.Bundle
import android.support.v7.widget.Toolbar
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.base.BaseSwipeBackActivity
import com.iqiyi.pizza.data.model.LotteryReward
import com.iqiyi.pizza.signin.view.WheelSurfView
import com.iqiyi.pizza.statistics.DisplayBlockReporter
import com.iqiyi.pizza.statistics.PageStatisticReporter
import com.iqiyi.pizza.util.AndroidUtils
import com.iqiyi.pizza.util.launchOnMain
import com.iqiyi.pizza.util.setVisibleOrInvisible
import com.iqiyi.pizza.util2.StatusBarHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

class LotteryActivity : BaseSwipeBackActivity<LotteryViewModel>() {

    override fun getViewModelClass(): Class<LotteryViewModel> = LotteryViewModel::class.java

    val viewController by lazy(ControllerInitializer(this))

    /**
     * While true, onBackPressed does nothing. Toolbar navigation also goes through onBackPressed,
     * so it is blocked too.
     */
    var spinning = false

    private fun initToolbar() {
        StatusBarHelper.instance.setStatusBarTheme(this, true)
        val appearingView = findViewById<Toolbar>(R.id.tb_title)
        AndroidUtils.applyStatusBarMargin(this, appearingView)
        findViewById<Toolbar>(R.id.tb_title).setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun initWheel() {
        findViewById<WheelSurfView>(R.id.wheelSurf_view)
                .setRotateListener(LotteryListener(this))
    }

    fun startLotteryJob(): Job = launchOnMain {
        spinning = true
        // Swipe-back stays off for the spin and is turned back on by requestLottery or by
        // RewardObserver on error.
        setSwipeBackEnabled(false)
        // The animation runs as its own coroutine, so the draw below starts after 3000 ms whether
        // or not the animation has finished.
        val animId = launchOnMain { LotteryWheelCoroutine(this@LotteryActivity).show() }
        val delayId = async {
            delay(3000)
            viewController.draw()
        }
        // The job completes only after both the animation and the draw's job have finished.
        animId.join()
        // The outer await yields the draw's job, and that job is joined in turn.
        delayId.await().join()
    }

    private fun observeViewModel() {
        viewController.let {
            it.jackpotLiveData.observe(this, JackpotObserver(this))
            it.rewardLiveData.observe(this, RewardObserver(this))
            it.chancesLiveData.observe(this, ConsumeHintObserver(this))
            findViewById<WheelSurfView>(R.id.wheelSurf_view).setVisibleOrInvisible(false)
            it.initJackpot()
        }
    }

    /**
     * Turns swipe-back back on, waits 500 ms and then shows the message as a toast.
     */
    fun requestLottery(msg: String) = launchOnMain {
        setSwipeBackEnabled(true)
        delay(500)
        AndroidUtils.showToastWithGravity(this@LotteryActivity, msg)
    }

    fun applyReward(reward: LotteryReward) {
        // The controller maps the reward to a wheel slot, and the wheel is rotated to that slot.
        val position = viewController.getRewardPosition(reward)
        findViewById<WheelSurfView>(R.id.wheelSurf_view).rotateTo(position)
    }

    override fun onBackPressed() {
        if (!spinning) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lottery)
        initToolbar()
        initWheel()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        PageStatisticReporter.reportBonusPage("lucky_page")
    }

    override fun onFirstResume() {
        super.onFirstResume()
        DisplayBlockReporter.instance.reportLuckyPage("lucky_spin")
    }

}
