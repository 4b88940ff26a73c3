/*
 * Fills pingback parameters with a fixed t of 511, the current user id and the reporter's file id,
 * overwriting any existing keys.
 */
package com.iqiyi.pizza.repository

import com.iqiyi.pizza.login.passport.PassportUtils

class StatParamsFiller(private val reporter: StatParamsReporter) : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(p: MutableMap<String, Any?>) {
        p["t"] = 511;
        p["uid"] = PassportUtils.getUserId();
        p["fid"] = this.reporter.fileId;
    }
}
