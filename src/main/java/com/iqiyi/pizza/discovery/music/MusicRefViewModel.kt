/*
 * Supplies the page's view model type; ViewControllerOwner provides all its behavior.
 */
package com.iqiyi.pizza.discovery.music

import android.app.Application

import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class MusicRefViewModel(app: Application) : ViewControllerOwner(app)
