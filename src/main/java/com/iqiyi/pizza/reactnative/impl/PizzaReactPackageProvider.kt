/*
 * Gives QYReact a new, empty mutable list of React packages on every call, so this provider adds
 * no packages.
 */
package com.iqiyi.pizza.reactnative.impl

import com.facebook.react.ReactPackage
import com.velreren.qyreact.modules.IQYReactPackageProvider
import java.util.ArrayList

class PizzaReactPackageProvider : IQYReactPackageProvider {
    override fun getPackages(): MutableList<ReactPackage> {
        return ArrayList<ReactPackage>()
    }

}
