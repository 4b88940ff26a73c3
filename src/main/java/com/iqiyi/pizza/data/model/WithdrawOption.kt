/*
 * Gson-parsed withdrawal options: offered amounts, current balance, password flag and modes;
 * getAmountList wraps each offered amount as an unselected WithdrawAmount.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class WithdrawOption(
    @SerializedName("amount_option_list")
    var amounts: MutableList<Int>? = null,            //  可选提现金额

    @SerializedName("current_balance")
    var currentBalance: Long? = null,                 //  当前可提现金额

    @SerializedName("need_password")
    var needPassword: Int? = null,

    @SerializedName("withdraw_mode_list")          //  提现方式
    var modeList: MutableList<Int>? = null) {
    fun getAmountList(): List<WithdrawAmount> {
        val weChatList = mutableListOf<WithdrawAmount>()
        // A null amounts list yields an empty list; duplicates stay, so [10, 10] gives two
        // entries.
        amounts?.forEach {
            weChatList.add(WithdrawAmount(it, false))
        }
        return weChatList
    }
}
