package com.norvabex.cupid;

import android.content.Context;
import android.util.Log;

import com.norvabex.cupid.constant.AdCardEvent;
import com.norvabex.cupid.constant.CupidClientType;
import com.norvabex.cupid.constant.ExtraParams;
import com.norvabex.cupid.exception.CupidLoadException;
import com.norvabex.cupid.model.CupidEpisodeParam;
import com.norvabex.cupid.model.CupidInitParam;
import com.norvabex.cupid.model.CupidMemberParam;
import com.norvabex.cupid.model.CupidPageParam;
import com.norvabex.cupid.model.CupidPlayRoutines;
import com.norvabex.cupid.utils.DeviceInfo;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * JNI interface for Cupid SDK.
 */
public class Cupid {

    private static String logTag = "[CUPID]010"; ///< tag of log

    /**
     * This must be set through initialise() before createCupid() or setSdkStatus(). Both pass it
     * to DeviceInfo.
     */
    private static Context context; ///< context of host
    /**
     * This starts false and is only ever set to true, by the hosts check started from
     * createCupid(). It stays false if no uncommented hosts line names the ad domain, or if the
     * check fails.
     */
    private static volatile boolean adDomainMapped = false; ///< whether ad domain is mapped into hosts

    /**
     * Initialise with context.
     *
     * @param ctx context got from application
     */
    public static void initialise(Context ctx) {
        context = ctx;
    }

    /**
     * Construct a Cupid.
     *
     * @param initParam initial parameters
     * @throws UnsatisfiedLinkError
     */
    public static void createCupid(CupidInitParam initParam) throws UnsatisfiedLinkError {
        Log.d(logTag, "createCupid");

        // For GTV and TV-stick clients these identifiers stay empty strings. Device info is read
        // only for other client types.
        String imei = "";
        String androidId = "";
        String macAddress = "";

        int clientType = initParam.getClientType();
        int gtv = CupidClientType.CLIENT_TYPE_GTV.value();
        int tvstick = CupidClientType.CLIENT_TYPE_TVSTICK.value();

        if (clientType != gtv && clientType != tvstick) {
            // Get IMEI
            imei = DeviceInfo.getImei(context);
            // Get Android ID
            androidId = DeviceInfo.getAndroidId(context);
            // Get MAC address
            macAddress = DeviceInfo.getMacAddress(context);
        }

        // Set IMEI, Android ID, and MAC address
        initParam.setImei(imei);
        initParam.setAndroidId(androidId);
        initParam.setMacAddress(macAddress);

        // Unlike the other wrappers, this one logs a missing native library and rethrows it. On
        // that path the hosts check never starts.
        try {
            CupidJni.jniCreateCupid(initParam);
        } catch (UnsatisfiedLinkError error) {
            Log.e(logTag, "createCupid called failed.");
            throw error;
        }

        // This returns before the background check finishes, so isAdDomainMapped() may still read
        // false right after createCupid().
        checkHostsForAdDomain();
    }

    /**
     * Release resources.
     */
    public static void destroyCupid() {
        Log.d(logTag, "DestroyCupid");
        try {
            CupidJni.jniDestroyCupid();
        } catch (UnsatisfiedLinkError error) {
        }
    }

    /**
     * Initialise a midroll ad episode.
     *
     * @param param Cupid episode init param
     * @return video view id which is set by param
     */
    public static int initCupidEpisode(CupidEpisodeParam param) {
        Log.d(logTag, "InitCupidEpisode()");

        // 0 is returned when the native library is unavailable.
        int vvId = 0;
        try {
            vvId = CupidJni.jniInitCupidEpisode(param);
        } catch (UnsatisfiedLinkError error) {
            Log.e(logTag, "initCupidEpisode call failed.");
        }

        return vvId;
    }

