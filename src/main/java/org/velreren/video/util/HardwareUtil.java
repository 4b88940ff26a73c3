/*
 * Gathers hardware and environment facts as strings for the iqid request: memory and storage
 * totals in bytes, screen size, CPU ABI, time zone, and MD5 digests of the sensor list and of
 * /proc/cpuinfo. readCpuInfo serves both the whole-file digest and the single-field lookup.
 */
package org.velreren.video.util;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.TimeZone;

import org.velreren.video.security.MD5Util;

/**
 * Hardware facts collected for the iqid request.
 */
public final class HardwareUtil {
    private HardwareUtil() {
    }

    public static String getTotalMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // totalMem is in bytes, so a 4 GiB device gives "4294967296".
        return String.valueOf(info.totalMem);
    }

    public static String getSensorsMd5(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        List<Sensor> sensors = manager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor sensor : sensors) {
            // Name and vendor are joined per sensor, each pair ending in ';', in the order the
            // system lists them, so a change in that order changes the digest; an empty list
            // hashes the empty string.
            builder.append(sensor.getName()).append(sensor.getVendor()).append(';');
        }
        return MD5Util.md5(builder.toString());
    }

    public static String getCpuInfoMd5() {
        return MD5Util.md5(readCpuInfo(null));
    }

    public static String getCpuHardware() {
        // Returns the text after the colon of the first line starting with "Hardware", trimmed, so
        // "Hardware\t: X" yields "X"; without such a line the result is "".
        return readCpuInfo("Hardware");
    }

    /** The whole of /proc/cpuinfo, or the value of its line named key. */
    private static String readCpuInfo(String key) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // A null key copies every line with its newline, giving the whole file for
                // hashing.
                if (key == null) {
                    builder.append(line).append('\n');
                } else if (line.startsWith(key)) {
                    int colon = line.indexOf(':');
                    return colon >= 0 ? line.substring(colon + 1).trim() : "";
                }
            }
        } catch (IOException e) {
            // On a read or open error, the text gathered so far is returned; in key mode nothing
            // is ever appended, so that is always "".
            return builder.toString();
        } finally {
            FileUtil.closeQuietly(reader);
        }
        return builder.toString();
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width comes first in the current orientation, for example "1080*2340" in portrait.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getTotalStorage(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Total size of the data partition in bytes: block count times block size, both as long,
        // so the product does not overflow int.
        return String.valueOf(stat.getBlockCountLong() * stat.getBlockSizeLong());
    }

    public static String getCpuAbi() {
        // The first entry of SUPPORTED_ABIS is the device's preferred ABI.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getTimeZoneName() {
        return TimeZone.getDefault().getID();
    }
}
