package com.iqiyi.commonbusiness.common;

/**
 * 页面间传递数据常量
 *
 */
public class TransferBetweenPagesConstants {
    /**
     * 来源渠道
     */
    public static final String V_FC = "v_fc";

}
