/*
 * Static helpers with little business logic: URL query building and encoding, clickable colored
 * links in a TextView, null-safe Intent extra readers, device, ROM and network probes, soft
 * keyboard control, digit and phone length checks, local-day comparison, MD5 hex hashing and
 * lenient number and color parsing. Most methods stand alone. The state they share is the
 * main-thread Handler sUIHandler and the application context from PassportApi2.app(), which the
 * id, signing and density helpers read. ROM detection runs through getSystemProperty, which reads
 * android.os.SystemProperties by reflection and falls back to the given default when any
 * reflective step throws.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velreren.baselib.utils.RegexUtils;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.baselib.utils.ui.OrientationCompat;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.velreren.context.ProtectWrapper;
import org.velreren.context.QyContext;
import org.velreren.context.cloudres.CloudResPatchManager;
import org.velreren.video.DeviceId;

import passport.core.PassportApi2;

/**
 * DESC:通用方法，与业务逻辑关系比较少
 */

public class CommonUtils2 {

    private final static String TAG = "PBUtils";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_EMUI_VERSION_NAME = "ro.build.version.emui";
    private static final String KEY_DISPLAY = "ro.build.display.id";
    /**
     * Created on the main Looper when the class loads, so anything posted through runOnUiThread
     * runs on the UI thread whichever thread posts it.
     */
    public static Handler sUIHandler = new Handler(Looper.getMainLooper());
    /**
     * The constant is built by replacing each '|' with '.', and isPpsPackage compares it exactly
     * against context.getPackageName().
     */
    public static final String PPS_PACKAGE_NAME = "tv|pps|mobile".replace('|', '.');
    public static final String IQIYI_PACKAGE_NAME = "com|qiyi|video".replace('|', '.');

    /**
     * 拼接url参数
     */
    public static String appendUrlParam(String url, String params) {
        // Picks the joiner: nothing when url already ends in '?' or '&', '&' when it has a query,
        // '?' otherwise. For example, "a?x=1" plus "y=2" gives "a?x=1&y=2", "a?" plus "y=2" gives
        // "a?y=2", and "a" plus "y=2" gives "a?y=2". params is appended as given, with no
        // encoding, and url must be non-null.
        String result;
        if (url.contains("?")) {
            if (url.endsWith("?") || url.endsWith("&")) {
                result = url + params;
            } else {
                result = url + "&" + params;
            }
        } else {
            result = url + "?" + params;
        }
        return result;
    }

