/*
 * Callback that receives the current character count of an input field from the watchers in
 * WTextWatcherUtils.
 */
package com.iqiyi.finance.wrapper.utils;

public interface IWEdtWatcherCallback {

    /**
     * 获取界面输入框输入的字符数
     * 
     * @param counts
     */
    void getTextCount(int counts);

}
