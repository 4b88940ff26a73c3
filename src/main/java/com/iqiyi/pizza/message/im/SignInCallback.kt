/*
 * Logs the outcome of an IM login started by ImManager.login; neither success nor failure triggers
 * a retry or state change.
 */
package com.iqiyi.pizza.message.im

import com.iqiyi.hcim.core.im.HCLogin
import com.iqiyi.pizza.util2.Logger2

class SignInCallback internal constructor() : HCLogin.Callback {
    override fun onFailure(code: HCLogin.ResultCode?) {
        Logger2.debug(SignInCallback::class.java, "signIn, onFailure: $code")
    }

    override fun onSuccess() {
        Logger2.debug(SignInCallback::class.java, "signIn, onSuccess")
    }

}
