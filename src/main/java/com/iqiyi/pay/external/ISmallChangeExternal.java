package com.iqiyi.pay.external;

import android.content.Context;

/**
 * Navigation entry points for the small-change pages; each one only needs the Context to open
 * from.
 */
public interface ISmallChangeExternal {
    /**
     * 跳转到零钱明细页面
     * @param mContext
     */
    void toMyChargePage(Context mContext);

    /**
     * 跳转到消费记录页面
     * @param mContext
     */
    void toTransactionRecordPage(Context mContext);

    /**
     * 跳转到零钱加页面
     * @param mContext
     * @param isPublicCooperate 是否是外部合作方的入口调用（true 外部合作方的入口进入、false APP未登录打开零钱明细页后，页面自动跳转）
     */
    void toMyChargePlusPage(Context mContext, String isPublicCooperate);
}
