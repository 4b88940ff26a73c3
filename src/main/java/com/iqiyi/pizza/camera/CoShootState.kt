/*
 * Keeps the selected index and paging state for the co-shoot list, with paging starting at page 1.
 */
package com.iqiyi.pizza.camera

import com.iqiyi.pizza.arch.viewcontroller.ViewController

class CoShootState : ViewController() {

    companion object

    var selectedIndex: Int = 0

    var hasMore: Boolean = false

    var page: Int = 1
}
