/*
 * Holds the settings a host app passes in for hot-fix patching and turns them into request
 * addresses. The nested Builder gathers values over default ones, fills in the app version and
 * load reporter from the ApplicationLike when they are unset, then calls the constructor. Every
 * field is final, so an instance never changes after construction. getPatchInfoUrl builds the
 * patch query from patchUrl, and getPatchReportUrl builds a statistics address from a fixed base.
 * Both append their parameters in a fixed order on each call.
 */
package com.velreren.qyhotfix;

import android.content.Context;
import android.os.Build;

import com.velreren.qyhotfix.tinker.PatchLoadReporterEx;
import com.velreren.qyhotfix.utils.Utility;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.reporter.LoadReporter;
import com.tencent.tinker.lib.service.AbstractResultService;

import java.io.InputStream;
import java.util.Map;

public class QYHotfix {
    public static final String TAG = "Tinker.QYHotfix";

    /**
     * The two report bases differ only in scheme, and getPatchReportUrl picks one by its flag;
     * both already end in "?", so parameters follow directly.
     */
    private static final String HOTFIX_STAT_URL = "http://stat.example/v5/mbd/qos_hotfix?";
    private static final String HOTFIX_STAT_URL_HTTPS = "https://stat.example/v5/mbd/qos_hotfix?";

    final String type;
    final String qyid;
    final String qyidv2;
    final String aqyid;
    final String appK;
    final String appV;
    final String appT;
    final String productCode;
    final String platformId;
    final String secureP;
    final String secureV;
    final boolean isDebug;//是否是DEBUG模式
    final String patchUrl;
    final Context context;//全局Context
    /**
     * The certificates array and the securityInfo map are stored as given, not copied, so a caller
     * that later changes them will see the change through the getters.
     */
    final InputStream[] certificates;//证书
    final LoadReporter loadReporter;
    final Class<? extends AbstractResultService> serviceClass;
    final Map<String,String> securityInfo;

    /**
     * isDebug is a Boolean that is unboxed when assigned, so passing null throws
     * NullPointerException; Builder always passes a primitive and supplies defaults for most other
     * values.
     */
    public QYHotfix(String productCode,String platformId, String k, final String v, String t, String secureV, String secureP, Map<String,String> securityInfo, final String qyid,
                    final String qyidV2, final String aqyid, Boolean isDebug, String patchUrl,
                    Context context,//context传的是过程的application的context
                    LoadReporter loadReporter,
                    final String type,
                    Class<? extends AbstractResultService> serviceClass,
                    InputStream[] certificates){
        this.productCode = productCode;
        this.platformId = platformId;
        this.appK = k;
        this.appV = v;
        this.appT = t;
        this.secureP = secureP;
        this.secureV = secureV;
        this.securityInfo = securityInfo;
        this.qyid = qyid;
        this.aqyid = aqyid;
        this.qyidv2 = qyidV2;
        this.isDebug = isDebug;
        this.patchUrl = patchUrl;
        this.type = type;

        this.context = context;
        this.loadReporter = loadReporter;
        this.serviceClass = serviceClass;
        this.certificates = certificates;
    }

    public InputStream[] getCertificates() {
        return certificates;
    }

    public LoadReporter getLoadReporter() {
        return loadReporter;
    }

    /**
     * A "?" is added only when patchUrl does not already end with one, so "a/b" and "a/b?" both
     * yield "a/b?app_k=..."; patchUrl must be non-null because endsWith is called on it.
     */
    public String getPatchInfoUrl() {
        StringBuffer sb = new StringBuffer();
        if (patchUrl.endsWith("?")) {
            sb.append(patchUrl);
        } else {
            sb.append(patchUrl + "?");
        }
        // Only the model and hardware pass through Utility.encoding; other values go in as given,
        // and a null field appears as the text "null", so an unset appK gives "app_k=null"; the
        // screen values are fixed constants and apilevel is the numeric SDK_INT.
        sb.append("app_k=").append(appK)
                .append("&").append("app_v=").append(appV)
                .append("&").append("app_t=").append(appT)
                .append("&").append("platform_id=").append(platformId)
                .append("&").append("dev_os=").append(Build.VERSION.RELEASE)
                .append("&").append("dev_ua=").append(Utility.encoding(Build.MODEL))//encoding 操作
                .append("&").append("qyid=").append(qyid)
                .append("&").append("secure_v=").append(secureV)
                .append("&").append("secure_p=").append(secureP)
                .append("&").append("aqyid=").append(aqyid)
                .append("&").append("qyidv2=").append(qyidv2)
                .append("&").append("dev_hw=").append(Utility.encoding(Build.HARDWARE))
                .append("&").append("scrn_sts=").append("0")
                .append("&").append("scrn_res=").append("100*100")
                .append("&").append("scrn_dpi=").append("400")
                .append("&").append("type=").append(type)
                .append("&").append("apilevel=").append(Build.VERSION.SDK_INT);
        return sb.toString();
    }

