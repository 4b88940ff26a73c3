/*
 * Builds a device identifier from a hashed MAC address plus the current time, and reads that MAC
 * address. getArDeviceId calls getMacAddress, lowercases the result, hashes it with Md5Util and
 * appends a 13-character millisecond timestamp. The same device therefore gets a different id on
 * each call.
 */
package app.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceIdUtil {

    public static String getArDeviceId(Context context){
        try {
            String macstr = getMacAddress(context);
            String time = null;
            long tim = System.currentTimeMillis();
            time = String.valueOf(tim);
            if (time != null) {
                // Forces the timestamp to exactly 13 characters, truncating it or padding it on
                // the right with zeros. Current epoch milliseconds already have 13 digits.
                if (time.length() > 13) {
                    time = time.substring(0, 13);
                } else if (time.length() < 13) {
                    StringBuffer buffer = new StringBuffer(time);
                    while (buffer.length() < 13) {
                        buffer.append("0");
                    }
                    time = buffer.toString();
                }
            } else {
                time = "0000000000000";
            }

            // An empty MAC falls back to a fixed placeholder, so every device without a readable
            // MAC shares the same hash part.
            if (TextUtils.isEmpty(macstr)) {
                macstr = "UU-00-00-00-00-00";
            }
            macstr = macstr.toLowerCase();
            macstr = Md5Util.md5(macstr);
            return "arsdk_"+macstr+"_"+time;
        }catch (Exception e){
            // Any failure yields an id with no hash part, only the prefix and the raw millisecond
            // time.
            return "arsdk_"+System.currentTimeMillis();
        }
    }

    public static String getMacAddress(Context context) {
        String macAddress = "";

        // From Android 6.0 on, the address is read from the network interfaces instead of from
        // WifiManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    {
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null || macBytes.length == 0) {
                            continue;
                        }

                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte becomes two uppercase hex digits followed by a colon; the
                            // trailing colon is removed below.
                            res1.append(String.format("%02X:", b));
                        }

                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        String temp = res1.toString();
                        // Only the wlan0 interface is returned; if no interface matches, the
                        // result is the empty string.
                        if ("wlan0".equals(nif.getName())) {
                            return temp;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return macAddress;
        }

        // Before 6.0, the address comes from the current Wi-Fi connection info.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
       if (wifiInfo != null) {
            macAddress = wifiInfo.getMacAddress();
        }
        return macAddress;
    }

}
