package com.iqiyi.pizza.friend

import android.arch.lifecycle.Observer
import com.iqiyi.pizza.util.AndroidUtils

class ToastObserver(private val activity: ContactFriendsActivity) : Observer<String> {
    override fun onChanged(str: String?) {
        // Null values are dropped, and each non-null message shows one toast.
        str?.let {
            AndroidUtils.showToastWithGravity(activity, str)
        }
    }
}
