/*
 * Serves as the single passport module object and answers requests carried in PassportExBean
 * objects. Reads go from getDataFromModule to getData, which maps an integer action code to one
 * accessor and returns its value. Commands go from sendDataToModule to doAction, which maps the
 * action code to one operation and passes the caller's Callback along. Before a command is
 * dispatched, sendToExtraModule can claim it and forward it to the module looked up as
 * "passport_extra". Beans of any other ModuleBean type go to PassportModuleV2 unchanged, and beans
 * handled locally are released in a finally block once the call returns. The helpers at the end
 * turn SDK callback styles into the module Callback.
 */
package com.iqiyi.passportsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.http.CommonParams;
import com.iqiyi.passportsdk.interflow.safe.SignChecker;
import com.iqiyi.passportsdk.login.IOnLoginForBaiduListener;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportLog;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import d.e.p.a.usercache.UserTable;
import app.login.ui.PassportUiInitializer;

import java.util.TreeMap;

import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.icommunication.ModuleManager;

public class PassportModule extends PassportModuleV2 {
    /**
     * Claims actions 218, 2180 and 313 and returns true for them, so sendDataToModuleV1 stops
     * there; every other action returns false and is handled locally. The bean's module value is
     * not checked here, so these three actions are routed whatever module code the bean carries.
     */
    private <V> boolean sendToExtraModule(PassportExBean args, Callback<V> callback) {
        int action = args.getAction();
        if (action == 218 || action == 2180) {
            // Actions 218 and 2180 look up the extra module with the second argument false, unlike
            // 313 below, and hand it the bean and callback as they are.
            ModuleManager.getInstance().getModule("passport_extra", false).sendDataToModule(args, callback);
            return true;
        } else if (action != 313) {
            return false;
        } else {
            // For 313 the lookup passes true and the result is tested for null, so this action
            // still does something when no extra module is returned.
            ICommunication iCommunication = ModuleManager.getInstance().getModule("passport_extra", true);
            if (iCommunication == null) {
                // With no module returned, the bean's context, passportConfig, passportCallback
                // and plug go to PL.init first and PassportUiInitializer.init runs after it; on
                // this branch the callback is not invoked at all.
                PL.init(args.context, args.passportConfig, args.passportCallback, args.plug);
                PassportUiInitializer.init();
            } else {
                // When the module exists it receives the same bean and callback, and any reply to
                // the caller comes from that module.
                iCommunication.sendDataToModule(args, callback);
            }
            return true;
        }
    }

    private boolean checkEvent(PassportExBean args) {
        // True only for a non-null bean whose module value is 12582912; the dispatch paths in this
        // class test the bean with checkActionModule instead.
        return args != null && args.getModule() == 12582912;
    }

    public static PassportModule get() {
        // Every caller gets the same instance, created when SingletonHolder is first touched.
        return SingletonHolder.instance;
    }

    /**
     * The JVM initializes this holder class once, on the first call to get(), so the instance is
     * built lazily and exactly once without explicit locking.
     */
    private static class SingletonHolder {
        private static PassportModule instance = new PassportModule();
    }

    /**
     * Private so that get() is the only way to reach the instance.
     */
    private PassportModule() {
    }

    @Override // com.iqiyi.passportsdk.PassportModuleV2
    public String getModuleName() {
        return "passport";
    }

    private boolean checkActionModule(PassportExBean args) {
        // Gate for both V1 paths: a null bean, or one whose module value is not 8388608, is
        // rejected, which yields null from getDataFromModuleV1 and onFail(null) from
        // sendDataToModuleV1.
        return args != null && args.getModule() == 8388608;
    }

    @Override // com.iqiyi.passportsdk.PassportModuleV2
    public <V> V getDataFromModule(ModuleBean args) {
        // Dispatch is by runtime type: only PassportExBean takes the action-code path here, and
        // any other ModuleBean gets the base class behaviour.
        if (args instanceof PassportExBean) {
            return getDataFromModuleV1((PassportExBean) args);
        }
        return super.getDataFromModule(args);
    }

    /**
     * Returns the accessor's value cast unchecked to V. Because of erasure the cast only bites
     * where the caller assigns the result, so a caller expecting the wrong type gets a
     * ClassCastException there rather than here. A rejected bean or an unmapped action gives null.
     */
    public <V> V getDataFromModuleV1(PassportExBean args) {
        try {
            if (!checkActionModule(args)) {
                return null;
            }
            return (V) getData(args);
        } finally {
            // Runs after getData has produced its value, and also on the early null return or an
            // exception, so every bean passed in is released. Any bean field such as bundle or
            // isStatic must be read inside getData, before this point.
            PassportExBean.release(args);
        }
    }

