/*
 * Shows a fixed row of seven daily sign-in cells, each bound from the entry of the GrowingInfo
 * status list at its position, set through updateInfo. Holders size themselves from the screen
 * width once, storing it in the shared itemWidth field. bindData then picks one of three looks per
 * cell: checked in, available, or not yet reached. Taps on an available cell or its button start a
 * check-in through the WelfareViewController and send a click statistic; taps on a cell not yet
 * checked in and not available fire the controller's error event.
 */
package com.iqiyi.pizza.signin

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.iqiyi.pizza.R
import com.iqiyi.pizza.data.model.GrowingInfo
import com.iqiyi.pizza.ext.color
import com.iqiyi.pizza.ext.dip2Pix
import com.iqiyi.pizza.ext.inflate
import com.iqiyi.pizza.ext.visibleOrGone
import com.iqiyi.pizza.signin.controller.WelfareViewController
import com.iqiyi.pizza.statistic.StatisticsForClick
import kotlinx.android.synthetic.main.item_sign.view.*

class SignAdapter(val viewController: WelfareViewController) : RecyclerView.Adapter<SignAdapter.ViewHolder>() {

    companion object {
        /**
         * Formatted with position + 1, so the first cell reads "1天".
         */
        val DAY_STR = "%d天"
    }

    // Null until updateInfo runs; bindData then sees null data and every cell takes the
    // not-started look with empty coin text.
    private var info: GrowingInfo? = null
    // -1 means not yet computed; the value is shared by every holder of this adapter.
    var itemWidth = -1

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        val view = parent.inflate(R.layout.item_sign, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The count is fixed, so statusList is read by position and needs at least seven entries.
        return 7
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(position)
    }

    fun updateInfo(info: GrowingInfo) {
        this.info = info
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // item width is (screen width - 46dp) / 7, computed once
            // item imageView ratio 44/56
            if (itemWidth == -1) {
                // Example: 1080 px wide at density 3 gives 46dp = 138 px, and (1080 - 138) / 7 =
                // 134 px.
                itemWidth = (itemView.context.resources.displayMetrics.widthPixels - 46.dip2Pix()) / 7
            }
            itemView.layoutParams.width = itemWidth
            // Multiplying before dividing keeps integer precision: (134 - 9) * 56 / 44 = 159 px.
            itemView.iv_sign_state.layoutParams.height = ((itemWidth - 3.dip2Pix()) * 56 / 44)
        }

        fun bindData(position: Int) {
            // 选中态
            val data = info?.statusList?.get(position)
            itemView.iv_sign_state.isActivated = data?.hasCheckIn() ?: false
            // 天数
            itemView.tv_sign_day.text = DAY_STR.format(position + 1)
            // hasCheckIn is tested first, so an entry that is checked in takes that look even if
            // canCheckIn is also true.
            when {
                // 已签到
                data?.hasCheckIn() == true -> {
                    itemView.iv_sign_state.setImageResource(R.mipmap.ic_sign_active)
                    itemView.tv_sign_coin.visibleOrGone(false)
                    itemView.tv_sign_day.setTextColor(itemView.context.color(R.color.colorSignTextEnable))
                    itemView.tv_sign_day.visibleOrGone(true)
                    //签到态设置不可点
                    itemView.iv_sign_btn.visibleOrGone(false)
                }
                // 可签到
                data?.canCheckIn() == true -> {
                    itemView.iv_sign_state.setImageResource(R.mipmap.ic_coin_sign_in)
                    itemView.tv_sign_coin.visibleOrGone(true)
                    itemView.tv_sign_coin.text = data.value?.toString()
                    itemView.tv_sign_day.visibleOrGone(false)
                    //当前可领取态设置可点
                    itemView.iv_sign_btn.visibleOrGone(true)
                }
                else -> {
                    itemView.iv_sign_state.setImageResource(R.mipmap.ic_coin_sign_in)
                    itemView.tv_sign_coin.visibleOrGone(true)
                    itemView.tv_sign_coin.text = data?.value?.toString()
                    itemView.tv_sign_day.setTextColor(itemView.context.color(R.color.colorSignTextDisable))
                    itemView.tv_sign_day.visibleOrGone(true)
                    //未开始态设置不可点
                    itemView.iv_sign_btn.visibleOrGone(false)
                }

            }
            // Set again on every bind because holders are recycled, capturing this bind's data;
            // with null data neither branch runs.
            itemView.iv_sign_state.setOnClickListener {
                if (data?.canCheckIn() == true) {
                    viewController.checkIn(true)
                    StatisticsForClick.sendBonusPageClickStatistic("daily_click", "click_check")
                } else if (data?.hasCheckIn() == false) { // 当天没签到
                    viewController.checkInErrLiveData.call()
                }
            }

            // The button is shown only in the available branch, so this path does not check
            // canCheckIn again.
            itemView.iv_sign_btn.setOnClickListener {
                viewController.checkIn(true)
                StatisticsForClick.sendBonusPageClickStatistic("daily_click", "click_check")
            }
        }
    }
}
