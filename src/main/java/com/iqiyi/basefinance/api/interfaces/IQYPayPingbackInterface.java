package com.iqiyi.basefinance.api.interfaces;

/**
 * 对外暴露的pingback相关接口
 */

public interface IQYPayPingbackInterface {
    //pingback
    String getKey();

    //获得puid
    String getQiyiIdV2();

    //获取终端名称
    String getP1();

    //获取分辨率
    String getDe();

    //获取手机型号
    String getMode();

    //获取Hu参数
    String getHu();

    //获取pingback的iqid
    String getIqid();

    //获取pingback的biqid
    String getBiqid();
}
