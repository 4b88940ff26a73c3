/*
 * Before a request goes on, this tries a single passport login unless the request carries the
 * ignoreLogin header. It then forwards the request with that header removed. Login state lives in
 * two PizzaManager flags. Refreshing marks a login in progress and syncing marks one that
 * succeeded. While either flag is set, later requests skip the attempt.
 */
package com.iqiyi.pizza.data.remote.interceptor

import com.iqiyi.pizza.repository.PizzaManager
import com.iqiyi.pizza.data.remote.Requester
import com.iqiyi.pizza.login.adapter.PassportDataHelper
import com.iqiyi.pizza.repository.PizzaRepo
import com.iqiyi.pizza.util2.Logger2
import com.iqiyi.pizza.util2.runSafe
import okhttp3.Interceptor
import okhttp3.Response

class LoginInterceptor : Interceptor {

    companion object {
        private var HEADER_IGNORE_LOGIN = "ignoreLogin"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only the text "true", in any letter case, skips login. A missing header gives null and
        // any other value gives false, so the login is tried.
        val ignoreLogin = request.header(HEADER_IGNORE_LOGIN)?.toBoolean()

        runSafe {
            if (ignoreLogin == true) {
                return@runSafe
            }

            // The class lock makes the flag check and setRefreshing(true) one step, so concurrent
            // requests start at most one login. When there is no passport user name, the flag
            // stays unset and no login is sent.
            val userName = synchronized(LoginInterceptor::class.java) {
                if (PizzaManager.isSyncing() || PizzaManager.isRefreshing()) {
                    return@runSafe
                }
                PassportDataHelper.getPassportUserName()?.also { PizzaManager.setRefreshing(true) }
            }

            userName?.let {
                Logger2.debug(javaClass, "intercept, url: ${request.url()}")
                try {
                    val response = Requester.create().login(it).execute()
                    // Syncing is set only when the HTTP call succeeds and the body also reports
                    // success. A failed login leaves it clear, so a later request tries again.
                    if (response.isSuccessful && response.body() != null && response.body()!!.isSuccessful) {
                        PizzaManager.setSyncing(true)
                    }
                } finally {
                    // This runs even if the login call throws, so a failed attempt does not leave
                    // refreshing set and block every later attempt.
                    PizzaManager.setRefreshing(false)
                }
            }
        }

        return chain.proceed(request.newBuilder().removeHeader(HEADER_IGNORE_LOGIN).build())
    }
}
