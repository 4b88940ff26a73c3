/*
 * Builds pingback query strings from app, device, user and login-session values and sends them to
 * three endpoints: error reports go out as a GET HttpRequest through PassportApi2's HTTP proxy,
 * action pingbacks through PassportApi2.client().pingback, and a once-a-day sign-in after a
 * 3-second delay on the UI handler. The show, click and appendL overloads all funnel into
 * pingback(), each moving its arguments into different positions. Nothing is held in fields
 * besides constants; the sign-in path only reads a saved timestamp from shared preferences.
 */
package app.util;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import passport.login.LoginSession;
import d.e.p.a.usercache.SharedPrefsUtils;

import static app.util.CommonUtils2.encoding;
import static app.util.CommonUtils2.getDeviceType;
import static app.util.CommonUtils2.getNetWorkStatus;
import static app.util.CommonUtils2.getQyId;
import static app.util.CommonUtils2.getQyIdV2;
import static app.util.CommonUtils2.getRomName;
import static app.util.CommonUtils2.getVersionName;
import static app.util.CommonUtils2.isEmpty;
import static app.util.CommonUtils2.isToday;

public class PingbackSender {
    /**
     * Base for every show/click overload; it ends in "?", so pingback() appends "t=" with no
     * separator.
     */
    private static final String URL = "http://msg.pingback.example/v5/alt/act?";
    public static final String TAG = "PBPingback--->";

    /**
     * Most values pass through encoding(), but operator, oprr and sys are appended exactly as
     * passed.
     */
    public static void abnormalPingback(String requestUrl, String fc, String sc, String ec, String emsg,
        String operator, String oprr, String sys) {

        PassportLog2.printLog(TAG, "abnormalPingback");
        // md is "false" only when the client reports a mainland IP and Taiwan mode is off,
        // otherwise "true"; pu is empty when not logged in.
        StringBuilder pingUrl = new StringBuilder("http://msg.pingback.example/v5/yhy/stderr?")
            .append("p1=").append(encoding(PassportApi2.getter().getPingbackPlatform())).append("&")
            .append("u=").append(encoding(getQyIdV2())).append("&")
            .append("pu=").append(encoding(PassportApi2.isLogin() ? PassportUtils.getUserId() : "")).append("&")
            .append("os=").append(encoding(getRomName())).append("&")
            .append("v=").append(encoding(getVersionName(PassportApi2.app()))).append("&")
            .append("net_work=").append(encoding(getNetWorkStatus(PassportApi2.app()) + ""))
            .append("&").append("ua_model=").append(encoding(getDeviceType())).append("&")
            .append("ptid=").append(encoding(PassportApi2.getter().getPtid())).append("&")
             .append("agenttype=").append(encoding(PassportApi2.getter().getAgentType())).append("&")
            .append("md=").append(encoding(PassportApi2.client().isMainlandIP() && !PassportApi2.client().isTaiwanMode() ? String.valueOf(false) : String.valueOf(true)))
            .append("&").append("uri=").append(encoding(requestUrl)).append("&").append("fc=").append(encoding(fc))
            .append("&").append("sc=").append(encoding(sc)).append("&").append("ec=").append(encoding(ec)).append("&")
            .append("emsg=").append(encoding(emsg)).append("&operator=").append(operator).append("&oprr=").append(oprr)
            .append("&sys=").append(sys);

        // The request is built from the finished URL and handed to an EmptyCallback; this method
        // does not read the reply.
        HttpRequest request = HttpRequest.create(JSONObject.class)
            .method(0)
            .url(pingUrl.toString())
            .callback(new EmptyCallback());

        PassportApi2.getHttpProxy().request(request);
    }

    /**
     * Joins "psprt" with each non-null seat part using "_", e.g. ("a", null, "b") gives
     * "psprt_a_b", then sends it as the seat with block as the page.
     */
    public static void appendL(String block, String... seats) {
        StringBuilder seat = new StringBuilder(100);
        seat.append("psprt").append("_"); // all start with passport
        for(String s : seats){
            if(s != null){
                seat.append(s).append("_");
            }
        }
        // Drops the trailing "_"; the "psprt_" prefix keeps the builder non-empty, so with no
        // parts the seat is just "psprt".
        seat.deleteCharAt(seat.length() -1);
        clickL(seat.toString(), block);
    }

