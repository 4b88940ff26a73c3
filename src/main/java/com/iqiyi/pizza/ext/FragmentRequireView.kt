package com.iqiyi.pizza.ext

import android.support.v4.app.Fragment
import android.view.View

/**
 * The support library's Fragment has no requireView(), which the code calls as newer fragments
 * have it: the root view from onCreateView, or IllegalStateException when there is none yet or
 * any longer.
 */
fun Fragment.requireView(): View = view
        ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
