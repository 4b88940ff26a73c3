/*
 * A bottom sheet dialog that takes an Activity context as its owner Activity and, once attached to
 * a window, sends its key events through DialogKeyListener so volume keys can reach that Activity.
 */
package com.iqiyi.pizza.app.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog

/**
 * 将dialog中的音量键事件交给所属的Activity处理
 */
open class ActivityDialog : BottomSheetDialog {
    constructor(context: Context):super(context){
        // For any other context ownerActivity stays unset, and DialogKeyListener then returns
        // false for every key.
        if(context is Activity){
            ownerActivity = context
        }
    }

    constructor(context: Context, themeId: Int):super(context,themeId){
        if(context is Activity){
            ownerActivity = context
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnKeyListener(DialogKeyListener(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }
}
