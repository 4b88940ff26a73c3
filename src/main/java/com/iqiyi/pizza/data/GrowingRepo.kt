/*
 * Wraps the Requester's check-in, lottery, task, coin and withdrawal calls as suspend functions
 * that return a PizzaResponse. Every suspend method passes its arguments unchanged to the
 * Requester method of the same name and returns what awaitOrError gives for that call. The object
 * holds one Requester, set by init. init must run before any other method, because requester is
 * lateinit and reading it before it is assigned throws UninitializedPropertyAccessException.
 */
package com.iqiyi.pizza.data

import com.iqiyi.pizza.data.model.Bill
import com.iqiyi.pizza.data.model.CoinInfo
import com.iqiyi.pizza.data.model.Gift
import com.iqiyi.pizza.data.model.GoldRank
import com.iqiyi.pizza.data.model.GoldRecord
import com.iqiyi.pizza.data.model.GrowingInfo
import com.iqiyi.pizza.data.model.Jackpot
import com.iqiyi.pizza.data.model.LotteryRecord
import com.iqiyi.pizza.data.model.LotteryReward
import com.iqiyi.pizza.data.model.TaskInfo
import com.iqiyi.pizza.data.model.WithdrawOption
import com.iqiyi.pizza.data.model.WithdrawWallet
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.Requester
import com.iqiyi.pizza.data.remote.utils.awaitOrError

import java.util.ArrayList

object GrowingRepo {

    /**
     * Shared by all calls and unset until init assigns it; calling init again replaces it for
     * every later request.
     */
    private lateinit var requester: Requester

    fun init(requester: Requester) {
        this.requester = requester
    }

    /**
     * 签到
     */
    suspend fun checkIn(): PizzaResponse<GrowingInfo> {
        return requester.checkIn().awaitOrError()
    }

    /**
     * 签到记录
     */
    suspend fun getCheckInRecord(): PizzaResponse<GrowingInfo> {
        return requester.getCheckInRecord().awaitOrError()
    }

    /**
     * 抽奖记录
     */
    suspend fun getDrawRecords(index: Long?, size: Int = 20): PizzaResponse<PaginationResult<Gift>> {
        // index may be null and is passed on unchanged; size defaults to 20, so
        // getDrawRecords(null) sends index null and size 20 to the Requester.
        return requester.getDrawRecords(index, size).awaitOrError()
    }

    /**
     * 初始化JackPot
     */
    suspend fun initJackpot(): PizzaResponse<Jackpot> {
        return requester.initJackpot().awaitOrError()
    }

    /**
     * 尝试抽取奖品
     * [sign] 抽奖标记
     */
    suspend fun draw(sign: String): PizzaResponse<LotteryReward> {
        // sign is forwarded unchanged to Requester.draw; this layer does not check for empty or
        // blank values.
        return requester.draw(sign).awaitOrError()
    }

    /**
     * 获取任务信息
     */
    suspend fun getTaskInfo(): PizzaResponse<TaskInfo> {
        return requester.getTaskInfo().awaitOrError()
    }

    /**
     * 获取中奖记录
     */
    suspend fun getLotteryRecord(): PizzaResponse<ArrayList<ArrayList<LotteryRecord>>> {
        return requester.getLotteryRecord().awaitOrError()
    }

    /**
     * 分享动态回执
     */
    suspend fun sendFeedShareFeedback(id: Int): PizzaResponse<Boolean> {
        // id is an Int here, while clickPushFeedback takes a Long id; both are passed through
        // without conversion.
        return requester.sendFeedShareFeedback(id).awaitOrError()
    }

    /**
     * 分享专辑回执
     */
    suspend fun sendAlbumShareFeedback(id: Int): PizzaResponse<Boolean> {
        return requester.sendAlbumShareFeedback(id).awaitOrError()
    }

    /**
     * 开启推送回执
     */
    suspend fun openPushFeedback(): PizzaResponse<Boolean> {
        return requester.openPushFeedback().awaitOrError()
    }

    /**
     * 未完成任务数
     */
    suspend fun getUndoneNumber(): PizzaResponse<Int> {
        return requester.getUndoneNumber().awaitOrError()
    }

    /**
     * 获取排行榜
     */
    suspend fun getRankList(type: Int): PizzaResponse<List<GoldRank>> {
        // type is handed to Requester.getRankList as is; this layer does not restrict it to any
        // range.
        return requester.getRankList(type).awaitOrError()
    }

    /**
     * 获取金币记录
     * @param size 每页个数
     */
    suspend fun getGoldRecords(
        index: Long?,
        size: Int = 20,
        month: String
    ): PizzaResponse<PaginationResult<GoldRecord>> {
        // size comes between two required parameters, so a caller that skips it must name month,
        // e.g. getGoldRecords(index = null, month = m) sends size 20.
        return requester.getGoldRecords(index, size, month).awaitOrError()
    }

    /**
     * Wallet
     */
    suspend fun getWallet(): PizzaResponse<WithdrawWallet> {
        return requester.getWallet().awaitOrError()
    }

    /**
     * 选项
     */
    suspend fun getWithdrawOption(): PizzaResponse<WithdrawOption> {
        return requester.getWithdrawOption().awaitOrError()
    }

    /**
     * 提现
     */
    suspend fun withdraw(amount:Long,withdrawMode:Int = 0): PizzaResponse<Boolean> {
        // withdrawMode defaults to 0, so withdraw(100) sends amount 100 and mode 0; amount is not
        // checked here for zero or negative values.
        return requester.withdraw(amount,withdrawMode).awaitOrError()
    }
    /**
     * 获取金币详情
     */
    suspend fun getBill(date: String): PizzaResponse<Bill> {
        return requester.getBill(date).awaitOrError()
    }

    /**
     * 用户金币统计
     */
    suspend fun getCoinInfo(): PizzaResponse<CoinInfo> {
        return requester.getCoinInfo().awaitOrError()
    }

    /**
     * 点击推送
     */
    suspend fun clickPushFeedback(id: Long): PizzaResponse<Boolean> {
        return requester.clickPushFeedback(id).awaitOrError()
    }

    /**
     *  兑换
     */
    suspend fun withdrawExchange(amount: Long): PizzaResponse<Boolean> {
        // Unlike withdraw, this takes only an amount and passes no mode to the Requester.
        return requester.withdrawExchange(amount).awaitOrError()
    }

    /**
     *  登录上报
     */
    suspend fun loginReport():PizzaResponse<Boolean> {
        return requester.loginReport().awaitOrError()
    }

    /**
     *  新手任务1
     */
    suspend fun getRookieFirst():PizzaResponse<Boolean> {
        return requester.getRookieFirst().awaitOrError()
    }

    /**
     * 新手任务2
     */
    suspend fun getRookieSecond():PizzaResponse<Boolean> {
        return requester.getRookieSecond().awaitOrError()
    }
}
