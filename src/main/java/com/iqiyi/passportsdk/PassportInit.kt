/*
 * Puts the login adapters into one PassportConfig inside realInit and passes it, with a
 * LoginCallbackAdapter and the process name, to both Passport and PL. The companion init stores a
 * new instance in PassportInitializerHolder and then calls PassportLazyInitializer.lazyInit.
 * initDB only constructs a UserTable for the given context.
 */
package com.iqiyi.passportsdk

import android.content.Context
import android.support.annotation.Keep
import com.iqiyi.passportsdk.external.PassportConfig
import com.iqiyi.passportsdk.http.PBHttpProxy
import com.iqiyi.pizza.login.adapter.BaseCoreImpl
import com.iqiyi.pizza.login.adapter.LoginCallbackAdapter
import com.iqiyi.pizza.login.adapter.PassportClient
import com.iqiyi.pizza.login.adapter.PassportContextImpl
import com.iqiyi.pizza.login.adapter.PassportUiConfig
import d.e.p.a.usercache.UserTable
import org.velreren.context.QyContext

@Keep
class PassportInit(context: Context, processName: String?) : PassportInitializer() {

    /**
     * Uses QyContext's application context and a null process name.
     */
    constructor() : this(QyContext.getAppContext(), null)

    init {
        this.processName = processName
        this.context = context
    }

    override fun realInit() {
        val passportConfig = PassportConfig.Builder()
                .setGetter(PassportContextImpl())
                .setHttpProxy(PBHttpProxy())
                .setClient(PassportClient())
                .setBaseCore(BaseCoreImpl())
                .setUIConfig(PassportUiConfig())
                .build()
        Passport.init(context, passportConfig, LoginCallbackAdapter(), processName)
        // PL gets the same config object but its own callback adapter instance.
        PL.init(context, passportConfig, LoginCallbackAdapter(), processName)
    }

    companion object {
        fun init(context: Context) {
            init(context, null)
        }

        fun initDB(context: Context) {
            UserTable(context)
        }

        fun init(context: Context, processName: String?) {
            PassportInitializerHolder.initializer = PassportInit(context, processName)
            PassportLazyInitializer.lazyInit()
        }
    }
}
