/*
 * Drives the withdrawal page by loading the wallet and the withdrawal amount options and by
 * submitting withdrawals. Each result is published as a Resource in its own LiveData.
 * currentBalance follows wallet.currentBalance after every wallet load or balance event. A
 * successful withdraw() reloads both the wallet and the options. Event-bus updates adjust the
 * cached wallet locally, with no network call.
 */
package com.iqiyi.pizza.signin.controller

import android.arch.lifecycle.MutableLiveData
import com.iqiyi.pizza.app.event.TimedTaggedItem
import com.iqiyi.pizza.arch.events.EventSubscriber
import com.iqiyi.pizza.arch.viewcontroller.ViewController
import com.iqiyi.pizza.data.model.Resource
import com.iqiyi.pizza.data.model.WithdrawAmount
import com.iqiyi.pizza.data.model.WithdrawWallet
import com.iqiyi.pizza.data.remote.PizzaError
import com.iqiyi.pizza.data.remote.PizzaFailure
import com.iqiyi.pizza.data.remote.PizzaSuccess
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.repository.PizzaApi
import com.iqiyi.pizza.util.launchOnMain
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 提现页VC
 */
class WithdrawViewController: ViewController(), EventSubscriber {
    var wallet: WithdrawWallet? = null
    /**
     * 账户余额
     */
    var currentBalance = 0L
    /**
     * 提现金额
     */
    var withdrawAmount = 0L
    val amounts = mutableListOf<WithdrawAmount>()
    private var firstLoad = true
    val walletState = MutableLiveData<Resource<WithdrawWallet>>()
    val amountListState = MutableLiveData<Resource<List<WithdrawAmount>>>()
    val withdrawState = MutableLiveData<Resource<Unit>>()

    /**
     * Clears the selected flag on each option in place; the list is not republished.
     */
    fun clearSelection() {
        amounts.forEach {
            it.selected = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handWelfareUpdatedEvent(event: TimedTaggedItem) {
        if (event.tag == uuid){
            // 如果是此VC发送的消息，无视
            return
        }
        if (event is TimedTaggedItem.TimedTaggedItemValue){
            // Only the value variant changes balances. The increment is its timestamp divided by
            // 100 with integer division, so 250 adds 2 and 99 adds 0.
            val increment = event.timestamp / 100L
            if (wallet == null){
                // If no wallet has loaded yet, a zeroed wallet for the current passport uid is
                // created so the increment still applies.
                wallet = WithdrawWallet(0,0,0,PassportDataHelper.getPassportUid().toLong())
            }
            // Both balances grow by the same increment, and currentBalance is synced to match what
            // walletState shows.
            wallet?.currentBalance = (wallet?.currentBalance?:0L)+increment
            wallet?.totalBalance = (wallet?.totalBalance?:0L)+increment
            currentBalance = wallet?.currentBalance?:0L
            walletState.postValue(Resource.success(wallet))
        }
    }

    /**
     * If resp.data is null, currentBalance falls back to 0, while walletState still reports
     * success with a null wallet.
     */
    fun loadWallet() = launchOnMain {
        val resp = PizzaApi.fetchWallet()
        when (resp) {
            is PizzaSuccess -> {
                wallet = resp.data
                currentBalance = wallet?.currentBalance ?: 0L
                walletState.value = Resource.success(wallet)
            }
            is PizzaError -> walletState.postValue(Resource.error(null, msg = resp.msg
                    ?: "", errorCode = resp.code))
            is PizzaFailure -> walletState.postValue(Resource.error(null, msg = resp.failureMessage, errorCode = resp.failureCode))
        }
    }

    fun loadWithdrawOptions() = launchOnMain {
        val resp = PizzaApi.fetchWithdrawOption()
        when (resp) {
            is PizzaSuccess -> {
                // The list is cleared and refilled rather than replaced. A null option set leaves
                // it empty, and any earlier selection is lost.
                amounts.clear()
                val options = resp.data
                amounts.addAll(options?.amounts?.map { WithdrawAmount(it) } ?: mutableListOf())
                amountListState.value = Resource.success(amounts)
            }
            is PizzaError -> amountListState.postValue(Resource.error(null, msg = resp.msg
                    ?: "", errorCode = resp.code))
            is PizzaFailure -> amountListState.postValue(Resource.error(null, msg = resp.failureMessage, errorCode = resp.failureCode))
        }
    }

    fun withdraw() = launchOnMain{
        // withdrawAmount must be set before this call. On success, the wallet and options reload
        // in separate coroutines, so their results can arrive in either order.
        val resp = PizzaApi.withdraw(withdrawAmount)
        when (resp) {
            is PizzaSuccess -> {
                withdrawState.value = Resource.success(null)
                loadWallet()
                loadWithdrawOptions()
            }
            is PizzaError -> withdrawState.postValue(Resource.error(null, msg = resp.msg ?: "", errorCode = resp.code))
            is PizzaFailure -> withdrawState.postValue(Resource.error(null, msg = resp.failureMessage, errorCode = resp.failureCode))
        }
    }

}
