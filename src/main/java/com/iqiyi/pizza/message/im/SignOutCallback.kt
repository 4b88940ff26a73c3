/*
 * Logs the outcome of ImManager.logout; a failed sign-out is only written to the debug log, with
 * no retry or state change.
 */
package com.iqiyi.pizza.message.im

import com.iqiyi.hcim.core.im.HCLogin
import com.iqiyi.pizza.util2.Logger2

class SignOutCallback internal constructor() : HCLogin.Callback {

    override fun onFailure(code: HCLogin.ResultCode?) {
        Logger2.debug(SignOutCallback::class.java, "signOut, onFailure: $code")
    }

    override fun onSuccess() {
        Logger2.debug(SignOutCallback::class.java, "signOut, onSuccess")
    }

}
