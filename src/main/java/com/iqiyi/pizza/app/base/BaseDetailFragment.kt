/*
 * Base fragment that registers itself with EventBusHelper from onCreate to onDestroy when it is an
 * EventSubscriber, and calls onFirstVisible once, the first time it is both resumed and visible.
 */
package com.iqiyi.pizza.app.base

import android.os.Bundle
import android.support.v4.app.Fragment
import com.iqiyi.pizza.arch.events.EventBusHelper
import com.iqiyi.pizza.arch.events.EventSubscriber

/**
 * 详情页基类 Fragment
 */
abstract class BaseDetailFragment : Fragment() {

  /**
   * True until onFirstVisible has run and never set back, so a recreated view does not fire the
   * hook again.
   */
  private var firstVisibleHandled = true

  open fun onFirstVisible() {}

  open fun onFragmentViewDestroyed() {}

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    if (this is EventSubscriber) {
      EventBusHelper.register(this)
    }
  }

  override fun onDestroy() {
    if (this is EventSubscriber) {
      EventBusHelper.unregister(this)
    }

    super.onDestroy()
  }

  override fun onResume() {
    super.onResume()

    if (isVisible && firstVisibleHandled) {
      onFirstVisible()
      firstVisibleHandled = false
    }
  }

  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)

    // This covers fragments whose visibility hint changes after they are already resumed, while
    // onResume covers fragments that are visible when they resume.
    if (isVisibleToUser && isResumed && firstVisibleHandled) {
      onFirstVisible()
      firstVisibleHandled = false
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()

    onFragmentViewDestroyed()
  }
}
