/*
 * Picks a render-resolution scale for the device from the GL renderer string, the SDK level, and
 * the manufacturer and hardware strings. getSuitableRenderRate reads the renderer, and
 * getGpuRenderLevel sends it to a per-family grader or a manufacturer-specific branch. Each grader
 * returns a level from -2 to 2, and that level is mapped to a scale. Separately, generateDeviceId
 * builds an identifier from the hardware address that getMacAddress finds, hashed with MD5Utils,
 * plus a 13-digit millisecond timestamp. All methods are static, and the only shared state is the
 * log tag.
 */
package com.iqiyi.iig.shai.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.Enumeration;

import javax.microedition.khronos.opengles.GL10;

/**
 * 提供各种机型的分级帮助方法。
 */
public class DeviceUtils {
    /**
     * 获取合适的渲染分辨率,范围为[0.5,1]。
     *
     * @param glRenderer 渲染器。
     */
    public static float getSuitableRenderRate(GL10 glRenderer) {
        // 0.75 is both the level-0 scale and the value kept if the default branch is ever taken.
        float scale = 0.75f;
        // glGetString queries the live renderer, so this must run on a thread with a current GL
        // context.
        String glRender = glRenderer.glGetString(GL10.GL_RENDERER);
        int gpuRenderLevel = getGpuRenderLevel(glRender);
        // Levels map upward to scales: -2 gives 0.5, -1 gives 0.6, 0 gives 0.75, 1 gives 0.8 and 2
        // gives 1.0, so a renderer graded 2 renders at full resolution.
        switch (gpuRenderLevel) {
            case 0:
                scale = 0.75f;
                break;
            case 1:
                scale = 0.8f;
                break;
            case 2:
                scale = 1f;
                break;
            case -1:
                scale = 0.6f;
                break;
            case -2:
                scale = 0.5f;
                break;
            default:
                break;
        }

        return scale;
    }

    /**
     * 0 = default render level
     * -1 = low render level
     * -2 = very low render level
     * 1 = middle render level
     * 2 = high render level
     */
    private static int getGpuRenderLevel(String glRender) {
        // Level 0 is returned when no branch below changes it.
        int level = 0;

        int sdkVer = 18;
        try {
            sdkVer = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            Log.e(TAG, e.toString());
        }

        // For the matched manufacturer, the SDK-based level set first is only provisional. A
        // renderer of either of the first two checked families, or the hi3650 hardware prefix,
        // overrides it. For example, SDK 22 with a renderer of neither family keeps -1, and SDK 23
        // or newer keeps 0.
        if (Build.MANUFACTURER.contains("HUAWEI")) {//方舟Ark
            if (sdkVer < 23) {
                level = sdkVer >= 21 ? -1 : -2;
            }
            // Hardware starting with hi3650 is graded by SDK alone, -2 below 21 and -1 from 21,
            // whatever the renderer is.
            if (!Build.HARDWARE.startsWith("hi3650")) {
                if (glRender.contains("Mali-")) {
                    // Passing true only changes the outcome for one series inside
                    // getMaliRenderLevel, where the hi3660 hardware prefix is graded higher.
                    level = getMaliRenderLevel(glRender, sdkVer, true);
                } else if (glRender.contains("Adreno")) {
                    level = getAdrenoRenderLevel(glRender, sdkVer);
                }
            } else {
                if (sdkVer < 21) {
                    level = -2;
                } else {
                    level = -1;
                }
            }
        } else if (glRender.contains("Mali-")) {
            level = getMaliRenderLevel(glRender, sdkVer, false);
        } else if (glRender.contains("Adreno")) {//高通,
            level = getAdrenoRenderLevel(glRender, sdkVer);
        } else if (glRender.contains("PowerVR")) {//powerVR,大部分较弱
            // Grading starts from an SDK baseline: 0 from N, -1 from LOLLIPOP and -2 below.
            // Specific renderer substrings then override that baseline, and only the last of them
            // still depends on the SDK.
            int powerVrAndroid = 0;
            if (sdkVer >= Build.VERSION_CODES.N) {
                powerVrAndroid = 0;
            } else if (sdkVer >= Build.VERSION_CODES.LOLLIPOP) {
                powerVrAndroid = -1;
            } else {
                powerVrAndroid = -2;
            }
            if (glRender.contains("PowerVR SGX")) {
                powerVrAndroid = -2;
            } else if (glRender.contains("PowerVR Rogue G6")) {
                powerVrAndroid = -1;
            } else if (glRender.contains("7XT") || glRender.contains("GT7")) {//高配GT7
                // For example, SDK 23 gives -1 and SDK 24 gives 0.
                powerVrAndroid = sdkVer < Build.VERSION_CODES.N ? -1 : 0;//android版本低于7.0均为-1
            }
            level = powerVrAndroid;
        } else {
            // Unrecognized renderers fall back to the SDK-only ladder.
            level = getDefaultRenderLevel(sdkVer);
        }
        return level;
    }

    /**
     * Mali GPU 的分级，isArk 表示华为机型。
     */