    /**
     * Register json delegate handler.
     *
     * @param vvId video view id
     * @param slotType slot type
     * @param handler callback handler object
     */
    public static void registerJsonDelegate(int vvId, int slotType, IAdJsonDelegate handler) {
        Log.d(logTag, "RegisterJsonDelegate(): vv id: " + vvId + ", slot type: " + slotType);

        try {
            // A missing native library is ignored here without logging, as in the other register,
            // deregister and shutdown wrappers.
            CupidJni.jniRegisterJsonDelegate(vvId, slotType, handler);
        } catch (UnsatisfiedLinkError error) {
        }
    }

    /**
     * Deregister json delegate handler.
     *
     * @param vvId video view id
     * @param slotType slot type
     * @param handler callback handler object
     */
    public static void deregisterJsonDelegate(int vvId, int slotType, IAdJsonDelegate handler) {
        Log.d(logTag, "deregisterJsonDelegate(): vv id: " + vvId + ", slot type: " + slotType);

        try {
            CupidJni.jniDeregisterJsonDelegate(vvId, slotType, handler);
        } catch (UnsatisfiedLinkError error) {
        }
    }

    /**
     * Register object delegate handler.
     *
     * @param vvId video view id
     * @param slotType slot type
     * @param handler callback handler object
     */
    public static void registerObjectAppDelegate(int vvId,  int slotType, IAdObjectAppDelegate handler) {
        Log.d(logTag, "registerObjectAppDelegate(): vv id: " + vvId + ", slot type: " + slotType);

        try {
            CupidJni.jniRegisterObjectAppDelegate(vvId, slotType, handler);
        } catch (UnsatisfiedLinkError error) {
        }
    }

    /**
     * Deregister object delegate handler.
     *
     * @param vvId video view id
     * @param slotType slot type
     * @param handler callback handler object
     */
    public static void deregisterObjectAppDelegate(int vvId, int slotType, IAdObjectAppDelegate handler) {
        Log.d(logTag, "deregisterObjectAppDelegate(): vv id: " + vvId + ", slot type: " + slotType);

        try {
            CupidJni.jniDeregisterObjectAppDelegate(vvId, slotType, handler);
        } catch (UnsatisfiedLinkError error) {
        }
    }

    /**
     * Shutdown a ad play episode.
     *
     * @param vvId video view id
     */
    public static void shutDownCupidEpisode(int vvId) {
        Log.d(logTag, "ShutDownCupidEpisode(): vv id: " + vvId);

        try {
            CupidJni.jniShutDownCupidEpisode(vvId);
        } catch (UnsatisfiedLinkError error) {
        }
    }

    /**
     * Handle an ad data request through the proxy server.
     *
     * @param vvId video view id
     * @param extraParams extra params
     * @param extraHeader extra header
     * @return result for request, 0 if the native call failed
     */
    public static int handleAdDataReqByProxyServer(int vvId, String extraParams, ExtraParams extraHeader) {
        // This method does not log. It returns 0 when the native call is unavailable.
        int result = 0;
        try {
            result = CupidJni.jniHandleAdDataReqByProxyServer(vvId, extraParams, extraHeader);
        } catch (UnsatisfiedLinkError error) {
        }
        return result;
    }

    /**
     * Notify ad event.
     *
     * @param adId ad play id
     * @param event ad event
     */
    public static void onAdEvent(int adId, int event) {
        Log.d(logTag, "OnAdEvent(): ad id: " + adId + ", event: " + event);

        try {
            CupidJni.jniOnAdEvent(adId, event);
        } catch (UnsatisfiedLinkError error) {
            Log.e(logTag, "jniOnAdEvent call failed.");
        }
    }

    /**
     * Notify ad event and its properties.
     *
     * @param adId ad play id
     * @param event ad event id
     * @param properties ad event properties
     */
    public static void onAdEvent(int adId, int event, String properties) {
        Log.d(logTag, "jniOnAdEventWithProperties(): ad id: " + adId + ",event: "
                + event + ", properties:" + properties);

        try  {
            CupidJni.jniOnAdEventWithProperties(adId, event, properties);
        } catch (UnsatisfiedLinkError error) {
            Log.e(logTag, "jniOnAdEventWithProperties call failed.");
        }
    }