    /**
     * Picks one accessor by action code. The outer if chain handles seven codes outside the switch
     * ranges: 239 returns getGender, 302 cloneUserInfo, 314 getFromPlug, 1200 getLoginVcodeUrl,
     * 1211 getRegisterVcodeUrl, 308 getQC005 and 309 getApi. Every other code falls into the
     * nested switches, which cover 100 to 133, 227 to 233, 241 to 247 and 250 to 258, and anything
     * else returns null.
     */
    private Object getData(PassportExBean args) {
        int action = args.getAction();
        if (action != 239) {
            if (action != 302) {
                if (action != 314) {
                    if (action != 1200) {
                        if (action != 1211) {
                            if (action != 308) {
                                if (action != 309) {
                                    // Each case returns, so nothing falls through; a default only
                                    // passes the code on to the next range. For example, 245
                                    // misses 100 to 133 and 227 to 233 and then matches
                                    // isFunVIPSuspendedTem in the third switch, while 240 misses
                                    // every range and returns null.
                                    switch (action) {
                                        case 100:
                                            return isLogin();
                                        case 101:
                                            return getCurrentUser();
                                        case 102:
                                            return getAuthcookie();
                                        case 103:
                                            return getUserId();
                                        case 104:
                                            return getUserName();
                                        case 105:
                                            return getUserIcon();
                                        case 106:
                                            return getUserPhone();
                                        case 107:
                                            return isVipValid();
                                        case 108:
                                            return isHuangjinVip();
                                        case 109:
                                            return isTaiwanVip();
                                        case 110:
                                            return isMainlandVip();
                                        case 111:
                                            return isBaiyinVip();
                                        case 112:
                                            return isBaijinVip();
                                        case 113:
                                            return isVipSuspended();
                                        case 114:
                                            return isVipSuspendedNow();
                                        case 115:
                                            return isVipSuspendedForever();
                                        case 116:
                                            return isVipExpired();
                                        case 117:
                                            return isNeedBindPhone();
                                        case 118:
                                            return isEmailActivite();
                                        case 119:
                                            return getVipDeadline();
                                        case 120:
                                            // args.isStatic is passed unchanged to the four vcode
                                            // URL accessors, which are reached by 120, 121, 1200
                                            // and 1211.
                                            return getPwdLoginVcodeUrl(args.isStatic);
                                        case 121:
                                            return getSendSmsVcodeUrl(args.isStatic);
                                        case 122:
                                            return getLoginType();
                                        case 123:
                                            return getRequestCode();
                                        case 124:
                                            return getVerificationState();
                                        case 125:
                                            // Cases 125 and 128 read args.bundle with no null
                                            // check, so callers must supply a bundle. A bundle
                                            // without the "action" or "url" key passes null to the
                                            // accessor, since Bundle.getString returns null for a
                                            // missing key.
                                            return ifgoAuthrization(args.bundle.getString("action"));
                                        case 126:
                                            return isInsecure_account();
                                        case 127:
                                            return getLogoutCode();
                                        case 128:
                                            return appendForH5(args.bundle.getString("url"));
                                        case 129:
                                            return getLogs();
                                        case 130:
                                            return getLogQueue();
                                        case 131:
                                            return getPtid();
                                        case 132:
                                            return isBaiduSdkLogin();
                                        case 133:
                                            return isStudentVip();
                                        default:
                                            switch (action) {
                                                case 227:
                                                    return isTennisVip();
                                                case 228:
                                                    return isTennisVipExpired();
                                                case 229:
                                                    return getTennisVipDeadline();
                                                case 230:
                                                    return isTennisVipSuspended();
                                                case 231:
                                                    return isTennisVIPSuspendedTem();
                                                case 232:
                                                    return isTennisVipSuspendedForever();
                                                case 233:
                                                    return isGetVipFailed();
                                                default:
                                                    switch (action) {
                                                        case 241:
                                                            return isFunVip();
                                                        case 242:
                                                            return isFunVipExpired();
                                                        case 243:
                                                            return getFunVipDeadline();
                                                        case 244:
                                                            return isFunVipSuspended();
                                                        case 245:
                                                            return isFunVIPSuspendedTem();
                                                        case 246:
                                                            return isFunVipSuspendedForever();
                                                        case 247:
                                                            return isReThirdLoginLast();
                                                        default:
                                                            switch (action) {
                                                                case 250:
                                                                    return isSportVip();
                                                                case 251:
                                                                    return isSportVipExpired();
                                                                case 252:
                                                                    return getSportVipDeadline();
                                                                case 253:
                                                                    return isSportVipSuspended();
                                                                case 254:
                                                                    return isSportVIPSuspendedTem();
                                                                case 255:
                                                                    return isSportVipSuspendedForever();
                                                                case 256:
                                                                    return getSportVipSurplus();
                                                                case 257:
                                                                    return isSportVipAutoRenew();
                                                                case 258:
                                                                    return getAllVipTypes();
                                                                default:
                                                                    // An unmapped code gives null, the same result a
                                                                    // rejected bean gets from getDataFromModuleV1, so a
                                                                    // caller cannot tell the two apart.
                                                                    return null;
                                                            }
                                                    }
                                            }
                                    }
                                }
                                // Reached only when action is 309: every path through the switches
                                // above ends in its own return.
                                return getApi();
                            }
                            // Reached only when action is 308, once the 309 test has failed.
                            return getQC005();
                        }
                        return getRegisterVcodeUrl(args.isStatic);
                    }
                    return getLoginVcodeUrl(args.isStatic);
                }
                return getFromPlug();
            }
            return cloneUserInfo();
        }
        // Reached only for 239, the first test in the chain.
        return getGender();
    }

