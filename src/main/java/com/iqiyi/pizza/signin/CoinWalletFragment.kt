/*
 * Shows the user's coin balance and a horizontal row of entrances, fed by the
 * WelfareViewController handed in through newInstance. After the view is created, setupViews wires
 * the list and the rules dialog. observeCoinInfo then subscribes to the controller's coin-info
 * LiveData, and each successful resource updates the balance and replaces the adapter's entrances.
 * Resumes after the first re-read the balance from the controller, and onDestroyView detaches the
 * observers.
 */
package com.iqiyi.pizza.signin

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.CoinInfo
import com.iqiyi.pizza.data.model.Status
import com.iqiyi.pizza.ext.dip2PixF
import com.iqiyi.pizza.ext.fontStyle
import com.iqiyi.pizza.ext.toCurrency
import com.iqiyi.pizza.signin.controller.WelfareViewController
import com.iqiyi.pizza.signin.view.CoinStrategyDialog
import com.iqiyi.pizza.statistic.StatisticsForClick

import kotlinx.android.synthetic.main.fragment_coin_wallet.*

class CoinWalletFragment : Fragment() {

    // Set only by newInstance and not stored in the arguments. Every use goes through ?., so with
    // no controller the balance and entrances are simply never filled.
    private var viewController: WelfareViewController? = null
    private var entranceAdapter: CoinEntranceAdapter? = null

    // The first onResume is skipped because the LiveData observer fills the balance then.
    private var firstResume = true

    companion object {

        @JvmStatic
        fun newInstance(viewController: WelfareViewController): CoinWalletFragment {
            val fragment = CoinWalletFragment()
            fragment.viewController = viewController
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coin_wallet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        observeCoinInfo()
    }

    override fun onResume() {
        super.onResume()

        // On later resumes the balance is read straight from viewController.coins. Changes made
        // while the fragment was paused therefore show without waiting for a new LiveData
        // emission.
        if (!firstResume) {
            tv_coin_number.text = viewController?.coins?.toCurrency()?.fontStyle()
        }
        firstResume = false
    }

    private fun setupViews() {

        // Elevation is applied only on API levels above KITKAT.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            cv_coin_wallet.run {
                cardElevation = 16.dip2PixF()
            }
        }

        rv_coin_entrance.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        // Maps the entrance type to a destination: 1 opens gifts, 2 withdraw, 3 gold rank and 4
        // lottery. Each case sends its click statistic first. Any other type, including null, does
        // nothing.
        entranceAdapter = CoinEntranceAdapter {
            when (it) {
                1 -> {
                    StatisticsForClick.sendBonusPageClickStatistic("my_coin", "my_gift")
                    context?.startActivity(Intent(context!!, GiftActivity::class.java))
                }
                2 -> {
                    StatisticsForClick.sendBonusPageClickStatistic("my_coin", "coin_withdrawbtn")
                    context?.let { ctx ->
                        val intent = Intent(ctx, WithdrawActivity::class.java)
                        // Starting an activity from a non-Activity context needs
                        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                        if (ctx !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        ctx.startActivity(intent)
                    }
                }
                3 -> {
                    StatisticsForClick.sendBonusPageClickStatistic("my_coin", "coin_rankbtn")
                    context?.let { ctx ->
                        val intent = Intent(ctx, GoldRankActivity::class.java)
                        if (ctx !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        ctx.startActivity(intent)
                    }
                }
                4 -> {
                    StatisticsForClick.sendBonusPageClickStatistic("my_coin", "lucky_coin")
                    context?.startActivity(Intent(context!!, LotteryActivity::class.java))
                }
            }
        }
        rv_coin_entrance.adapter = entranceAdapter

        tv_coin_rule.setOnClickListener {
            StatisticsForClick.sendBonusPageClickStatistic("my_coin", "how_play")
            context?.let { CoinStrategyDialog(it).show() }
        }
    }

    private fun observeCoinInfo() {
        // The fragment itself is the lifecycle owner, so the observer outlives the view. Resources
        // that are null, not SUCCESS, or carry null data are ignored.
        viewController?.coinInfoLiveData?.observe(this, Observer { resource ->
            if (resource != null && resource.status == Status.SUCCESS) {
                resource.data?.run {
                    showCoinInfo(this)
                }
            }
        })
    }

    private fun showCoinInfo(info: CoinInfo) {
        tv_coin_number.text = info.coins.toCurrency().fontStyle()

        // A null entrance list leaves the adapter's previous entrances in place.
        info.entrances?.run {
            entranceAdapter?.setData(this)
        }
    }

    override fun onDestroyView() {
        // Without this removal, a recreated view would call observeCoinInfo again and stack a
        // second observer on the same fragment owner.
        viewController?.coinInfoLiveData?.removeObservers(this)
        super.onDestroyView()
    }
}
