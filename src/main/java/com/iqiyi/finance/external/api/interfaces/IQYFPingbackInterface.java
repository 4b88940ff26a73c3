package com.iqiyi.finance.external.api.interfaces;

/**
 * 获取Pingback参数
 */
public interface IQYFPingbackInterface {
    /**
     * 获取PingbackKey
     *
     * @return PingbackKey
     */
    String getKey();

    /**
     * 获取qiyiIdV2
     *
     * @return qiyiIdV2
     */
    String getQiyiIdV2();

    /**
     * 获取P1信息
     *
     * @return P1信息
     */
    String getP1();

    /**
     * 获取PingbackDe
     *
     * @return De
     */
    String getDe();

    /**
     * 获取Mode
     *
     * @return mode
     */
    String getMode();

    /**
     * 获取HU
     *
     * @return HU
     */
    String getHu();

    /**
     * 获取iqid
     *
     * @return iqid
     */
    String getIqid();

    /**
     * 获取biqid
     *
     * @return biqid
     */
    String getBiqid();
}