    @Override // com.iqiyi.passportsdk.PassportModuleV2
    public <V> void sendDataToModule(ModuleBean args, Callback<V> callback) {
        // Same split as getDataFromModule: PassportExBean goes to the V1 command path and other
        // beans go to the base class with the callback.
        if (args instanceof PassportExBean) {
            sendDataToModuleV1((PassportExBean) args, callback);
        } else {
            super.sendDataToModule(args, callback);
        }
    }

    /**
     * Order matters here. sendToExtraModule runs before the module check and before the try, so
     * the actions it claims skip checkActionModule and are not released in this method. A bean
     * that fails the module check calls callback.onFail(null) with no null test, so a callback is
     * required on that path.
     */
    public <V> void sendDataToModuleV1(PassportExBean args, Callback<V> callback) {
        if (sendToExtraModule(args, callback)) {
            return;
        }
        try {
            if (checkActionModule(args)) {
                doAction(args, callback);
            } else {
                callback.onFail(null);
            }
        } finally {
            PassportExBean.release(args);
        }
    }

    /**
     * Runs one operation per action code and returns. The outer if chain takes 240, 259, 1318,
     * 2201 and 2202, whose bodies are in the else branches at the end, then 2620, 300 and 301. The
     * nested switches cover 200 to 217, 219 to 226, 234 to 238, 261 to 271, 303 to 307, 310 to 312
     * and 315 to 318. Only an unmapped code reaches the final default; many mapped operations, for
     * example 201, 210 and 270, never touch the callback.
     */
    private <V> void doAction(PassportExBean args, Callback<V> callback) {
        int action = args.getAction();
        if (action != 240) {
            if (action != 259) {
                if (action != 1318) {
                    if (action != 2201) {
                        if (action != 2202) {
                            if (action == 2620) {
                                // Action 2620 undoes the registration made by action 262.
                                PassportApi2.unRegisterLogoutPushReceiver();
                                return;
                            }
                            if (action == 300) {
                                // Action 300 stores args.userInfo as the current user; the
                                // callback is not used.
                                setCurrentUser(args.userInfo);
                                return;
                            }
                            if (action == 301) {
                                setVipSuspendNormal();
                                return;
                            }
                            switch (action) {
                                case 200:
                                case 204:
                                    // Actions 200 and 204 share one branch and both log in with
                                    // the authcookie carried in the bean.
                                    loginByAuth(args.authcookie, callback);
                                    return;
                                case 201:
                                    // The flag passed to logout is the inverse of args.isStatic: a
                                    // bean with isStatic true calls logout(false), and one with
                                    // isStatic false calls logout(true).
                                    PassportApi2.logout(!args.isStatic);
                                    return;
                                case 202:
                                    // Actions 202 and 263 share checkAuthCookieAvailable and
                                    // differ only in needSync, which is true here and false for
                                    // 263.
                                    checkAuthCookieAvailable(true, callback);
                                    return;
                                case 203:
                                    authAndUpdateUserInfo(callback);
                                    return;
                                case 205:
                                    verifyStrangeLogin(callback);
                                    return;
                                case 206:
                                    importContacts(args.contacts, callback);
                                    return;
                                case 207:
                                    // Action 207 runs loginByAuth with the authcookie
                                    // PassportUtils currently holds, not one from the bean, and
                                    // passes no callback, so the caller hears nothing back.
                                    loginByAuth(PassportUtils.getAuthcookie(), null);
                                    return;
                                case 208:
                                    getBindInfo(callback);
                                    return;
                                case 209:
                                    renewAuthcookie(args.authcookie, callback);
                                    return;
                                case 210:
                                    updateUserInfoAfterPay();
                                    return;
                                case 211:
                                    baiduBind(args.bundle, callback);
                                    return;
                                case 212:
                                    loginAndBind(args.authcookie, callback);
                                    return;
                                case 213:
                                    initBaiduSapi();
                                    return;
                                case 214:
                                    showLogoutDialog(args.context, callback);
                                    return;
                                case 215:
                                    queryVerificationState(callback);
                                    return;
                                case 216:
                                    // Cases 216, 217, 219, 237 and 305 return quietly on a null
                                    // bundle without calling the callback. A bundle that lacks the
                                    // key passes null onward, or 0 for getInt.
                                    Bundle bundle = args.bundle;
                                    if (bundle == null) {
                                        return;
                                    }
                                    doOPTLoginDirect(bundle.getString("token"), callback);
                                    return;
                                case 217:
                                    Bundle bundle2 = args.bundle;
                                    if (bundle2 == null) {
                                        return;
                                    }
                                    ott_token_bind(bundle2.getString("token"), callback);
                                    return;
                                default:
                                    switch (action) {
                                        case 219:
                                            Bundle bundle3 = args.bundle;
                                            if (bundle3 == null) {
                                                return;
                                            }
                                            onAuthorizationResult(bundle3.getInt("resultCode"), callback);
                                            return;
                                        case 220:
                                            // Action 220 uses the inherited
                                            // setOnLoginSuccessListener with the module Callback,
                                            // while 2202 registers its own listener on LoginFlow.
                                            setOnLoginSuccessListener(callback);
                                            return;
                                        case 221:
                                            sendBaiduAtoken();
                                            return;
                                        case 222:
                                            queryVerificationStateLogic(args.isStatic, callback);
                                            return;
                                        case 223:
                                            requestKeyValue();
                                            return;
                                        case 224:
                                            LoginManager.getInstance().handleLogoutInfo();
                                            return;
                                        case 225:
                                            getDeviceProtectStatus(callback);
                                            return;
                                        case 226:
                                            // Action 226 reads "msg" and "code" without a null
                                            // check on the bundle, so it needs one; the context
                                            // goes to launch as given.
                                            GuideReLoginActivity.launch(args.context, args.bundle.getString("msg"), args.bundle.getString("code"));
                                            return;
                                        default:
                                            switch (action) {
                                                case 234:
                                                    getVipInfoFromBoss(callback);
                                                    return;
                                                case 235:
                                                    getAtokenAndPhone(callback);
                                                    return;
                                                case 236:
                                                    customLogin(args.bundle, callback);
                                                    return;
                                                case 237:
                                                    Bundle bundle4 = args.bundle;
                                                    if (bundle4 == null) {
                                                        return;
                                                    }
                                                    doOptLogin(bundle4.getString("token"), callback);
                                                    return;
                                                case 238:
                                                    isMdevice(callback);
                                                    return;
                                                default:
                                                    switch (action) {
                                                        case 261:
                                                            logoutFinger();
                                                            return;
                                                        case 262:
                                                            // Action 262 needs a context that is an Activity or
                                                            // null. A null context returns quietly, but any
                                                            // other non-Activity context fails this cast with
                                                            // ClassCastException before the null check is
                                                            // reached.
                                                            Activity activity = (Activity) args.context;
                                                            if (activity == null) {
                                                                return;
                                                            }
                                                            PassportApi2.registerLogoutPushReceiver(activity);
                                                            return;
                                                        case 263:
                                                            checkAuthCookieAvailable(false, callback);
                                                            return;
                                                        case 264:
                                                            checkCanGuideRegisterFigner(callback);
                                                            return;
                                                        case 265:
                                                            Context context = args.context;
                                                            // Action 265, by contrast, tests the type first and
                                                            // ignores any context that is not an Activity.
                                                            if (context instanceof Activity) {
                                                                regFingerAndLogout((Activity) context);
                                                                return;
                                                            }
                                                            return;
                                                        case 266:
                                                            // Action 266 passes the whole bean, not one field,
                                                            // so the helper can read whatever it needs from it.
                                                            checkIfNeedGuidForPaopaoAndCallback(args, callback);
                                                            return;
                                                        case 267:
                                                            getCurrentLoginWayAsync(args.context, callback);
                                                            return;
                                                        case 268:
                                                            showMobileLoginDialogAsync(args.context);
                                                            return;
                                                        case 269:
                                                            getMobileLoginInfoAsync(args.context, callback);
                                                            return;
                                                        case 270:
                                                            // Actions 270 and 271 both end in baiduSyncInfo with
                                                            // the whole bean, in modes 2 and 1, but only 271
                                                            // reports back through the callback.
                                                            syncInfoForBaiduSDK(args);
                                                            return;
                                                        case 271:
                                                            getLoginInfoFromBaiduSDK(args, callback);
                                                            return;
                                                        default:
                                                            switch (action) {
                                                                case 303:
                                                                    setInsecure_account();
                                                                    return;
                                                                case 304:
                                                                    upgradeAuthcookie(args.authcookie);
                                                                    return;
                                                                case 305:
                                                                    Bundle bundle5 = args.bundle;
                                                                    if (bundle5 == null) {
                                                                        return;
                                                                    }
                                                                    // A bundle without "verify_status" sets the state to
                                                                    // 0, since Bundle.getInt returns 0 for a missing
                                                                    // key.
                                                                    setVerificationState(bundle5.getInt("verify_status"));
                                                                    return;
                                                                case 306:
                                                                    // Action 306 only ever sets the flag to true;
                                                                    // nothing in this class sets it back to false.
                                                                    SignChecker.setSkipCheckSign(true);
                                                                    return;
                                                                case 307:
                                                                    setModifyPwdCall();
                                                                    return;
                                                                default:
                                                                    switch (action) {
                                                                        case 310:
                                                                            // Action 310 casts the context to Activity with no
                                                                            // type test, so it needs an Activity or null.
                                                                            ZalvofenActivity.silentLoginDefault((Activity) args.context);
                                                                            return;
                                                                        case 311:
                                                                            prefetchMobilePhone(args.context, callback);
                                                                            return;
                                                                        case 312:
                                                                            // Action 312 hands args.httpRequest to the HTTP
                                                                            // proxy; any result goes through the request object
                                                                            // itself, not the module callback.
                                                                            PassportApi2.getHttpProxy().request(args.httpRequest);
                                                                            return;
                                                                        default:
                                                                            switch (action) {
                                                                                case 315:
                                                                                    // Actions 315 and 316 read the bundle without a null
                                                                                    // check, so callers must supply one.
                                                                                    addLog(args.bundle.getString("log"));
                                                                                    return;
                                                                                case 316:
                                                                                    // The five strings are passed in a fixed order, uri,
                                                                                    // fc, sc, ec, then emsg, and any missing key becomes
                                                                                    // null.
                                                                                    abnormalPingback(args.bundle.getString("uri"), args.bundle.getString("fc"), args.bundle.getString("sc"), args.bundle.getString("ec"), args.bundle.getString("emsg"));
                                                                                    return;
                                                                                case 317:
                                                                                    cancelAuthFromScan(args.authcookie);
                                                                                    return;
                                                                                case 318:
                                                                                    new UserTable(args.context);
                                                                                    return;
                                                                                default:
                                                                                    // Only unmapped codes get here. A null callback is
                                                                                    // tolerated, unlike the module-check failure in
                                                                                    // sendDataToModuleV1.
                                                                                    if (callback == null) {
                                                                                        return;
                                                                                    }
                                                                                    callback.onFail(null);
                                                                                    return;
                                                                            }
                                                                    }
                                                            }
                                                    }
                                            }
                                    }
                            }
                        } else {
                            // For 2202 the callback is kept by an anonymous listener registered on
                            // LoginFlow, so it runs later, once for each onLoginSuccess or
                            // onLoginFail call, rather than during doAction. Both methods tolerate
                            // a null callback.
                            LoginFlow.get().setOnLoginSuccessListener(new IOnLoginForBaiduListener() {
                                @Override // com.iqiyi.passportsdk.login.IOnLoginForBaiduListener
                                public void onLoginSuccess() {
                                    Callback callback2 = callback;
                                    if (callback2 == null) {
                                        return;
                                    }
                                    callback2.onSuccess(null);
                                }

                                @Override // com.iqiyi.passportsdk.login.IOnLoginForBaiduListener
                                public void onLoginFail() {
                                    Callback callback2 = callback;
                                    if (callback2 == null) {
                                        return;
                                    }
                                    callback2.onFail(null);
                                }
                            });
                        }
                    } else {
                        // Action 2201 registers the callback through the scan-specific listener
                        // setter.
                        setOnLoginSuccessListenerForScan(callback);
                    }
                } else {
                    // Action 1318 ignores both the bean's fields and the callback.
                    checkFingerLogin();
                }
            } else {
                // Action 259 registers the callback itself, so the reply is given by
                // registerCallbackForPaopao.
                registerCallbackForPaopao(callback);
            }
        } else {
            // For 240 the bundle must hold a TreeMap under "treemap". The value from
            // getSerializable is cast to a raw TreeMap, so another Serializable type throws
            // ClassCastException and a missing key passes null.
            CommonParams.appendParamsForQdscPost((TreeMap) args.bundle.getSerializable("treemap"));
        }
    }