    /**
     * Goes through the four-argument click: page becomes rpage, seat becomes rseat, block becomes
     * the "block" parameter, mcnt is empty.
     */
    public static void click(String seat, String block, String page) {
        PingbackSender.click(seat, block, page, "");
    }

    /**
     * page becomes rpage and seat becomes rseat, with no block parameter; the long-page flag adds
     * mcnt=login_embed.
     */
    public static void clickL(String seat, String page) {
        PingbackSender.pingback(URL, page, seat, null, "", true);
    }

    /**
     * Maps app_lm "tw"/"cn" and lang "zh_CN"/"zh_TW" to tw_s, tw_t, cn_s or cn_t; any other pair
     * returns null, which StringBuilder appends as the text "null" in mod=.
     */
    private static String getMod() {
        if ("tw".equals(PassportApi2.getter().getApp_lm())) {
            if ("zh_CN".equals(PassportApi2.getter().getLang())) {
                return "tw_s";
            } else if ("zh_TW".equals(PassportApi2.getter().getLang())) {
                return "tw_t";
            } else {
                return null;
            }
        } else if ("cn".equals(PassportApi2.getter().getApp_lm())) {
            if ("zh_CN".equals(PassportApi2.getter().getLang())) {
                return "cn_s";
            } else if ("zh_TW".equals(PassportApi2.getter().getLang())) {
                return "cn_t";
            }
        }
        return null;
    }

    /**
     * Returns -1 unless a user, login response and vip object all exist. Fields that are null,
     * empty or unparsed stay 0.
     */
    private static int getVipType() {
        UserInfo user = PassportApi2.user();
        int vipType = -1;
        if (user != null && user.getLoginResponse() != null && user.getLoginResponse().vip != null) {
            int v_type = 0;
            int surplus = 0;
            int status = 0;
            try {
                if (user.getLoginResponse().vip.v_type != null && !isEmpty(user.getLoginResponse().vip.v_type)) {
                    v_type = Integer.parseInt(user.getLoginResponse().vip.v_type);
                }
                if (user.getLoginResponse().vip.surplus != null && !isEmpty(user.getLoginResponse().vip.surplus)) {
                    surplus = Integer.parseInt(user.getLoginResponse().vip.surplus);
                }
                if (user.getLoginResponse().vip.status != null && !isEmpty(user.getLoginResponse().vip.status)) {
                    status = Integer.parseInt(user.getLoginResponse().vip.status);
                }
            } catch (NumberFormatException ex) {
                // A parse failure stops the remaining fields from being read, so they keep 0.
                PassportLog2.printLog("PassportPingback", ex.toString());
            }
            // Any positive type with remaining surplus and status 0 or 2 gives 0; with status 1
            // and surplus of 0 or more, type 1 gives 3, type 3 gives 2 and type 4 gives 4. For
            // example type 1, surplus 5, status 1 gives 3, and type 2 with status 1 stays -1.
            if (v_type > 0 && surplus > 0 && (status == 2 || status == 0)) {
                vipType = 0;
            } else if ((v_type == 1 && surplus > 0 && status == 1) || (v_type == 1 && status == 1 && surplus == 0)) {
                vipType = 3;
            } else if ((v_type == 3 && surplus > 0 && status == 1) || (v_type == 3 && status == 1 && surplus == 0)) {
                vipType = 2;
            } else if ((v_type == 4 && surplus > 0 && status == 1) || (v_type == 4 && status == 1 && surplus == 0)) {
                vipType = 4;
            }
        }
        return vipType;
    }

