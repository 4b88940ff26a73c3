/*
 * Gson-parsed wallet balances for one uid: withdrawable, frozen and total amounts; every field
 * defaults to null, so missing JSON keys stay null.
 */
package com.iqiyi.pizza.data.model

import com.google.gson.annotations.SerializedName

data class WithdrawWallet(
    @SerializedName("current_balance")
    var currentBalance: Long? = null,      //  当前可提现金额

    @SerializedName("frozen_amount")
    var frozenAmount: Long? = null,        //  冻结金额

    @SerializedName("total_balance")
    var totalBalance: Long? = null,        //  提现总金额

    @SerializedName("uid")
    var uid: Long? = null)                 //  用户ID