    /**
     * Uses the HTTPS base when isHttps is true and the plain HTTP base otherwise, then appends the
     * same parameter list in both cases.
     */
    public String getPatchReportUrl(boolean isHttps) {
        StringBuffer sb = new StringBuffer();
        if (isHttps) {
            sb.append(HOTFIX_STAT_URL_HTTPS);
        } else {
            sb.append(HOTFIX_STAT_URL);
        }

        // Several parameters are always sent empty or as "0"; the network type is read from the
        // stored context on each call, and the model and brand are passed through
        // Utility.encoding.
        sb.append("p1=").append(productCode)
                .append("&").append("crpo=").append("0")
                .append("&").append("plgv=").append("")
                .append("&").append("plg=").append("")
                .append("&").append("v=").append(appV)
                .append("&").append("u=").append("")
                .append("&").append("qyid=").append(qyid)
                .append("&").append("pu=").append("")
                .append("&").append("mkey=").append(appK)
                .append("&").append("os=").append(Build.VERSION.RELEASE)
                .append("&").append("ua_model=").append(Utility.encoding(Build.MODEL))//encoding 操作
                .append("&").append("net_work=").append(Utility.getNetWorkType(context))
                .append("&").append("aqyid=").append(aqyid)
                .append("&").append("qyidv2=").append(qyidv2)
                .append("&").append("pchv=").append("")
                .append("&").append("brand=").append(Utility.encoding(Build.BRAND));

        return sb.toString();
    }


    public String getPatchUrl() {
        return this.patchUrl;
    }

    public Class<? extends AbstractResultService> getResultService() {
        return serviceClass;
    }

    public Map<String, String> getSecurityInfo() {
        return securityInfo;
    }

    public boolean isDebug() {
        return isDebug;
    }

    /**
     * Setters store one value each and return this for chaining; values not set keep the defaults
     * below, and appV and loadReporter are resolved only when build runs.
     */
    public static class Builder {
        private ApplicationLike app;
        private String productCode = "2_22_222";
        private String platformId = "10";
        private String appV;           // 手机app版本号
        private String appK;
        private String appT = "0";
        private String secureV = "1";
        private String secureP = "GPhone";
        private String type = "GPHONEPATCH";
        private Map<String,String> securityInfo;
        private String qyid = "";
        private String qyidv2 = "";
        private String aqyid = "";
        private boolean isDebug = false;    // 是否是DEBUG模式
        /**
         * This default has no trailing "?", so getPatchInfoUrl appends one before the first
         * parameter.
         */
        private String patchUrl = "https://iface.example/fusion/3.0/hotfix/js";     // 请求patch下载地址
        private Class<? extends AbstractResultService> serviceClass;
        private LoadReporter loadReporter;
        private InputStream[] certificates;

        public Builder(ApplicationLike app){
            this.app = app;
        }

        public Builder appK(String appK) {
            this.appK = appK;
            return this;
        }

        public Builder appT(String appT) {
            this.appT = appT;
            return this;
        }

        public Builder appV(String appV) {
            this.appV = appV;
            return this;
        }

        public Builder aqyid(String aqyid) {
            this.aqyid = aqyid;
            return this;
        }

        /**
         * A null or empty argument is ignored and any earlier certificates are kept, so calling it
         * with no arguments changes nothing.
         */
        public Builder beliveCertificate(InputStream... certificates) {
            if(certificates != null && certificates.length > 0) {
                this.certificates = certificates;
            }
            return this;
        }

        /**
         * The app passed to the constructor must be non-null, since build reads its Application
         * for the context and for any missing defaults; an appV or loadReporter already set by the
         * caller is kept.
         */
        public QYHotfix build() {
            if (appV == null) {
                appV = Utility.getVersionName(app.getApplication());
            }
            if (loadReporter == null) {
                loadReporter = new PatchLoadReporterEx(app.getApplication());
            }
            return new QYHotfix(productCode,platformId,appK, appV, appT,secureV, secureP,securityInfo,qyid, qyidv2, aqyid,isDebug, patchUrl,app.getApplication(), loadReporter,type  ,serviceClass,certificates);
        }

        /**
         * The Boolean is unboxed into a primitive field here, so passing null throws
         * NullPointerException.
         */
        public Builder isDebug(Boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder loadReporter(LoadReporter loadReporter) {
            this.loadReporter = loadReporter;
            return this;
        }

        public Builder p1(String productCode) {
            this.productCode = productCode;
            return this;
        }

        public Builder patchUrl(String patchUrl) {
            this.patchUrl = patchUrl;
            return this;
        }

        public Builder platformId(String platformId) {
            this.platformId = platformId;
            return this;
        }

        public Builder qyid(String qyid) {
            this.qyid = qyid;
            return this;
        }

        public Builder qyidv2(String qyidv2) {
            this.qyidv2 = qyidv2;
            return this;
        }

        public Builder resultService(Class<? extends AbstractResultService> resultServiceClass) {
            this.serviceClass = resultServiceClass;
            return this;
        }

        public Builder secureP(String secureP) {
            this.secureP = secureP;
            return this;
        }

        public Builder secureV(String secureV) {
            this.secureV = secureV;
            return this;
        }

        public Builder securityInfo(Map<String,String> securityInfo) {
            this.securityInfo = securityInfo;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }
    }
}
