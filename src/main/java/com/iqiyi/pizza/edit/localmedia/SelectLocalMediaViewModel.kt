/*
 * View model for the activity; its getController supplies LocalMediaViewController.
 */
package com.iqiyi.pizza.edit.localmedia

import android.app.Application

import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

class SelectLocalMediaViewModel(application: Application) : ViewControllerOwner(application)