    /**
     * Update ad progress.
     *
     * @param videoViewId video play id
     * @param progress play progress
     */
    public static void updateAdProgress(int videoViewId, int progress) {
        try {
            CupidJni.jniUpdateAdProgress(videoViewId, progress);
        } catch (UnsatisfiedLinkError error) {
            Log.e(logTag, "jniUpdateAdProgress call failed.");
        }
    }

    /**
     * Report vv events.
     *
     * @param videoViewId video view id
     * @param vvEvent video view event
     */
    public static void onVVEvent(int videoViewId, int vvEvent) {
        Log.d(logTag, "OnVVEvent(): vv id: " + videoViewId + ", event: " + vvEvent);

        try {
            CupidJni.jniOnVVEvent(videoViewId, vvEvent);
        } catch (UnsatisfiedLinkError error) {
            Log.e(logTag, "jniOnVVEvent called failed.");
        }
    }

    /**
     * Report creative event.
     *
     * @param vasId id of ad
     * @param event event id
     * @param type request index
     * @param clickUrl url
     */
    public static void onCreativeEvent(int vasId, int event, int type, String clickUrl) {
        Log.d(logTag, "OnCreativeEvent(): ad id: " + vasId + ", event: "
            + event + ", request index: " + type + ", url: " + clickUrl);
        try {
            CupidJni.jniOnCreativeEvent(vasId, event, type, clickUrl);
        } catch (UnsatisfiedLinkError error) {
            Log.e(logTag, "jniOnCreativeEvent called failed.");
        }
    }

    /**
     * Report ad card event
     *
     * @param vvId video view id
     * @param cardEvent ad card event
     */
    public static void onAdCardEvent(int vvId, AdCardEvent cardEvent) {
        Log.d(logTag, "onAdCardEvent(): vv id: " + vvId + ", ad card event: " + cardEvent);

        try {
            // cardEvent must be non-null. A NullPointerException from value() is not caught here.
            CupidJni.jniOnAdCardEvent(vvId, cardEvent.value());
        } catch (UnsatisfiedLinkError error) {
            Log.e(logTag, "jniOnAdCardEvent called failed.");
        }
    }

    /**
     * Get extra info of ad.
     *
     * @param videoViewId ad id
     * @return ad extra info
     */
    public static String getAdExtraInfo(int videoViewId) {
        Log.d(logTag, "GetAdExtraInfo(): ad id: " + videoViewId);

        // An empty string is returned when the native call is unavailable.
        String result = "";
        try {
            result = CupidJni.jniGetAdExtraInfo(videoViewId);
        } catch (UnsatisfiedLinkError error) {
        }

        return result;
    }

