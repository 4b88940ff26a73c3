/*
 * Adds nothing to ViewControllerOwner. The album detail screen uses it as its view model class.
 */
package com.iqiyi.pizza.profile.album

import android.app.Application

import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class AlbumDetailViewModel(app: Application) : ViewControllerOwner(app){

}
