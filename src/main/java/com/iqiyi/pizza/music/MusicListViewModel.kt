/*
 * ViewControllerOwner built from the Application, from which MusicGroupFragment gets its group
 * controller.
 */
package com.iqiyi.pizza.music

import android.app.Application

import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class MusicListViewModel(
        application: Application
) : ViewControllerOwner(application)
