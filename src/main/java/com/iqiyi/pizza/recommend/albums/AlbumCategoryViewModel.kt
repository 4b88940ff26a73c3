package com.iqiyi.pizza.recommend.albums

import android.app.Application
import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

/**
 * View model of the album category pages; it keeps their view controllers
 * (AlbumCategoryViewController, AlbumCategoryContentViewController).
 */
class AlbumCategoryViewModel(application: Application) : ViewControllerOwner(application)
