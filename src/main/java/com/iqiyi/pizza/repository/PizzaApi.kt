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

/**
 * Each call hands the Requester's result to awaitOrError and returns its PizzaResponse.
 */
object PizzaApi {

    /**
     * Must be set through setRequester before any call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var requester: Requester

    /**
     * Calling again replaces the requester for every later call, since this object is shared.
     */
    fun setRequester(requester: Requester) {
        this.requester = requester
    }

    /**
     * Omitting type sends 2 to initJackpot.
     */
    suspend fun fetchJackpot(type: Int = 2): PizzaResponse<Jackpot> {
        return awaitOrError(requester.initJackpot(type))
    }

    suspend fun sendAlbumShareFeedback(albumId: Int): PizzaResponse<Boolean> {
        return awaitOrError(requester.sendAlbumShareFeedback(albumId))
    }

    suspend fun sendFeedShareFeedback(feedId: Int): PizzaResponse<Boolean> {
        return awaitOrError(requester.sendFeedShareFeedback(feedId))
    }

    suspend fun fetchWithdrawOption(): PizzaResponse<WithdrawOption> {
        return awaitOrError(requester.getWithdrawOption())
    }

    suspend fun reportLogin(): PizzaResponse<Boolean> {
        return awaitOrError(requester.loginReport())
    }

    suspend fun sendOpenPushFeedback(): PizzaResponse<Boolean> {
        return awaitOrError(requester.openPushFeedback())
    }

    /**
     * cursor may be null; both cursor and count go to getDrawRecords unchanged.
     */
    suspend fun fetchDrawRecords(
        cursor: Long?,
        count: Int
    ): PizzaResponse<PaginationResult<Gift>> {
        return awaitOrError(requester.getDrawRecords(cursor, count))
    }

    suspend fun exchangeWithdraw(amount: Long): PizzaResponse<Boolean> {
        return awaitOrError(requester.withdrawExchange(amount))
    }

    suspend fun fetchUndoneNumber(): PizzaResponse<Int> {
        return awaitOrError(requester.getUndoneNumber())
    }

    suspend fun fetchWallet(): PizzaResponse<WithdrawWallet> {
        return awaitOrError(requester.getWallet())
    }

    suspend fun fetchMiniProgramShareMsg(): PizzaResponse<MiniProgramShareInfo> {
        return awaitOrError(requester.getMiniProgramShareMsg())
    }

    /**
     * times defaults to 2; a null lotteryId is passed through as is.
     */
    suspend fun drawLottery(
        lotteryId: String?,
        times: Int = 2
    ): PizzaResponse<LotteryReward> {
        return awaitOrError(requester.draw(lotteryId, times))
    }

    suspend fun fetchRankList(type: Int): PizzaResponse<List<GoldRank>> {
        return awaitOrError(requester.getRankList(type))
    }

    suspend fun fetchGoldRecords(
        cursor: Long?,
        count: Int,
        started: String?
    ): PizzaResponse<PaginationResult<GoldRecord>> {
        return awaitOrError(requester.getGoldRecords(cursor, count, started))
    }

    /**
     * type defaults to 0 when the caller gives only an amount.
     */
    suspend fun withdraw(amount: Long, type: Int = 0): PizzaResponse<Boolean> {
        return awaitOrError(requester.withdraw(amount, type))
    }

    suspend fun fetchBill(billId: String?): PizzaResponse<Bill> {
        return awaitOrError(requester.getBill(billId))
    }

    suspend fun fetchCoinInfo(): PizzaResponse<CoinInfo> {
        return awaitOrError(requester.getCoinInfo())
    }

    suspend fun sendClickPushFeedback(feedId: Long): PizzaResponse<Boolean> {
        return awaitOrError(requester.clickPushFeedback(feedId))
    }
}
