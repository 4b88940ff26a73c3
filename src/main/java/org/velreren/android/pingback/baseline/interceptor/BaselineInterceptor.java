/*
 * Tunes each outgoing Pingback by URL inside shouldIntercept. It sorts the ping into one of three
 * kinds: an MBD act ping (/v5/alt/act or /v5/mbd/act), another act ping (any other URL containing
 * /act, so these two kinds never overlap), or a universal-downloader ping. It then sets merging,
 * delay, retries, guarantee and missing device parameters. The bstp parameter drives guarantee and
 * delay for both act kinds, and preferences switch parts off. When DebugLog.isDebug() is true,
 * applyMergeOption runs last, so its overrides win.
 */
package org.velreren.android.pingback.baseline.interceptor;

import android.text.TextUtils;

import com.velreren.share.utils.NetWorkTypeUtils;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.interceptor.PingbackInterceptor;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.video.DeviceId;

/**
 * 二代包中的拦截器，主要放一些公共基础拦截的逻辑
 */
public class BaselineInterceptor implements PingbackInterceptor {

    @Override
    public boolean shouldIntercept(Pingback pb) {
        // disable_mbd_act defaults to 1, so while it is unset a /v5/mbd/act URL returns false
        // before any adjustment is made; /v5/alt/act URLs are not gated here.
        if (pb.getUrl().contains("/v5/mbd/act") && isMbdActDisabled()) {
            return false;
        }

        boolean isMbdPb = isMbdActPingback(pb);
        boolean isActPb = isActPingback(pb);

        // For MBD
        if (isMbdPb) {
            pb.enableMerge();
            if (!pb.isAddDefaultParams()) {
                pb.addParamIfAbsent("iqid",
                        DeviceId.getCloudId(PingbackContextHolder.getContext()))
                        .addParamIfAbsent("biqid",
                                DeviceId.getDeviceId(PingbackContextHolder.getContext()))
                        .addParamIfAbsent("net_work",
                                NetWorkTypeUtils.getNetWorkType(PingbackContextHolder.getContext()));
            }
            pb.setExtraParams(true);
        }

        if (isMbdPb || isActPb) {
            // A missing bstp comes back as null and is treated like an empty value below; a
            // non-String value under this key would throw ClassCastException at the cast.
            String bstpVipType = (String) pb.getParams().get("bstp");
            // A bstp that lists type 3 makes the ping guaranteed and skips the retry branch;
            // otherwise an unguaranteed ping whose retry count is <= 0 gets a maximum of 3
            // retries.
            if (hasVipTypeThree(bstpVipType)) {
                pb.setGuaranteed(true);
            } else if (!pb.isGuaranteed() && pb.getRetryCount() <= 0) {
                pb.setMaxRetry(3);
            }

            if (isActPb) {
                // An empty or "0" bstp delays act pings by 10000, and any other value (e.g. "2" or
                // "1,3") by 2000.
                if (TextUtils.isEmpty(bstpVipType) || "0".equals(bstpVipType)) {
                    pb.setDelay(10000L);
                } else {
                    pb.setDelay(2000L);
                }
                pb.setUrgent(true);
            } else if (TextUtils.isEmpty(bstpVipType) || "0".equals(bstpVipType)) {
                boolean disableMergeNonBabel =
                        SharedPreferencesFactory.getInt(QyContext.getAppContext(), "disable_merge_non_babel", 0) != 0;
                if (!disableMergeNonBabel) {
                    pb.setDelay(10000L);
                }
            }
        }

        // 优化ud的pingback
        // 至少30秒延时且会合并
        if (!pb.isImmediate() && isUniversalDownloaderPingback(pb)) {
            // A UD ping that is already delayed keeps its own delay and merge setting, but the log
            // line below is still written.
            if (!pb.isDelayed()) {
                pb.enableMerge();
                pb.setDelaySeconds(30L);
            }
            DebugLog.log("PingbackManager.Interceptor", "This Pingback need DELAY and MERGE.");
        }

        if (DebugLog.isDebug()) {
            applyMergeOption(pb, isMbdPb || isActPb);
        }

        return true;
    }

    /**
     * 调试模式设置开启合并并延迟发送充值相关pingback调试使用
     */
    private void applyMergeOption(Pingback pingback, boolean isActPingback) {
        if (!DebugLog.isDebug()) {
            return;
        }

        // Act and MBD pings stay merged only when pingback_merge_act is true (default false); all
        // others stay merged unless pingback_merge_other is false (default true). Otherwise
        // merging is switched off and the delay is reset to 0.
        if (isActPingback) {
            if (!SharedPreferencesFactory.getBoolean(PingbackContextHolder.getContext(), "pingback_merge_act", false)) {
                pingback.disableMerge();
                pingback.setDelay(0L);
            }
        } else {
            if (!SharedPreferencesFactory.getBoolean(PingbackContextHolder.getContext(), "pingback_merge_other", true)) {
                pingback.disableMerge();
                pingback.setDelay(0L);
            }
        }
    }

    /**
     * 根据会员类型进行发送保障，格式为bstp=3
     *
     * @param bstp bstp中携带的会员类型，可能为多值
     * @return true:bstp:3会员，按保证必达处理
     */
    private static boolean hasVipTypeThree(String bstp) {
        // For example, "1,3" splits into ["1","3"] and returns true, while "13" has no comma and
        // returns false.
        if ("3".equals(bstp)) {
            return true;
        }
        if (TextUtils.isEmpty(bstp) || !bstp.contains(",")) {
            return false;
        }
        String[] vipTypes = bstp.split(",");
        for (int i = 0; i < vipTypes.length; i++) {
            if ("3".equals(vipTypes[i])) {
                return true;
            }
        }
        return false;
    }

    private static boolean isActPingback(Pingback pingback) {
        String url = pingback.getUrl();
        return url.contains("/act")
                && !url.contains("/v5/alt/act")
                && !url.contains("/v5/mbd/act");
    }


    private static boolean isMbdActPingback(Pingback pingback) {
        String url = pingback.getUrl();
        return url.contains("/v5/alt/act") || url.contains("/v5/mbd/act");
    }

    private static boolean isUniversalDownloaderPingback(Pingback pingback) {
        String url = pingback.getUrl();
        return url.contains("/v5/mbd/universaldownloader");
    }

    private static boolean isMbdActDisabled() {
        return SharedPreferencesFactory.getInt(PingbackContextHolder.getContext(), "disable_mbd_act", 1) == 1;
    }
}
