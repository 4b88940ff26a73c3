/*
 * A ViewControllerOwner built from the Application, with nothing added.
 */
package com.iqiyi.pizza.camera.sticker

import android.app.Application

import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class StickerViewModel(application: Application) : ViewControllerOwner(application)