    private static int getMaliRenderLevel(String glRender, int sdkVer, boolean isArk) {
        int maliAndroid = 0;
        // This flag is set when the hardware string contains either checked substring, and it
        // raises several series by one step on newer SDKs.
        boolean isExynos = Build.HARDWARE.contains("exynos") || Build.HARDWARE.contains("samsung");

        // Each series check returns at once, so later and broader checks only see renderers that
        // no earlier check claimed.
        if (glRender.contains("Mali-")) //Mali公版4,3,2
        {
            if (glRender.contains("Mali-4") || glRender.contains("Mali-3") || glRender.contains("Mali-2")) {
                maliAndroid = -2;
                return maliAndroid;
            }
            //Mali-T6,T7系列
            if (glRender.contains("Mali-T7") || glRender.contains("Mali-T6")) {
                // With the flag set, SDK 22 (LOLLIPOP_MR1) or newer gives -1, and every other case
                // gives -2.
                maliAndroid = isExynos ? (sdkVer >= Build.VERSION_CODES.LOLLIPOP_MR1 ? -1 : -2) : -2;
                return maliAndroid;
            }
            //Mali-T8系列
            if (glRender.contains("Mali-T8")) {
                if (glRender.contains("Mali-T82")) {
                    maliAndroid = isExynos ? (sdkVer >= Build.VERSION_CODES.LOLLIPOP_MR1 ? -1 : -2) : -2;
                } else if (glRender.contains("Mali-T88")) {
                    // Flagged hardware gets 0 from SDK 23 and -1 below it; all other hardware gets
                    // -1.
                    maliAndroid = isExynos ? (sdkVer >= Build.VERSION_CODES.M ? 0 : -1) : -1;
                } else {
                    maliAndroid = -1;
                }
                return maliAndroid;
            }

            // The two specific model checks come before the broader prefix test, because that
            // prefix substring also matches them.
            if (glRender.contains("Mali-G")) {

                if (glRender.contains("Mali-G51")) {
                    maliAndroid = -1;
                    return maliAndroid;
                } else if (glRender.contains("Mali-G71")) {
                    if (isExynos) {

                        maliAndroid = sdkVer >= Build.VERSION_CODES.N ? 1 : 0;
                    } else {
                        if (isArk) {
                            // Only when isArk is set does the hi3660 prefix get 1 from SDK 23
                            // instead of 0.
                            if (Build.HARDWARE.startsWith("hi3660")) {
                                maliAndroid = sdkVer >= Build.VERSION_CODES.M ? 1 : 0;
                            } else {
                                maliAndroid = sdkVer >= Build.VERSION_CODES.M ? 0 : -1;
                            }
                        } else {
                            maliAndroid = sdkVer >= Build.VERSION_CODES.M ? 0 : -1;
                        }
                    }
                    return maliAndroid;

                } else if (glRender.contains("Mali-G72")) {
                    if (isExynos) {
                        maliAndroid = sdkVer >= Build.VERSION_CODES.N ? 1 : 0;
                    } else {
                        if (isArk) {
                            // Below SDK 23 this gives -1, SDK 23 gives 0, and SDK 24 or newer
                            // gives 1.
                            maliAndroid = sdkVer < Build.VERSION_CODES.N ? (sdkVer >= Build.VERSION_CODES.M ? 0 : -1) : 1;
                        } else {
                            maliAndroid = sdkVer < Build.VERSION_CODES.N ? (sdkVer >= Build.VERSION_CODES.M ? 0 : -1) : 1;
                        }
                    }
                    return maliAndroid;
                } else if (glRender.contains("Mali-G7")) {
                    maliAndroid = sdkVer < Build.VERSION_CODES.N ? (sdkVer >= Build.VERSION_CODES.M ? 0 : -1) : 1;
                    return maliAndroid;
                }
            }
        }

        // 其余的 Mali 型号按系统版本分级(6.0 起为 0)
        maliAndroid = sdkVer >= Build.VERSION_CODES.M ? 0 : (sdkVer >= Build.VERSION_CODES.LOLLIPOP ? -1 : -2);
        // Every renderer not claimed above is graded here: 0 from SDK 23, -1 from 21, and -2 below
        // that.
        return maliAndroid;
    }

    //default
    private static int getDefaultRenderLevel(int sdkVer) {
        // Shared SDK-only ladder: SDK 24 or newer gives 0, 21 to 23 gives -1, and below 21 gives
        // -2.
        if (sdkVer >= Build.VERSION_CODES.N) {
            return 0;
        } else if (sdkVer >= Build.VERSION_CODES.LOLLIPOP) {// 5.0
            return -1;
        } else {
            return -2;
        }
    }

