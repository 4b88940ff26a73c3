/*
 * Extends PaopaoTranferDataBase with a nested enum of ten share platform names.
 */
package org.velreren.video.module.paopao.exbean;

public class PaopaoThirdPartyShareData extends PaopaoTranferDataBase{
    public enum Platform {
        wechat, wechatpyq, qq, qqsp, xlwb, zfb, fb, line, paopao, link
    }
}
