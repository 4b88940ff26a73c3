/*
 * Drives a lottery screen: it loads the jackpot, runs draws and keeps the remaining draw count in
 * step with the coin balance, publishing each outcome through LiveData for the view to observe.
 * initJackpot should run first, because draw sends the jackpot's sign (an empty string without
 * one), getRewardPosition searches the jackpot's list and updateCoinInfo only adjusts chances when
 * a jackpot is set. Network calls run inside launchOnMain and report a loading, success or error
 * Resource.
 */
package com.iqiyi.pizza.signin.controller

import android.arch.lifecycle.MutableLiveData
import android.os.Handler
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.Jackpot
import com.iqiyi.pizza.data.model.LotteryReward
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.repository.PizzaApi
import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.util.launchOnMain

class LotteryViewController : ViewController() {

    var jackpot: Jackpot? = null

    var reward: LotteryReward? = null

    val jackpotLiveData = MutableLiveData<Resource<Jackpot>>()

    val rewardLiveData = MutableLiveData<Resource<LotteryReward>>()

    val chancesLiveData = MutableLiveData<Pair<Int, Int>>()

    /**
     * Draws available from the last loaded jackpot, or 0 before initJackpot has stored one.
     */
    val chances : Int

        get() = jackpot?.chances ?: 0

    /**
     * Reads and writes go through PizzaManager's last sync time accessors, so the value lives
     * there and not in this controller.
     */
    var coins : Long
        get() = PizzaManager.getLastSyncTime()
        set (value) = PizzaManager.setLastSyncTime(value)

    /**
     * Maps a reward to a 1-based position counted from the end of the jackpot list: index 0 gives
     * 1, and any other index i gives size + 1 - i, so with 8 entries a reward at index 3 gives 6.
     */
    fun getRewardPosition(property: LotteryReward) : Int {
        val total = jackpot?.list?.size ?: 0
        val firstRewardPosition = jackpot?.list?.indexOfFirst { it.id == property.id } ?: 0
        return if (firstRewardPosition != 0) total + 1 - firstRewardPosition else 1
    }


    fun initJackpot() = launchOnMain {
        jackpotLiveData.postValue(Resource.loading(null))
        val response = PizzaApi.fetchJackpot()
        when (response) {
            is PizzaSuccess -> {
                jackpot = response.successData
                // Price falls back to 2000 and chances to 0 when the response carried no jackpot;
                // the posted pair is (price, chances).
                val price = jackpot?.price ?: 2000
                val chances = jackpot?.chances ?: 0
                chancesLiveData.postValue(Pair(price, chances))
                jackpotLiveData.postValue(Resource.success(response.successData))
            }
            is PizzaError -> jackpotLiveData.postValue(Resource.error(null, response.msg ?: ""))
            is PizzaFailure -> jackpotLiveData.postValue(Resource.error(null, response.failureMessage, response.failureCode))
        }
    }

    fun draw() = launchOnMain {
        rewardLiveData.postValue(Resource.loading(null))
        // Shared with the timeout runnable; once it turns false, a late response is dropped so the
        // error already posted stands.
        var success = true
        val handler = Handler()
        // Gives up on the draw when no response arrives within three seconds
        val timeout = Runnable {
            success = false
            rewardLiveData.postValue(Resource.error(null, ""))
        }
        handler.postDelayed(timeout, 3000)
        val response = PizzaApi.drawLottery(jackpot?.sign ?: "")
        if (!success) return@launchOnMain
        // Cancels the pending timeout so it cannot post an error after a real result.
        handler.removeCallbacks(timeout)
        when (response) {
            is PizzaSuccess -> {
                reward = response.successData
                rewardLiveData.postValue(Resource.success(response.successData))
            }
            is PizzaError -> rewardLiveData.postValue(Resource.error(null, response.msg ?: ""))
            is PizzaFailure -> rewardLiveData.postValue(Resource.error(null, response.failureMessage, response.failureCode))
        }
    }

    fun updateCoinInfo() = launchOnMain {
        val response = PizzaApi.fetchCoinInfo()
        when(response) {
            is PizzaSuccess -> {
                // Chances become the whole number of draws the balance pays for: 4500 coins at
                // price 2000 gives 2.
                coins = response.successData?.coins ?: 0
                jackpot?.let {
                    it.chances = (coins / it.price).toInt()
                    chancesLiveData.postValue(Pair(it.price, it.chances))
                }
            }
            else -> {
                // Without fresh coin data, the cost of one draw is deducted locally, 2000 when no
                // jackpot is loaded, and one chance is removed.
                coins -= jackpot?.price ?: 2000
                jackpot?.let {
                    it.chances -= 1
                    chancesLiveData.postValue(Pair(it.price, it.chances))
                }
            }
        }
    }

}
