/*
 * Tinker application entry that names PizzaAppLike as its delegate and enables all Tinker
 * features.
 */
package com.iqiyi.pizza.app

import com.tencent.tinker.loader.app.TinkerApplication
import com.tencent.tinker.loader.shareutil.ShareConstants

class PizzaApp : TinkerApplication(ShareConstants.TINKER_ENABLE_ALL,
    "com.iqiyi.pizza.app.PizzaAppLike", "com.tencent.tinker.loader.TinkerLoader", false)