    /**
     * Adapts the RequestCallback of PassportApi2.authentication to the module Callback: success
     * gives onSuccess(null), a server failure gives onFail with the failure reason, and a network
     * error gives onFail(null). The callback is used with no null check in all three outcomes, so
     * callers must pass one; actions 202 and 263 pass the bean's callback straight through.
     */
    private void checkAuthCookieAvailable(boolean needSync, final Callback callback) {
        PassportApi2.authentication(needSync, new RequestCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onFailed(String logoutCode, String failReason) {
                // The logout code is stored on LoginFlow before onFail runs, so code inside the
                // callback can already read it.
                LoginFlow.get().setLogoutCode(logoutCode);
                callback.onFail(failReason);
            }

            // Network errors are reported to the callback as onFail with no reason.
            @Override
            public void onNetworkError() {
                callback.onFail(null);
            }
        });
    }

    /**
     * Requests Baidu login info in mode 1 and delivers the resulting bean to the callback. A
     * failure is logged and reported to the callback through onFail.
     */
    private void getLoginInfoFromBaiduSDK(PassportExBean args, final Callback callback) {
        // Timestamps are logged at the start and in each outcome, so the log shows how long the
        // sync took.
        PassportLog.d("PassportModuleV2-->", "getLoginInfoFromBaiduSDK, start time is : ", Long.valueOf(System.currentTimeMillis()));
        // Mode 1 is passed here and mode 2 in syncInfoForBaiduSDK; this class passes the value
        // through without reading it.
        PassportApi2.client().sdkLogin().baiduSyncInfo(1, args, new ICallback<PassportExBean>() {
            @Override // com.iqiyi.passportsdk.external.http.ICallback
            public void onFailed(Object args2) {
                PassportLog.d("PassportModuleV2-->", "getLoginInfoFromBaiduSDK  onFailed : ", Long.valueOf(System.currentTimeMillis()));
                // The failure object from the SDK reaches onFail unchanged, and a null callback is
                // skipped in both outcomes.
                if (callback != null) {
                    callback.onFail(args2);
                }
            }

            @Override // com.iqiyi.passportsdk.external.http.ICallback
            public void onSuccess(PassportExBean result) {
                PassportLog.d("PassportModuleV2-->", "getLoginInfoFromBaiduSDK  onSuccess, time is : ", Long.valueOf(System.currentTimeMillis()));
                Callback callback2 = callback;
                if (callback2 == null) {
                    return;
                }
                // The result bean from the SDK is handed to onSuccess as is. It is not released in
                // this class, whereas the request bean is released in sendDataToModuleV1.
                callback2.onSuccess(result);
            }
        });
    }

    private void syncInfoForBaiduSDK(PassportExBean args) {
        // Only the start time is logged, because this call has no outcome handler to log from.
        PassportLog.d("PassportModuleV2-->", "syncInfoForBaiduSDK, time is : ", Long.valueOf(System.currentTimeMillis()));
        // Mode 2 with a null ICallback starts the sync without watching its result, so action 270
        // never reports to the caller.
        PassportApi2.client().sdkLogin().baiduSyncInfo(2, args, null);
    }
}
