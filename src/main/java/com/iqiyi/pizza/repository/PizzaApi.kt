/*
 * Exposes the app's remote calls as suspend functions over one shared Requester. Each method
 * forwards its arguments unchanged to the matching Requester call and awaits it through
 * awaitOrError, returning the PizzaResponse wrapper instead of a bare value. setRequester must run
 * before any other call.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.data.model.Bill
import com.iqiyi.pizza.data.model.CoinInfo
import com.iqiyi.pizza.data.model.Gift
import com.iqiyi.pizza.data.model.GoldRank
import com.iqiyi.pizza.data.model.GoldRecord
import com.iqiyi.pizza.data.model.Jackpot
import com.iqiyi.pizza.data.model.LotteryReward
import com.iqiyi.pizza.data.model.MiniProgramShareInfo
import com.iqiyi.pizza.data.model.WithdrawOption
import com.iqiyi.pizza.data.model.WithdrawWallet
import com.iqiyi.pizza.data.remote.PaginationResult
import com.iqiyi.pizza.data.remote.PizzaResponse
import com.iqiyi.pizza.data.remote.Requester
import com.iqiyi.pizza.data.remote.utils.awaitOrError

object PizzaApi {

    /**
     * Set only through setRequester; until then every method throws
     * UninitializedPropertyAccessException from the lateinit access.
     */
    private lateinit var requester: Requester

    /**
     * A later call replaces the requester for all callers, since this object is a process-wide
     * singleton.
     */
    fun setRequester(requester: Requester) {
        this.requester = requester
    }

    /**
     * The default type of 2 is passed through as is when the caller gives no type.
     */
    suspend fun fetchJackpot(type: Int = 2): PizzaResponse<Jackpot> {
        return requester.initJackpot(type).awaitOrError()
    }

    suspend fun sendAlbumShareFeedback(albumId: Int): PizzaResponse<Boolean> {
        return requester.sendAlbumShareFeedback(albumId).awaitOrError()
    }

    suspend fun sendFeedShareFeedback(feedId: Int): PizzaResponse<Boolean> {
        return requester.sendFeedShareFeedback(feedId).awaitOrError()
    }

    suspend fun fetchWithdrawOption(): PizzaResponse<WithdrawOption> {
        return requester.getWithdrawOption().awaitOrError()
    }

    suspend fun reportLogin(): PizzaResponse<Boolean> {
        return requester.loginReport().awaitOrError()
    }

    suspend fun sendOpenPushFeedback(): PizzaResponse<Boolean> {
        return requester.openPushFeedback().awaitOrError()
    }

    /**
     * A null cursor is passed to the requester unchanged, and count sets the page size of the
     * PaginationResult.
     */
    suspend fun fetchDrawRecords(
        cursor: Long?,
        count: Int
    ): PizzaResponse<PaginationResult<Gift>> {
        return requester.getDrawRecords(cursor, count).awaitOrError()
    }

    suspend fun exchangeWithdraw(amount: Long): PizzaResponse<Boolean> {
        return requester.withdrawExchange(amount).awaitOrError()
    }

    suspend fun fetchUndoneNumber(): PizzaResponse<Int> {
        return requester.getUndoneNumber().awaitOrError()
    }

    suspend fun fetchWallet(): PizzaResponse<WithdrawWallet> {
        return requester.getWallet().awaitOrError()
    }

    suspend fun fetchMiniProgramShareMsg(): PizzaResponse<MiniProgramShareInfo> {
        return requester.getMiniProgramShareMsg().awaitOrError()
    }

    /**
     * lotteryId may be null and times defaults to 2; both go straight to Requester.draw.
     */
    suspend fun drawLottery(
        lotteryId: String?,
        times: Int = 2
    ): PizzaResponse<LotteryReward> {
        return requester.draw(lotteryId, times).awaitOrError()
    }

    suspend fun fetchRankList(type: Int): PizzaResponse<List<GoldRank>> {
        return requester.getRankList(type).awaitOrError()
    }

    /**
     * Pages like fetchDrawRecords, with an extra nullable started value passed to the requester
     * unchanged.
     */
    suspend fun fetchGoldRecords(
        cursor: Long?,
        count: Int,
        started: String?
    ): PizzaResponse<PaginationResult<GoldRecord>> {
        return requester.getGoldRecords(cursor, count, started).awaitOrError()
    }

    /**
     * type defaults to 0 when omitted; the Boolean in the response carries the server's answer.
     */
    suspend fun withdraw(amount: Long, type: Int = 0): PizzaResponse<Boolean> {
        return requester.withdraw(amount, type).awaitOrError()
    }

    /**
     * A null billId is not checked here and is handed to the requester.
     */
    suspend fun fetchBill(billId: String?): PizzaResponse<Bill> {
        return requester.getBill(billId).awaitOrError()
    }

    suspend fun fetchCoinInfo(): PizzaResponse<CoinInfo> {
        return requester.getCoinInfo().awaitOrError()
    }

    suspend fun sendClickPushFeedback(feedId: Long): PizzaResponse<Boolean> {
        return requester.clickPushFeedback(feedId).awaitOrError()
    }
}
