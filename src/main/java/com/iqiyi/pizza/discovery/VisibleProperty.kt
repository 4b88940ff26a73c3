/*
 * Boolean delegate that notifies the fragment after each assignment: true while the fragment is
 * resumed calls handleVisible, and any other case, including true before resume, calls
 * handleHidden with 500.
 */
package com.iqiyi.pizza.discovery

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class VisibleProperty(private val thisRef: Any?,
                      initialValue: Boolean,
                      private val owner: DiscoveryFragment) : ObservableProperty<Boolean>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (newValue and owner.isResumed) {
            owner.handleVisible()
        } else {
            owner.handleHidden(500L)
        }
    }
}
