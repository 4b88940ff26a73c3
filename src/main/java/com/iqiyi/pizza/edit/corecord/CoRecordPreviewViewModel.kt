package com.iqiyi.pizza.edit.corecord

import android.app.Application

import com.iqiyi.pizza.arch.viewcontroller.ViewControllerOwner

/**
 * Holds the co-record preview's controllers (CoRecordViewModel) across configuration changes.
 */
class CoRecordPreviewViewModel(application: Application) : ViewControllerOwner(application)
