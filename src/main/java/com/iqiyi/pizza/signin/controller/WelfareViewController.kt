/*
 * Holds the state of a welfare screen as LiveData values and ActionTrigger signals that the view
 * observes or fires. Network loads such as getUndoneNumber run in launchOnMain, post a loading
 * Resource first, then map the API's success, error and failure responses to success or error. A
 * main-thread event bus subscriber turns click events tagged by other senders into the exchange
 * signal, and triggerRule forwards a rule request through ruleSignal.
 */
package com.iqiyi.pizza.signin.controller

import android.arch.lifecycle.MutableLiveData
import android.graphics.Bitmap
import com.iqiyi.pizza.app.event.BareTaggedItem
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.CoinInfo
import com.iqiyi.pizza.data.model.GrowingInfo
import com.iqiyi.pizza.data.model.Jackpot
import com.iqiyi.pizza.data.model.Lottery
import com.iqiyi.pizza.data.model.LotteryRecord
import com.iqiyi.pizza.data.model.LotteryReward
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.TaskInfo
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaApi
import com.iqiyi.pizza.trigger.ActionTrigger
import com.iqiyi.pizza.util.launchOnMain
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WelfareViewController : ViewController() {

    companion object

    private val jackpotCache = mutableMapOf<Int, Jackpot>()

    private val bitmapCache = mutableMapOf<String, Bitmap>()

    val growingInfoLiveData = MutableLiveData<Resource<GrowingInfo>>()

    val rewardLiveData = MutableLiveData<Resource<LotteryReward>>()

    val flagCountLiveData = MutableLiveData<Pair<Boolean, Int>>()

    val refreshSignal = ActionTrigger()

    val undoneNumberLiveData = MutableLiveData<Resource<Int>>()

    val coinInfoLiveData = MutableLiveData<Resource<CoinInfo>>()

    val claimSignal = ActionTrigger()

    val drawSignal = ActionTrigger()

    val taskInfoLiveData = MutableLiveData<Resource<TaskInfo>>()

    /**
     * Records arrive grouped as a list of lists, so observers receive all groups in one update.
     */
    val recordsLiveData = MutableLiveData<Resource<ArrayList<ArrayList<LotteryRecord>>>>()

    val shareSignal = ActionTrigger()

    val loadingLiveData = MutableLiveData<Boolean>()

    val reloadSignal = ActionTrigger()

    val shareEnabledLiveData = MutableLiveData<Boolean>()

    val messageLiveData = MutableLiveData<String>()

    val taskDoneLiveData = MutableLiveData<Boolean>()

    val exchangeSignal = ActionTrigger()

    val resultLiveData = MutableLiveData<Resource<Boolean>>()

    val ruleSignal = ActionTrigger()

    /**
     * Unlike the other signals this one is a var, so it can be replaced; observers attached to the
     * old trigger do not see the new one.
     */
    var recordSignal = ActionTrigger()

    /**
     * Carries a lottery together with a jackpot in one update so observers get both at once.
     */
    val lotteryJackpotLiveData = MutableLiveData<Pair<Lottery, Jackpot>>()

    val lotteriesJackpotLiveData = MutableLiveData<Pair<List<Lottery>, Jackpot>>()

    /**
     * Runs on the main thread for each BareTaggedItem delivered by the bus; events whose tag
     * equals this controller's uuid are ignored, so only items tagged by others fire
     * exchangeSignal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlePushClickedEvent(event: BareTaggedItem) {
        if (event.tag == uuid) return
        exchangeSignal.trigger()
    }


    fun getUndoneNumber() = launchOnMain {
        // Loading is posted before the request so observers can show progress; success also passes
        // the server's message along.
        undoneNumberLiveData.postValue(Resource.loading(null))
        val response = PizzaApi.fetchUndoneNumber()
        when (response) {
            is PizzaSuccess -> undoneNumberLiveData.postValue(Resource.success(response.successData, response.successMsg))
            is PizzaError -> undoneNumberLiveData.postValue(Resource.error(null, response.msg ?: ""))
            is PizzaFailure -> undoneNumberLiveData.postValue(Resource.error(null, response.failureMessage, response.failureCode))
        }
    }

    fun loadLotteryRecords() = launchOnMain {

    }

    /**
     * Fires ruleSignal for observers that react to rule requests; the trigger carries no data.
     */
    fun triggerRule() {
        ruleSignal.trigger()
    }

}
