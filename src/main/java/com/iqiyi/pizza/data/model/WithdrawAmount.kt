/*
 * One selectable withdrawal amount; with both defaults, WithdrawAmount() is null and unselected.
 */
package com.iqiyi.pizza.data.model

data class WithdrawAmount(var amount: Int? = null, var selected: Boolean = false)
