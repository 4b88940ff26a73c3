/*
 * Sends passport click and block pingbacks through static helpers inherited from PingbackSender,
 * and keeps no state of its own. append builds a psprt-prefixed, underscore-joined name. block and
 * show4Paopao send to fixed endpoints. mobileSdkPingback maps a user action code and the current
 * quick-login origin from LoginFlow to a fixed seat and block pair. sendMobileLoginPingback
 * forwards a page and seat to the abnormal-pingback call.
 */
package com.iqiyi.passportsdk.utils;

import com.iqiyi.passportsdk.login.LoginFlow;

import app.util.PingbackSender;

public class PassportPingback extends PingbackSender {

    /**
     * Endpoint for block pingbacks; both block overloads send here, while show4Paopao uses its own
     * literal endpoint.
     */
    private static final String URL = "http://msg.example/v5/alt/act?";

    /**
     * Action codes for the int argument of mobileSdkPingback; the byte values widen to int in its
     * case labels, so callers can pass these constants directly, and a value outside 0 to 5
     * matches no case and sends nothing.
     */
    public final static byte MPTYPE_AGREE = 0;//用户同意授权协议
    public final static byte MPTYPE_CANCEL = 1;//点击回退或者取消
    public final static byte MPTYPE_SMS = 2;//点击短信登录
    public final static byte MPTYPE_WX = 3;// 点击微信登录
    public final static byte MPTYPE_QQ = 4;//点击qq登录
    public final static byte MPTYPE_PWD = 5;// 点击更多账号登录

    /**
     * Joins the non-null values onto psprt with underscores and sends the result as the first
     * argument of click, with rseat as the second. Example: append("x", "a", null, "b") builds
     * psprt_a_b_ and trims it to psprt_a_b.
     */
    public static void append(String rseat, String... values) {
        StringBuilder builderRseat = new StringBuilder(100);
        builderRseat.append("psprt").append("_");
        for(String rseatItem:values) {
            if(rseatItem != null) {
                builderRseat.append(rseatItem).append("_");
            }
        }
        // The builder always ends with an underscore because psprt_ is appended first, so this
        // trim never removes a letter; with no values or only nulls the result is plain psprt.
        builderRseat.deleteCharAt(builderRseat.length() - 1);
        PingbackSender.click(builderRseat.toString(), rseat);
    }

    /**
     * 不提供 rseat 区域
     */
    public static void block(String rpage, String block) {
        // Passes an empty seat, not null, to the three-argument overload.
        block(rpage, block, "");
    }


    /**
     * @param rpage 一级区域
     * @param block 子区域
     */
    public static void block(String rpage, String block, String rseat) {
        // block is passed before rpage here, the reverse of this method's parameter order.
        PingbackSender.pingback(URL, block, null, rpage, rseat, false);
    }

    public static void show4Paopao(String block) {
        PingbackSender.pingback("http://msg.example/pop?", block, null, null, "", false);
    }

    /**
     * 一键登录,渠道获取号码相关打点
     */
    public static void mobileSdkPingback(int rseat) {
        // Origins 1, 2 and 3 select suffixes 2, 3 and 4, and any other origin falls to suffix 1.
        // Example: origin 2 with MPTYPE_QQ sends click("qkln_qq3", "quick_login3").
        if (LoginFlow.get().getMobileLoginOrigin() == 1) {
            switch (rseat) {
                case MPTYPE_CANCEL:
                    click("qkln_back2", "quick_login2");
                    break;
                case MPTYPE_AGREE:
                    click("qkln_btn2", "quick_login2");
                    break;
                case MPTYPE_PWD:
                    click("qkln_psw2", "quick_login2");
                    break;
                case MPTYPE_QQ:
                    click("qkln_qq2", "quick_login2");
                    break;
                case MPTYPE_SMS:
                    click("qkln_sms2", "quick_login2");
                    break;
                case MPTYPE_WX:
                    click("qkln_wecht2", "quick_login2");
                    break;
            }
        }else if(LoginFlow.get().getMobileLoginOrigin() == 2){
            switch (rseat) {
                case MPTYPE_CANCEL:
                    click("qkln_back3","quick_login3");
                    break;
                case MPTYPE_AGREE:
                    click("qkln_btn3","quick_login3");
                    break;
                case MPTYPE_PWD:
                    click("qkln_psw3","quick_login3");
                    break;
                case MPTYPE_QQ:
                    click("qkln_qq3","quick_login3");
                    break;
                case MPTYPE_SMS:
                    click("qkln_sms3","quick_login3");
                    break;
                case MPTYPE_WX:
                    click("qkln_wecht3","quick_login3");
                    break;
            }
        }else if(LoginFlow.get().getMobileLoginOrigin() == 3){
            switch (rseat) {
                case MPTYPE_CANCEL:
                    click("qkln_back4","quick_login4");
                    break;
                case MPTYPE_AGREE:
                    click("qkln_btn4","quick_login4");
                    break;
                case MPTYPE_PWD:
                    click("qkln_psw4","quick_login4");
                    break;
                case MPTYPE_QQ:
                    click("qkln_qq4","quick_login4");
                    break;
                case MPTYPE_SMS:
                    click("qkln_sms4","quick_login4");
                    break;
                case MPTYPE_WX:
                    click("qkln_wecht4","quick_login4");
                    break;
            }
        }else{
            switch (rseat) {
                case MPTYPE_CANCEL:
                    click("qkln_back1", "quick_login1");
                    break;
                case MPTYPE_AGREE:
                    click("qkln_btn1", "quick_login1");
                    break;
                case MPTYPE_PWD:
                    click("qkln_psw1", "quick_login1");
                    break;
                case MPTYPE_QQ:
                    click("qkln_qq1", "quick_login1");
                    break;
                case MPTYPE_SMS:
                    click("qkln_sms1", "quick_login1");
                    break;
                case MPTYPE_WX:
                    click("qkln_wecht1", "quick_login1");
                    break;
            }
        }

    }

    public static void sendMobileLoginPingback(String rpage,String rseat){
        // Only rpage and rseat vary; the five leading fields are empty strings and the last
        // argument is the fixed code 9.
        PingbackSender.abnormalPingback("","","","","",rpage,rseat,"9");
    }
}
