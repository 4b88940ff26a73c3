/*
 * ViewModel for the discovery page. It adds nothing to ViewControllerOwner and is fetched by its
 * class in DiscoveryViewModelLazy.
 */
package com.iqiyi.pizza.discovery

import android.app.Application
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class DiscoveryViewModel(app: Application) : ViewControllerOwner(app)