    /**
     * Set SDK status into Cupid.
     * For a Taiwan locale the AAID is also sent, from a background thread.
     *
     * @param sdkStatus status of SDK
     */
    public static void setSdkStatus(String sdkStatus) {

        Log.d(logTag, "SetSdkStatus(): status: " + sdkStatus);
        // A null or empty status is dropped and never reaches the native side.
        if (sdkStatus == null || sdkStatus.length() == 0) {
            return;
        }

        try {
            // Pattern.matches needs the whole status to match. So any status with "locale"
            // followed later by "tw_" qualifies, as long as no line break sits between them,
            // because "." does not match a newline.
            if (Pattern.matches(".*locale.*tw_.*", sdkStatus)) {
                // The AAID is read on its own thread and sent as a separate status call. That call
                // may reach the native side before or after the call below. An empty or null AAID
                // is not sent.
                Thread loadAaid = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String AAID = DeviceInfo.getAAID(context);
                        if (AAID != null && AAID.length() != 0) {
                            try {
                                CupidJni.jniSetSdkStatus(AAID);
                            } catch (UnsatisfiedLinkError error) {
                                Log.e(logTag, "setSdkStatus called failed.");
                            }
                        }
                    }
                });
                loadAaid.start();
            }
            CupidJni.jniSetSdkStatus(sdkStatus);
        } catch (UnsatisfiedLinkError error) {
            Log.e(logTag, "setSdkStatus called failed.");
        }
    }

    /**
     * Set play routines in cupid.
     *
     * @param playRoutines play routines
     */
    public static void setPlayRoutines(CupidPlayRoutines playRoutines) {
        Log.d(logTag, "setPlayRoutines()");

        try {
            CupidJni.jniSetPlayRoutines(playRoutines);
        } catch (UnsatisfiedLinkError error) {
            Log.e(logTag, "setPlayRoutines called failed.");
        }
    }

    /**
     * Set users status into Cupid.
     *
     * @param memberParam new member status
     * @return false if the native call failed
     */
    public static boolean setMemberStatus(CupidMemberParam memberParam) {
        // This stays true unless the native library is unavailable.
        boolean flag = true;

        // memberParam must be non-null. It is dereferenced before the try block.
        Log.d(logTag, "setMemberStatus(): vip:" + (int) memberParam.getVip());

        try {
            CupidJni.jniSetMemberStatus(memberParam.getVip(),
                    memberParam.getPassportId(),
                    memberParam.getPassportCookie());
            // The user property is forwarded as an SDK status only after the member status call,
            // and only when it is non-null and non-empty.
            if (memberParam.getUserProperty() != null && !memberParam.getUserProperty().equals("")) {
                CupidJni.jniSetSdkStatus(memberParam.getUserProperty());
            }

        } catch (UnsatisfiedLinkError error) {
            Log.e(logTag, "setMemberStatus called failed.");
            flag = false;
        }

        return flag;
    }

    /**
     * Initialise a page ad episode.
     *
     * @param param Cupid page init param
     * @return page id, 0 if the native call failed
     */
    public static int initCupidPage(CupidPageParam param) {
        Log.d(logTag, "initCupidPage():");

        int pageId = 0;
        try {
            pageId = CupidJni.jniInitCupidPage(param);
        } catch (UnsatisfiedLinkError error) {
            Log.e(logTag, "initCupidPage called failed.");
        }

        return pageId;
    }

    /**
     * Deinitialise a page ad episode.
     *
    * @param pageId page id
     */
    public static void uninitCupidPage(int pageId) {
        Log.d(logTag, "uninitCupidPage():");

        try {
            CupidJni.jniUninitCupidPage(pageId);
        } catch (UnsatisfiedLinkError error) {
            Log.e(logTag, "uninitCupidPage called failed.");
        }
    }

    /**
     * Delete offline ads
     *
     * @param vId tv id
     */
    public static void deleteOfflineAds(String vId) {
        Log.d(logTag, "DeleteOfflineAds(): tv id: " + vId);

        // There is no catch here, so an UnsatisfiedLinkError reaches the caller. The same holds
        // for getExportLog() and getServerDomain().
        CupidJni.jniDeleteOfflineAds(vId);
    }

    /**
     * Get export logs in string.
     *
     * @return exported logs
     */
    public static String getExportLog() {
        String result = CupidJni.jniGetExportLog();
        return result;
    }

    /**
     * get cupid version
     *
     * @return cupid version string
     */
    public static String getSdkVersion() {
        // This literal is returned only if the native version call fails.
        String version = "__CUPID_SDK_VERSION__";
        try {
            version = CupidJni.jniGetSdkVersion();
        } catch (UnsatisfiedLinkError error) {
            Log.e(logTag, "getSdkVersion called failed.");
        }

        return version;
    }

    /**
     * get server domain
     *
     * @return server domain
     */
    public static String getServerDomain() {
        return CupidJni.jniGetServerDomain();
    }

    //================================Load dynamic libs============================================

    /**
     * @brief       Load all requested library in the map.
     * @param path  path for library
     * @returns     true is loaded successful, false if failed
     */
    public static boolean loadAllLibCupid(Map<String,String> path) {
        boolean result;
        // A null or empty map returns false without calling into native code.
        if (path == null || path.isEmpty()) {
            Log.e(logTag, "loadAllLibCupid: load cupid failed. path is null");
            result = false;
        }
        else {
            Log.d(logTag, "loadAllLibCupid: " + path.toString());
            result = CupidJni.loadAllLibCupid(path);
        }

        return result;
    }

    /**
     * @brief       Load requested library if supported.
     * @param path  path for library
     * @returns     true is loaded successful, false if failed
     */
    public static boolean loadLibCupid(String path) {
        boolean result;
        // A null path returns false without calling into native code. The curl, openssl and
        // baselib loaders below follow the same rule.
        if (path == null) {
            Log.d(logTag, "error, lib cupid path is null");
            result = false;
        }
        else {
            result = CupidJni.loadLibCupid(path);
        }

        return result;
    }

    public static boolean loadLibCurl(String path) {
        boolean result;
        if (path == null) {
            Log.d(logTag, "error, lib curl path is null");
            result = false;
        }
        else {
            result = CupidJni.loadLibCurl(path);
        }

        return result;
    }

    public static boolean loadOpenssl(String path) {
        boolean result;
        if (path == null) {
            Log.d(logTag, "error, lib openssl path is null");
            result = false;
        }
        else {
            result = CupidJni.loadOpenssl(path);
        }

        return result;
    }

    public static boolean loadBaselib(String path) {
        boolean result;
        if (path == null) {
            Log.d(logTag, "error, lib baselib path is null");
            result = false;
        }
        else {
            result = CupidJni.loadBaselib(path);
        }

        return result;
    }

    /**
     * Load right lib file.
     *
     * @param path lib file path
     * @throws CupidLoadException
     */
    public static void loadLibCupid2(String path) throws CupidLoadException {
        // The "2" loaders report failure by throwing CupidLoadException rather than by returning
        // false.
        CupidJni.loadLibCupid2(path);
    }

    /**
     * Load right lib file.
     *
     * @param path lib file path
     * @throws CupidLoadException
     */
    public static void loadLibCurl2(String path) throws CupidLoadException {
        CupidJni.loadLibCurl2(path);
    }

    /**
     * Load right lib file.
     *
     * @param path lib file path
     * @throws CupidLoadException
     */
    public static void loadOpenssl2(String path) throws CupidLoadException {
        CupidJni.loadOpenssl2(path);
    }

    /**
     * Whether ad domain is mapped into hosts
     *
     * @return status of whether ad domain is mapped
     */
    public static boolean isAdDomainMapped() {
        // A false result can also mean the background check started by createCupid() has not
        // finished yet.
        return adDomainMapped;
    }

    /**
     * Check hosts for ad domain
     */
    private static void checkHostsForAdDomain() {
        // The check runs on a new thread so file I/O does not block createCupid().
        Thread checkThread = new Thread(new Runnable() {
            @Override
            public void run() {

                //step #1: get ad domain
                String adDomain = "";
                try {
                    // Throwable is caught so that any native failure simply skips the check.
                    adDomain = CupidJni.jniGetServerDomain();
                } catch (Throwable throwable) {
                    Log.e(logTag, "error, jniGetServerDomain failed.");
                }
                // The check must stop here on an empty domain. Every line contains the empty
                // string, so the first hosts line without "#" would otherwise set the flag.
                if (adDomain.equals("")) {
                    return;
                }

                //step #2: read hosts
                FileReader fileReader = null;
                BufferedReader bufferedReader = null;
                try {
                    // A missing or unreadable hosts file is logged and leaves the flag false.
                    fileReader = new FileReader("/system/etc/hosts");
                    bufferedReader = new BufferedReader(fileReader);

                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // This is a substring match, so a line naming a longer host that contains
                        // the ad domain also counts.
                        if (line.contains(adDomain)) {
                            // Any "#" on the line makes it ignored, including a trailing note
                            // after an otherwise active entry.
                            if (!line.contains("#")) {
                                adDomainMapped = true;
                                break;
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    Log.e(logTag, "error, host file not found.");
                } catch (IOException e) {
                    Log.e(logTag, "error, read host file failed.");
                } catch (Throwable throwable) {
                    Log.e(logTag, "error, unknown exception.");
                } finally {
                    try {
                        if (fileReader != null) {
                            fileReader.close();
                        }
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
        checkThread.start();
    }
}
