/*
 * Adds nothing to ViewControllerOwner; it only passes the application to it.
 */
package com.iqiyi.pizza.discovery.topic

import android.app.Application
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class TopicDetailViewModel(application: Application) : ViewControllerOwner(application)
