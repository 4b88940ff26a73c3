package com.iqiyi.finance.wrapper.ui.finish;

/**
 * 占位
 */
class UiPlaceholder {
}