    /**
     * Positions matter: block fills rpage, seat fills rseat, rtime fills the "block" parameter and
     * mcnt is written as given. Empty rpage, rseat and block values are left out.
     */
    public static void pingback(String url, String block, String seat, String rtime, String mcnt, boolean isLongPage) {
        if (PassportApi2.client() == null) {
            return;
        }
        StringBuilder builder = new StringBuilder(url);

        UserInfo info = PassportApi2.user();

        // t is "20" when a seat is given, otherwise "21" when rtime is given, otherwise "22".
        String t = "22";

        if (!isEmpty(seat)) {
            t = "20";
        } else if (!isEmpty(rtime)) {
            t = "21";
        }
        // One reading feeds both stime and rn, so they always match.
        long currentTimeMillis = System.currentTimeMillis();
        builder.append("t=").append(t) // 字段类型 默认为22
            .append("&bstp=").append("0")
            .append("&p1=").append(PassportApi2.getter().getPingbackPlatform()) // 应用标识
            .append("&u=").append(encoding(getQyId())) // 用户唯一标识
            .append("&pu=").append(info.getLoginResponse() == null ? "" : info.getLoginResponse().getUserId()) // 登录用户的标识
            .append("&v=").append(getVersionName(PassportApi2.app()))
            .append("&stime=").append(currentTimeMillis)
            .append("&rn=").append(currentTimeMillis)
            .append("&hu=").append(getVipType()) // 用户vip类型
            .append("&mcnt=").append(mcnt)
            .append("&qyidv2=").append(getQyIdV2())
            .append("&mod=").append(getMod())
            .append("&s2=").append(LoginSession.getInstance().getAreaCode())
            .append("&s3=").append(LoginSession.getInstance().getPhone())
            .append("&s4=").append(LoginSession.getInstance().getEmail());
        if (!isEmpty(block)) {
            builder.append("&rpage=").append(block);
        }
        if (!isEmpty(seat)) {
            builder.append("&rseat=").append(seat);
        }
        if (!isEmpty(rtime)) {
            builder.append("&block=").append(rtime);
        }
        // This adds a second mcnt pair after the one already written above.
        if (isLongPage) {
            builder.append("&mcnt=login_embed");
        }
        PassportApi2.client().pingback(builder.toString());
    }

    /**
     * 启动发送passportsdk签到数据
     */
    public static void sendLaunchState() {
        // The default of 0 stands for "never sent" and is passed to isToday like any stored time.
        long last = SharedPrefsUtils.getLong("sendLaunchState_last_time", 0L, "com.iqiyi.passportsdk.SharedPreferences");
        long now = System.currentTimeMillis();
        // When isToday(last, now) holds, nothing is built or posted.
        if (isToday(last, now)) {
            return;
        }

        String pingbackUrl = "http://msg.pingback.example/v5/yhy/signin";

        // Only u is encoded; the builder itself is passed to LaunchStatePingback, which the UI
        // handler runs 3000 ms later.
        StringBuilder url = new StringBuilder(pingbackUrl).append("?")
            .append("u=").append(encoding(getQyId())).append("&")
            .append("ptid=").append(PassportApi2.getter().getPtid()).append("&")
            .append("agenttype=").append(PassportApi2.getter().getAgentType()).append("&")
            .append("device_type=").append(getDeviceType()).append("&")
            .append("v=").append(getVersionName(PassportApi2.app())).append("&")
            .append("qyidv2=").append(getQyIdV2());

        //统计延迟3秒发送请求
        CommonUtils2.sUIHandler.postDelayed(new LaunchStatePingback(url), 3000);
    }

    /**
     * 发送统计请求
     */
    public static void sendQosPingback (int qosType, String code) {
        // qosType is passed on as its decimal string together with code.
        PassportLog2.printLog(TAG, "sendQosPingback");
        LoginPingback.sendFingerPingback(String.valueOf(qosType), code);
    }

    /**
     * Only rpage is set, so t is "22".
     */
    public static void show(String block) {
        PingbackSender.pingback(URL, block, null, null, "", false);
    }

    /**
     * Same as show(block), but with mcnt=login_embed added.
     */
    public static void showL(String block) {
        PingbackSender.pingback(URL, block, null, null, "", true);
    }

    /**
     * textRes becomes rpage, block goes into the "block" parameter, and rtime is sent as mcnt.
     */
    public static void click(String seat, String block, String textRes, String rtime) {
        PingbackSender.pingback(URL, textRes, seat, block, rtime, false);
    }

    /**
     * rtime becomes rpage, block goes into the "block" parameter, and the long-page mcnt is added.
     */
    public static void clickL(String seat, String block, String rtime) {
        PingbackSender.pingback(URL, rtime, seat, block, "", true);
    }

    /**
     * rtime is sent as mcnt, not in the "block" parameter, so t stays "22".
     */
    public static void show(String block, String rtime) {
        PingbackSender.pingback(URL, block, null, null, rtime, false);
    }

    /**
     * Sets rpage and rseat, so t is "20".
     */
    public static void click(String seat, String block) {
        PingbackSender.pingback(URL, block, seat, null, "", false);
    }
}