    private static int getAdrenoRenderLevel(String glRender, int sdkVer) {
        int level = 0;
        if (glRender.contains("Adreno")) {
            // Tests go from the generation digit down to finer digits. A renderer in the "54"
            // series gets 2 on SDK 24 and 1 on SDK 23. The generation-6 case compares strictly
            // greater than N, so SDK 24 itself gets 0 there.
            if (glRender.contains("Adreno (TM) 2")) {
                // Adreno 200-290
                level = -2;
            } else if (glRender.contains("Adreno (TM) 3")) {
                // Adreno 300-3xx
                if (glRender.contains("Adreno (TM) 30") || glRender.contains("Adreno (TM) 32")) {
                    // Adreno 30x, 32x
                    level = -2;
                } else {
                    // other Adreno 3xx
                    level = -1;
                }
            } else if (glRender.contains("Adreno (TM) 4")) {
                // Adreno 4xx
                level = -1;
            } else if (glRender.contains("Adreno (TM) 5")) {
                // Adreno 5xx
                if (glRender.contains("Adreno (TM) 50")) {
                    // Adreno 50x
                    level = -1;
                } else if (glRender.contains("Adreno (TM) 51")) {
                    // Adreno 51x
                    if (glRender.contains("Adreno (TM) 510")) {
                        // Adreno 510
                        level = -1;
                    } else if (glRender.contains("Adreno (TM) 512")) {
                        // Adreno 512 a5x
                        level = sdkVer >= Build.VERSION_CODES.M ? 0 : -1;
                    } else {
                        // other Adreno 51x
                        level = sdkVer >= Build.VERSION_CODES.M ? 0 : -1;
                    }
                } else if (glRender.contains("Adreno (TM) 53")) {
                    // Adreno 53x
                    level = sdkVer >= Build.VERSION_CODES.M ? 0 : -1;
                } else if (glRender.contains("Adreno (TM) 54")) {
                    // Adreno 54x
                    level = sdkVer >= Build.VERSION_CODES.N ? 2 : 1;
                } else {
                    // Adreno 5xx
                    level = sdkVer >= Build.VERSION_CODES.N ? 0 : -1;
                }
            } else if (glRender.contains("Adreno (TM) 6")) {
                // Adreno 6xx
                level = sdkVer > Build.VERSION_CODES.N ? 1 : (sdkVer >= Build.VERSION_CODES.M ? 0 : -1);
            } else {
                // 未知的 Adreno 型号按系统版本分级
                level = getDefaultRenderLevel(sdkVer);
            }
            // Both callers check the family substring before calling, so with the shown callers
            // the method always returns here.
            return level;
        }

        // Without the family substring, SDK 24 or newer keeps 0 and older SDKs use the default
        // ladder.
        if (sdkVer < Build.VERSION_CODES.N) {
            level = getDefaultRenderLevel(sdkVer);
        }

        return level;
    }

    /**
     * The result has the form "arsdk_", then the 32-hex-digit MD5 of the lowercased address, then
     * "_", then 13 digits. Any exception instead yields "arsdk_" followed by the raw millisecond
     * count.
     */
    public static String generateDeviceId(Context context) {
        String sb = null;
        try {
            String macAddress = getMacAddress(context);
            String updatedTime = String.valueOf(System.currentTimeMillis());
            // updatedTime is cut or zero-padded to 13 characters
            if (updatedTime != null) {
                // Forces a width of 13: a 12-digit value gets one trailing "0", and a 14-digit
                // value loses its last digit.
                if (updatedTime.length() > 13) {
                    updatedTime = updatedTime.substring(0, 13);
                } else if (updatedTime.length() < 13) {
                    StringBuffer updatedTimeSB = new StringBuffer(updatedTime);

                    while (updatedTimeSB.length() < 13) {
                        updatedTimeSB.append("0");
                    }
                    updatedTime = updatedTimeSB.toString();
                }
            } else {
                updatedTime = "0000000000000";
            }

            // A null or empty address is replaced by a fixed placeholder, so every such device
            // hashes to the same middle part and differs only by timestamp.
            sb = "arsdk_" + MD5Utils.string2MD5((TextUtils.isEmpty(macAddress) ? "UU-00-00-00-00-00" : macAddress).toLowerCase()) + "_" + updatedTime;

        } catch (Exception e) {
            sb = "arsdk_" + System.currentTimeMillis();
        }

        return sb;
    }

    /**
     * From SDK 23 the address is read from the network interfaces, and below that from the current
     * Wi-Fi connection info. An empty string is returned when nothing is found.
     */
    public static String getMacAddress(Context context) {
        String macAddress = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0
            try {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                // Every interface with a hardware address gets formatted, but only the one named
                // wlan0 is returned. If no interface has that name, the loop ends and "" is
                // returned.
                while (interfaces.hasMoreElements()) {
                    NetworkInterface ni = interfaces.nextElement();
                    byte[] buf = ni.getHardwareAddress();
                    if (buf == null || buf.length == 0) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : buf) {
                        // Each byte becomes two uppercase hex digits and a colon, and the trailing
                        // colon is then removed, so bytes 0x0A and 0xFF give "0A:FF".
                        sb.append(String.format("%02X:", b));
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    if ("wlan0".equals(ni.getName())) {
                        return sb.toString();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while scanning the interfaces yields "".
                return macAddress;
            }
        } else {
            WifiManager wifiManager = (WifiManager) context
                    .getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                // The value is returned as read; generateDeviceId treats null and empty alike.
                macAddress = info.getMacAddress();
            }
        }

        return macAddress;
    }

    /**
     * Tag for the error log written if reading the SDK level fails.
     */
    private static final String TAG = "DeviceUtils";
}
