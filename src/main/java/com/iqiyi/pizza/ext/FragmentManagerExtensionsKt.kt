/*
 * Runs the caller's block on a fresh transaction, then commits it allowing state loss.
 */
package com.iqiyi.pizza.ext

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction

inline fun FragmentManager.inTransaction(action: FragmentTransaction.() -> Unit) {
    val ft = beginTransaction()
    ft.action()
    ft.commitAllowingStateLoss()
}