    /**
     * 构建多文字颜色、点击链接
     *
     * @param textView
     * @param htmlString ps:<font color='#ff0000'><a href='baidu'>百度</a></font>
     * @param linkColor  链接的文本颜色
     */
    public static void buildLinkText(TextView textView, String htmlString, int linkColor) {
        if (textView == null) {
            return;
        }

        // Html.fromHtml turns each <a href> into a URLSpan. Copying the result into a
        // SpannableString lets those spans be removed and replaced.
        Spanned fromHtml = Html.fromHtml(htmlString);
        SpannableString spannableString = new SpannableString(fromHtml);
        URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        if (urlSpans != null && urlSpans.length > 0) {
            for (URLSpan urlSpan : urlSpans) {
                int start = spannableString.getSpanStart(urlSpan);
                int end = spannableString.getSpanEnd(urlSpan);

                String url = urlSpan.getURL();
                // Dropping the URLSpan leaves UrlClickSpan as the only click handler, so a tap
                // goes to the client action rather than the default URL handling.
                spannableString.removeSpan(urlSpan);
                // Both spans share start and end, so the colored range matches the clickable range
                // exactly. EXCLUSIVE_EXCLUSIVE keeps them from growing over text inserted at
                // either edge.
                spannableString.setSpan(new UrlClickSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(linkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannableString);
        // The transparent highlight hides the press background that LinkMovementMethod draws on
        // tap. The movement method itself is needed for ClickableSpan to receive clicks at all.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public static boolean checkActivityExists(Context context, Intent intent) {
        return IntentUtils.checkActivityExist(context, intent);
    }

    /**
     * 验证是否是有效的身份证（18|15位）
     */
    public static boolean checkIdentity(String id) {
        // isEmpty also rejects the literal "null". Only lengths 15 and 18 reach the regex checks,
        // and every other length returns false.
        if (isEmpty(id)) {
            return false;
        }
        if (id.length() == 15) {
            return RegexUtils.isIDCard15(id);
        } else if (id.length() == 18) {
            return RegexUtils.isIDCard18(id);
        } else {
            return false;
        }
    }

    /**
     * 解码
     */
    public static String decoding(String str) {
        // Null, "" or "null" in any case gives "" without decoding. The UTF-8 charset is always
        // present on Java, so the catch branch is only a formality.
        if (isEmpty(str)) {
            return "";
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.logException(e);
        }
        return "";
    }

    public static int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28. Density comes from the app's resources, or from the system resources
        // when PassportApi2.app() is null.
        return (int) (0.5f + (dpValue * (PassportApi2.app() != null ? PassportApi2.app().getResources().getDisplayMetrics().density : Resources.getSystem().getDisplayMetrics().density)));
    }

    public static int dip2px(Context context, float dpValue) {
        // A null context falls back to the context-free overload instead of throwing.
        if (context == null) return dip2px(dpValue);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (0.5f + (dpValue * dm.density));
    }

    public static String encoding(String str) {
        if (isEmpty(str)) {
            return "";
        }
        try {
            // Form-style encoding, so a space becomes '+' and non-ASCII text becomes UTF-8 %XX
            // escapes. For example, "a b" gives "a+b".
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.logException(e);
        }
        return "";
    }

    /**
     * Returns the active network only when isAvailable() is true. Otherwise it returns null, which
     * getNetWorkStatus reports as "-1".
     */
    public static NetworkInfo getAvailableNetWorkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return networkInfo;
            }
        }
        return null;
    }

    public static String getBiqid() {
        // Depends on PassportApi2.app() for the context, so it needs the app to be initialized
        // first.
        return DeviceId.getDeviceId(PassportApi2.app());
    }

    /**
     * A null intent returns the caller's default instead of throwing. The other get*Extra helpers
     * below follow the same pattern, with null for object types.
     */
    public static boolean getBooleanExtra(Intent i, String name, boolean defaultValue) {
        if (i != null) {
            return i.getBooleanExtra(name, defaultValue);
        }
        return defaultValue;
    }

    public static Bundle getBundleExtra(Intent i, String name) {
        if (i != null) {
            return i.getBundleExtra(name);
        }
        return null;
    }

    public static String getCloudUrl(String url) {
        return CloudResPatchManager.getInstance().getResourcePath(url);
    }

    /***
     * 返回当前进程名
     */
    public static String getCurrentProcessName(Context context) {
        return DeviceUtil.getCurrentProcessName(context);
    }

    /**
     * 获取设备名称
     */
    public static String getDeviceName() {
        // Prefers the Bluetooth adapter name. With no adapter, or a null, empty or "null" name, it
        // falls back to the URL-encoded model from getDeviceType.
        String bluename = null;
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            bluename = BluetoothAdapter.getDefaultAdapter().getName();
        }
        if (isEmpty(bluename)) {
            bluename = getDeviceType();
        }
        return bluename;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceType() {
        // Build.MODEL goes through encoding, so spaces become '+' and an empty model yields "".
        return encoding(Build.MODEL);
    }

    /**
     * isEMUI and the return branch each read the same system property, so the property is read
     * twice.
     */
    public static String getEMUIVersion() {
        // 让其在非华为手机上返回空字符串
        if (isEMUI()) {
            return getSystemProperty(KEY_EMUI_VERSION_NAME, "");
        }
        return "";
    }

    private static String getFlymeOSFlag() {
        // The display id is the string isFlymeOS searches for its marker.
        return getSystemProperty(KEY_DISPLAY, "");
    }

    public static String getFlymeOSVersion() {
        if (isFlymeOS())
            return getSystemProperty(KEY_DISPLAY, "");
        return "";
    }

    /**
     * A fixed value that does not depend on the device or Build.VERSION.
     */
    public static String getFromSDK() {
        return "21";
    }

    public static int getIntExtra(Intent i, String name, int defaultValue) {
        if (i != null) {
            return i.getIntExtra(name, defaultValue);
        }
        return defaultValue;
    }

    public static String getIqid() {
        return DeviceId.getCloudId(PassportApi2.app());
    }

    public static long getLongExtra(Intent i, String name, long defaultValue) {
        if (i != null) {
            return i.getLongExtra(name, defaultValue);
        }
        return defaultValue;
    }

    public static String getMIUIVersion() {
        // 让其在非小米手机上返回空字符串
        if (isMIUI()) {
            return getSystemProperty(KEY_MIUI_VERSION_NAME, "");
        }
        return "";
    }

    /**
     * The code is a string. "-999" means a null context, "-1" means no available network, "1"
     * means Wi-Fi, "25" Bluetooth and "26" VPN. Mobile networks map through the switch, and any
     * other network type gives "-1000".
     */
    public static String getNetWorkStatus(Context context) {
        if (context == null) {
            return "-999";
        }
        NetworkInfo netInfo = getAvailableNetWorkInfo(context);
        if (netInfo == null) {
            return "-1";
        }
        String status = "-1";
        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            status = "1";
        } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Asks TelephonyManager for the mobile subtype. A subtype missing from the switch
            // leaves status at "-1", so unknown mobile networks are reported like no network. For
            // example, NETWORK_TYPE_LTE gives "14".
            switch (((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    status = "2";
                    break;// ~ 100 kbps
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    status = "3";
                    break;// ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    status = "4";
                    break;// ~ 400-7000 kbps
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    status = "8";
                    break;// ~ 14-64 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    status = "9";
                    break;// ~ 400-1000 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    status = "10";
                    break;// ~ 600-1400 kbps
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    status = "11";
                    break;// ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    status = "5";
                    break;// ~ 2-14 Mbps
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    status = "6";
                    break;// ~ 1-23 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    status = "7";
                    break;// ~ 700-1700 kbps
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    status = "16";
                    break;// ~25 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    status = "13";
                    break;// ~ 5 Mbps
                case TelephonyManager.NETWORK_TYPE_LTE:
                    status = "14";
                    break;// ~ 10+ Mbps
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    status = "15";
                    break;// ~ 1-2 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    status = "12";
                    break;// ~ 10-20 Mbps
                case TelephonyManager.NETWORK_TYPE_GSM:
                    status = "17";
                    break;
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    status = "18";
                    break;
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    status = "19";
                    break;
            }
        } else if (netInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
            status = "25";
        } else if (netInfo.getType() == ConnectivityManager.TYPE_VPN) {
            status = "26";
        } else {
            // 必须有一个默认返回值
            status = "-1000";
        }
        return status;
    }

    /**
     * Returns the user-visible release string from Build.VERSION.RELEASE, not the API level.
     */
    public static String getOSVersionInfo() {
        return Build.VERSION.RELEASE;
    }

    public static Parcelable getParcelableExtra(Intent i, String name) {
        if (i != null) {
            return i.getParcelableExtra(name);
        }
        return null;
    }

    /**
     * 获取消息加密签名
     */
    public static String getQdSf(String message) {
        // A null, empty or "null" message returns "" without calling ProtectWrapper. Otherwise the
        // current time in milliseconds is passed along with the message, so repeated calls on the
        // same message can return different results.
        if (isEmpty(message))
            return "";
        long time = System.currentTimeMillis();
        return ProtectWrapper.a(PassportApi2.app(), 0L, message, time);
    }

    public static String getQyId() {
        return QyContext.getQiyiId(PassportApi2.app());
    }

    public static String getQyIdV2() {
        return QyContext.getQiyiIdV2(PassportApi2.app());
    }

    /**
     * Checks isMIUI, then isEMUI, then isFlymeOS, each by reading system properties. The first
     * match returns that ROM's version string, and if none match it returns the Android release.
     */
    public static String getRomName() {
        if (isMIUI()) {
            return getMIUIVersion();
        } else if (isEMUI()) {
            return getEMUIVersion();
        } else if (isFlymeOS()) {
            return getFlymeOSVersion();
        }
        return getOSVersionInfo();
    }

    public static String getStringExtra(Intent i, String name) {
        if (i != null) {
            return i.getStringExtra(name);
        }
        return null;
    }

    /**
     * Reflection is used because SystemProperties is not part of the public SDK. Its get method is
     * static, so the Class object passed as the receiver to invoke is ignored. Every reflective
     * exception is logged and leaves line at defaultValue.
     */
    private static String getSystemProperty(String propName, String defaultValue) {
        String line = defaultValue;
        Class class1;
        try {
            class1 = Class.forName("android.os.SystemProperties");
            Method method = class1.getMethod("get", new Class[]{
                    String.class, String.class
            });
            line = (String) method.invoke(class1, new Object[]{
                    propName, defaultValue
            });
        } catch (ClassNotFoundException e) {
            ExceptionLogger.logException(e);
        } catch (NoSuchMethodException e) {
            ExceptionLogger.logException(e);
        } catch (SecurityException e) {
            ExceptionLogger.logException(e);
        } catch (IllegalArgumentException e) {
            ExceptionLogger.logException(e);
        } catch (IllegalAccessException e) {
            ExceptionLogger.logException(e);
        } catch (InvocationTargetException e) {
            ExceptionLogger.logException(e);
        }
        return line;
    }

    /**
     * 获取应用的版本名称
     */
    public static String getVersionName(Context context) {
        // Returns "" when the package lookup fails. It can still return null when the manifest
        // sets no versionName.
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionLogger.logException(e);
        }
        return versionName;
    }

    /**
     * 隐藏状态键盘
     */
    public static void hideKeyboard(View view) {
        // Uses the view's window token, so the view must be attached to a window for the hide to
        // take effect. Flag 0 hides the keyboard however it was shown.
        if (view == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Same as hideKeyboard, but it takes the InputMethodManager from the given context and the
     * token from editText.
     */
    public static void hideSoftInput(Context context, EditText editText) {
        if (context == null || editText == null)
            return;
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Does nothing unless the activity has a focused view, because that view supplies the window
     * token.
     */
    public static void hideSoftkeyboard(Activity activity) {
        if (activity == null)
            return;
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }
    }

    /**
     * Activity.isDestroyed() exists only from API 17, so older versions can check only
     * isFinishing(). A null activity counts as unavailable.
     */
    public static boolean isActivityAvailable(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
        } else {
            if (activity == null || activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEMUI() {
        String value = getSystemProperty(KEY_EMUI_VERSION_NAME, "");
        return !TextUtils.isEmpty(value);
    }

    /**
     * The literal "null" in any letter case counts as empty, for example "NULL". Many helpers here
     * therefore treat that string like a missing value.
     */
    public static boolean isEmpty(String str) {
        return (str == null) || "".equals(str) || "null".equalsIgnoreCase(str);
    }

    /**
     * Null-safe equality: two nulls are equal, and one null against a non-null is unequal.
     */
    public static boolean isEquals(String str1, String str2) {
        if ((str1 == null) && (str2 == null))
            return true;
        if ((str1 == null) || (str2 == null)) {
            return false;
        }
        return str1.equals(str2);
    }

    public static boolean isFlymeOS() {
        // Lower-cases the display id and looks for the substring, so the match ignores case and
        // position.
        return getFlymeOSFlag().toLowerCase().contains("flyme");
    }

    /**
     * Calls the one-argument SystemProperties.get with a null receiver, which is valid because the
     * method is static. A missing property comes back empty, so isEmui stays false, and any
     * reflective failure is logged and also returns false.
     */
    public static boolean isHuaweiEmui(){
        boolean isEmui = false;
        Class<?> clazz = null;
        try{
            clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getDeclaredMethod("get",String.class);
            get.setAccessible(true);

            String emuiName = (String)get.invoke(null,KEY_EMUI_VERSION_NAME);
            if(!TextUtils.isEmpty(emuiName)){
                isEmui = true;
            }
        }catch (ClassNotFoundException e) {
            ExceptionLogger.logException(e);
        } catch (NoSuchMethodException e) {
            ExceptionLogger.logException(e);
        } catch (SecurityException e) {
            ExceptionLogger.logException(e);
        } catch (IllegalArgumentException e) {
            ExceptionLogger.logException(e);
        } catch (IllegalAccessException e) {
            ExceptionLogger.logException(e);
        } catch (InvocationTargetException e) {
            ExceptionLogger.logException(e);
        }
        return isEmui;
    }


    /**
     * Exact package name comparison. context must be non-null.
     */
    public static boolean isIqiyiPackage(Context context) {
        String pkgName = context.getPackageName();
        return IQIYI_PACKAGE_NAME.equals(pkgName);
    }

    public static boolean isMIUI() {
        String value = getSystemProperty(KEY_MIUI_VERSION_NAME, "");
        return !TextUtils.isEmpty(value);
    }

    /**
     * Only the negation of isNumeric, so null, empty or "null" count as not a phone number.
     */
    public static boolean isNotPhoneNum(String number) {
        return !isNumeric(number);
    }

    /**
     * matches() requires the whole string to be ASCII digits. Empty input is already rejected, so
     * at least one digit is needed: "123" gives true and "12a" gives false. The pattern is
     * compiled on every call.
     */
    public static boolean isNumeric(String number) {
        Pattern pattern;
        if (isEmpty(number)) {
            return false;
        }
        pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(number).matches();
    }

    /**
     * 验证手机号长度
     */
    public static boolean isPhoneLengthValid(String areaCode, String phone) {
        // Area code "86" requires exactly 11 digits and "886" exactly 10. Any other code accepts
        // any numeric phone, since the length is already non-zero by the time the last branch
        // runs.
        if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(phone)) {
            return false;
        } else if (!isNumeric(phone)) {
            return false;
        } else if ("86".equals(areaCode)) {
            return phone.length() == 11;
        } else if ("886".equals(areaCode)) {
            return phone.length() == 10;
        } else {
            return phone.length() != 0;
        }
    }

    public static boolean isPpsPackage(Context context) {
        String pkgName = context.getPackageName();
        return PPS_PACKAGE_NAME.equals(pkgName);
    }

    /**
     * Matches process names exactly across the running processes the ActivityManager reports. A
     * null manager or a null list returns false.
     */
    public static boolean isProcessAlive(Context context, String process) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> process_list = am.getRunningAppProcesses();
        if (process_list == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo info : process_list) {
            if (TextUtils.equals(info.processName, process)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The two times must be less than 86400000 ms (24 hours) apart and fall on the same local day
     * from toDay. For example, 23:00 and 01:00 the next local day are 2 hours apart but give
     * different toDay values, so the result is false.
     */
    public static boolean isToday(long serverTimeMills, long localTimeMills) {
        if (Math.abs(serverTimeMills - localTimeMills) < 86400000L) {
            return toDay(serverTimeMills) == toDay(localTimeMills);
        }
        return false;
    }

    public static boolean isWechatInstalled(Context context) {
        try {
            // The lookup throws NameNotFoundException when the package is absent. That is logged
            // and reported as false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm",  PackageManager.GET_SIGNATURES);
            return packageInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            PassportLog2.printLog("PBUtils", e.getMessage());
            return false;
        }
    }


    /**
     * Produces lowercase hex, 32 characters for the 16-byte digest. Masking with 0xFF stops
     * negative bytes from sign-extending: byte -1 becomes 255, giving "ff". Single-digit values
     * get a leading "0", so 0x0a gives "0a".
     */
    public static String md5(String content) {
        String result;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(content.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            StringBuilder hexBuilder = new StringBuilder();
            int i = 0;
            while (i < digest.length) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    hexBuilder.append("0").append(
                            Integer.toHexString(0xFF & digest[i]));
                } else {
                    hexBuilder.append(Integer.toHexString(0xFF & digest[i]));
                }
                i += 1;
            }
            return hexBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            // On either failure the input is returned unhashed, so callers cannot tell a hash from
            // the original text by type alone.
            ExceptionLogger.logException(e);
            result = content;
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.logException(e);
            result = content;
        }
        return result;
    }

    /**
     * The default color 0 is fully transparent.
     */
    public static int parseColor(String color) {
        return parseColor(color, 0);
    }

    /**
     * 获取整型
     */
    public static int parseInt(String value) {
        return StringUtils.parseInt(value);
    }

    /**
     * 获取长整型
     */
    public static long parseLong(String value) {
        return StringUtils.parseLong(value, 0L);
    }

    /**
     * Always posts to the queue, even when called on the main thread, so the runnable runs later
     * rather than inline.
     */
    public static void runOnUiThread(Runnable runnable) {
        sUIHandler.post(runnable);
    }

    /**
     * Requests portrait orientation through OrientationCompat.
     */
    public static void setOrientation(Activity activity) {
        OrientationCompat.requestScreenOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 弹出输入法键盘
     */
    public static void showKeyboard(View view) {
        // Focus is requested first because the input method shows only for a view that can take
        // input focus.
        if (view == null) return;
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;
        inputMethodManager.showSoftInput(view, 0);
    }

    /**
     * toggleSoftInput hides the keyboard when it is already showing. HIDE_NOT_ALWAYS is passed as
     * the hide flag and 0 as the show flag.
     */
    public static void showSoftInput(Context context) {
        if (context == null)
            return;
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * view.requestFocus() runs before the activity null check, so view must be non-null even when
     * activity is null. The keyboard is then shown for whatever view currently has focus.
     */
    public static void showSoftKeyboard(View view, Activity activity) {
        view.requestFocus();
        if (activity == null)
            return;
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(activity.getCurrentFocus(), 0);
            }
        }
    }

    /**
     * Adds the default zone's offset at that instant, then divides by the day length to get a
     * local day number. With an offset of 28800000, mills 57600000 gives 86400000 / 86400000 = 1,
     * while 57599999 gives day 0.
     */
    public static long toDay(long mills) {
        return (mills + TimeZone.getDefault().getOffset(mills)) / 86400000L;
    }


    /**
     * Delegates to StringUtils.toInt with the caller's default.
     */
    public static int toInt(Object value, int defaultValue) {
        return StringUtils.toInt(value, defaultValue);
    }


    /**
     * Converts through String.valueOf, so Long 12 or "12" give 12. Double 12.5 becomes "12.5",
     * fails to parse, is logged, and returns defaultValue.
     */
    public static long toLong(Object value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            ExceptionLogger.logException(e);
        }
        return defaultValue;
    }


    /**
     * 解析颜色
     */
    public static int parseColor(String color, int defaultColor) {
        // Null, empty or "null" skip parsing and keep defaultColor. Text that Color.parseColor
        // rejects, for example "#12", is logged and also returns defaultColor.
        int parseColor = defaultColor;
        try {
            if (!isEmpty(color)) {
                parseColor = Color.parseColor(color);
            }
        } catch (IllegalArgumentException e) {
            ExceptionLogger.logException(e);
        }
        return parseColor;
    }

    /**
     * A link span that hands taps to the host client instead of opening the URL directly.
     */
    private static class UrlClickSpan extends ClickableSpan {

        private String url;

        public UrlClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // The bundle carries action "webview", a null title and the link's url, and is passed
            // to PassportApi2.client().clientAction.
            Bundle bundle = new Bundle();
            bundle.putString("action", "webview");
            bundle.putString("title", null);
            bundle.putString("url", url);
            PassportApi2.client().clientAction(bundle);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Removes the underline, so links appear only through the ForegroundColorSpan color.
            ds.setUnderlineText(false);
        }
    }
}
