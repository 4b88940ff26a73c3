package com.iqiyi.psdk.base.utils;

import android.text.TextUtils;

import com.iqiyi.passportsdk.external.IBaseCore;
import com.iqiyi.passportsdk.model.UserInfo;
import passport.core.PassportApi2;
import com.iqiyi.psdk.base.PBUtil;
import com.iqiyi.psdk.base.login.PBLoginFlow;

/**
 * Pingback
 */
public class PBPingback {

    /**
     * Ends with '?', so pingback appends its first parameter without a separator.
     */
    private static final String URL = "http://msg.pingback.example/v5/alt/act?";

    public static void show(String rpage) {
        pingback(URL, rpage, null, null, false);
    }

    public static void pingback(String url, String rpage, String rseat, String block, boolean isEmbedLogin) {
        // Without a client nothing is sent.
        if (PassportApi2.client() == null)
            return;
        StringBuilder urlBuilder = new StringBuilder(url);
        UserInfo userInfo = PassportApi2.user();
        String androidId = PassportApi2.getter().getDeviceId();
        // t is 20 when rseat is given, 21 when only block is given, and 22 otherwise; rseat wins
        // over block.
        String t = "22";

        if (!PBUtils.isEmpty(rseat))
            t = "20";
        else if (!PBUtils.isEmpty(block))
            t = "21";

        // One timestamp is used for both stime and rn.
        long ts = System.currentTimeMillis();
        urlBuilder
                .append("t=").append(t)
                .append("&bstp=").append("0")
                .append("&p1=").append(PassportApi2.getter().getPingbackPlatform())
                .append("&u=").append(PBUtils.encoding(androidId))
                .append("&pu=").append(userInfo.getLoginResponse() == null ? "" : userInfo.getLoginResponse().getUserId())
                .append("&v=").append(PBUtils.getVersionName(PassportApi2.app()))
                .append("&stime=").append(ts)
                .append("&rn=").append(ts)
                .append("&hu=").append(getVipType())
                .append("&qyidv2=").append(PassportApi2.getter().getQyidv2())
                .append("&mod=").append(getMod()) //查询当前模块
                .append("&s2=").append(PBLoginFlow.get().getS2())//第一级入口
                .append("&s3=").append(PBLoginFlow.get().getS3())
                .append("&s4=").append(PBLoginFlow.get().getS4())
        ;
        // Optional fields are only appended when non-empty.
        if (!PBUtils.isEmpty(rpage)) urlBuilder.append("&rpage=").append(rpage);
        if (!PBUtils.isEmpty(rseat)) urlBuilder.append("&rseat=").append(rseat);
        if (!PBUtils.isEmpty(block)) urlBuilder.append("&block=").append(block);

        if (isEmbedLogin) {
            urlBuilder.append("&mcnt=login_embed");
        }

        PassportApi2.client().pingback(urlBuilder.toString());
    }


    /**
     * "tw" or "cn" with "zh_CN" gives the "_s" form, and with "zh_TW" the "_t" form. Any other
     * combination returns null.
     */
    private static String getMod() {
        String mod = null;
        if ("tw".equals(PassportApi2.getter().getApp_lm())) {
            if ("zh_CN".equals(PassportApi2.getter().getLang())) {
                mod = "tw_s";
            } else if ("zh_TW".equals(PassportApi2.getter().getLang())) {
                mod = "tw_t";
            }
        } else if ("cn".equals(PassportApi2.getter().getApp_lm())) {
            if ("zh_CN".equals(PassportApi2.getter().getLang())) {
                mod = "cn_s";
            } else if ("zh_TW".equals(PassportApi2.getter().getLang())) {
                mod = "cn_t";
            }
        }
        return mod;
    }


    /**
     * 计算pingback中的hu（会员类型），无会员信息时为-1
     */
    private static int getVipType() {
        // Stays -1 when there is no user, login response or vip data, or when no branch below
        // matches.
        int hu = -1;
        UserInfo mUserInfo = PassportApi2.user();
        if (mUserInfo != null && mUserInfo.getLoginResponse() != null && mUserInfo.getLoginResponse().vip != null) {
            int v_type = 0;
            int surplus = 0;    //剩余天数
            int status = 0;     //vip状态
            // All three parses share one try, so a bad value stops the rest. For example, a
            // non-numeric v_type leaves surplus and status at 0.
            try {
                if (mUserInfo.getLoginResponse().vip.v_type != null && !PBUtils.isEmpty(mUserInfo.getLoginResponse().vip.v_type)) {
                    v_type = Integer.parseInt(mUserInfo.getLoginResponse().vip.v_type);
                }

                if (mUserInfo.getLoginResponse().vip.surplus != null && !PBUtils.isEmpty(mUserInfo.getLoginResponse().vip.surplus)) {
                    surplus = Integer.parseInt(mUserInfo.getLoginResponse().vip.surplus);
                }

                if (mUserInfo.getLoginResponse().vip.status != null && !PBUtils.isEmpty(mUserInfo.getLoginResponse().vip.status)) {
                    status = Integer.parseInt(mUserInfo.getLoginResponse().vip.status);
                }
            } catch (NumberFormatException e) {
                PassportLog2.printLog("PassportPingback", e.toString());
            }

            //根据返回的数据处理
            if (v_type > 0 && surplus > 0 && (status == 2 || status == 0)) {
                hu = 0;
            } else if ((v_type == 1 && surplus > 0 && status == 1) || (v_type == 1 && status == 1 && surplus == 0)) {
                hu = 3;
            } else if ((v_type == 3 && surplus > 0 && status == 1) || (v_type == 3 && status == 1 && surplus == 0)) {
                hu = 2;
            } else if ((v_type == 4 && surplus > 0 && status == 1) || (v_type == 4 && status == 1 && surplus == 0)) {
                hu = 4;
            }
        }
        return hu;
    }

    public static void sendFingerPingback(String reason) {
        sendFingerPingback(reason, "0");
    }

    /**
     * Sends at most once per reason while the stored flag stays set. usc defaults to "0".
     */
    public static void sendFingerPingback(String reason, String usc) {
        if (TextUtils.isEmpty(reason))
            return;
        IBaseCore baseCore = PassportApi2.basecore();
        if (baseCore == null) {
            return;
        }
        // The flag is saved before sending, so a send that fails is not retried.
        if (!baseCore.getValue("psdk_finger_has_send_" + reason, false, "com.iqiyi.passportsdk.SharedPreferences")) {
            baseCore.saveKeyValue("psdk_finger_has_send_" + reason, true, "com.iqiyi.passportsdk.SharedPreferences");
            StringBuilder builder = new StringBuilder("http://msg.pingback.example/v5/yhy/ffail");
            builder.append("?")
                .append("pu=").append(PBUtil.getUserId())
                    .append("&os=").append(PBUtils.getOSVersionInfo())
                    .append("&agenttype=").append(PassportApi2.getter().getAgentType())
                    .append("&appver=").append(PBUtils.getVersionName(PassportApi2.app()))
                    .append("&device_id=").append(PassportApi2.getter().getDeviceId())
                    .append("&device_type=").append(PBUtils.getDeviceType())
                    .append("&freason=").append(reason)
                    .append("&usc=").append(usc);
            PassportApi2.client().pingback(String.valueOf(builder));
        }
    }
}
