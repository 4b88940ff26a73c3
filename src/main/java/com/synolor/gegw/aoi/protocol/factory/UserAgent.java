/*
 * Holds the parts of a semicolon-separated key=value client description and converts it to and
 * from that text. Version parts are written and read as hexadecimal.
 */
package com.synolor.gegw.aoi.protocol.factory;

public class UserAgent {
    int AOIP_1;
    int AOIP_2;
    /**
     * The value -1 marks the third version part as absent, so toString writes only two parts.
     */
    int AOIP_3 = -1;
    String OS;
    String DEV;
    int SCREEN_Width;
    int SCREEN_Height;
    /**
     * A value of 0 means unset, and toString then omits COLOR.
     */
    int COLOR;
    String IMEI;
    String UNI_TOKEN;

    /**
     * The header form getUAfromString reads: "AOIP=1.1.0;OS=...;DEV=...;SCREEN=w*h", then COLOR,
     * IMEI and UNI_TOKEN where set.
     */
    @Override
    public String toString() {
        // Version parts are written in hex, so AOIP_1 = 1 and AOIP_2 = 16 give AOIP=1.10.
        StringBuilder sb = new StringBuilder("AOIP=").append(Integer.toHexString(AOIP_1)).append('.')
                .append(Integer.toHexString(AOIP_2));
        if (AOIP_3 != -1) {
            sb.append('.').append(Integer.toHexString(AOIP_3));
        }
        sb.append(";OS=").append(OS).append(";DEV=").append(DEV)
                .append(";SCREEN=").append(SCREEN_Width).append('*').append(SCREEN_Height);
        if (COLOR != 0) {
            sb.append(";COLOR=").append(COLOR);
        }
        if (IMEI != null) {
            sb.append(";IMEI=").append(IMEI);
        }
        if (UNI_TOKEN != null) {
            sb.append(";UNI_TOKEN=").append(UNI_TOKEN);
        }
        return sb.toString();
    }

    /**
     * Unknown keys are ignored, a repeated key keeps its last value, and a known key whose entry
     * has no = throws ArrayIndexOutOfBoundsException.
     */
    public static UserAgent getUAfromString(String uaStr) {
        String[] allProperty = uaStr.split(";");
        UserAgent ua = new UserAgent();
        for (int ii = 0; ii < allProperty.length; ii++) {
            String[] valuePair = allProperty[ii].split("=");
            if ("AOIP".equals(valuePair[0])) {
                String[] aoipVersions = valuePair[1].split("\\.");
                // A third dotted part, if present, sets AOIP_3, and any parts after it are
                // ignored. A single undotted token needs at least four hex digits: "5010" gives
                // AOIP_1 0x50 = 80 and AOIP_2 0x10 = 16, which toString later writes back as
                // 50.10.
                if (aoipVersions != null && aoipVersions.length >= 3) {
                    ua.AOIP_1 = Integer.parseInt(aoipVersions[0], 16);
                    ua.AOIP_2 = Integer.parseInt(aoipVersions[1], 16);
                    ua.AOIP_3 = Integer.parseInt(aoipVersions[2], 16);
                } else if (aoipVersions != null && aoipVersions.length == 2) {
                    ua.AOIP_1 = Integer.parseInt(aoipVersions[0], 16);
                    ua.AOIP_2 = Integer.parseInt(aoipVersions[1], 16);
                }
                // AOIP为 5010 类型
                else {
                    // 取前两位 50
                    ua.AOIP_1 = Integer.parseInt(aoipVersions[0].substring(0, 2), 16);
                    // 取后两位 10
                    ua.AOIP_2 = Integer.parseInt(aoipVersions[0].substring(2, 4), 16);
                }
            } else if ("OS".equals(valuePair[0])) {
                ua.OS = valuePair[1];
            } else if ("DEV".equals(valuePair[0])) {
                ua.DEV = valuePair[1];
            } else if ("SCREEN".equals(valuePair[0])) {
                // SCREEN must hold width*height in decimal; a value without * throws
                // ArrayIndexOutOfBoundsException.
                String[] screen = valuePair[1].split("\\*");
                ua.SCREEN_Width = Integer.parseInt(screen[0]);
                ua.SCREEN_Height = Integer.parseInt(screen[1]);
            } else if ("COLOR".equals(valuePair[0])) {
                ua.COLOR = Integer.parseInt(valuePair[1]);
            } else if ("IMEI".equals(valuePair[0])) {
                ua.IMEI = valuePair[1];
            } else if ("UNI_TOKEN".equals(valuePair[0])) {
                ua.UNI_TOKEN = valuePair[1];
            }
        }
        return ua;
    }
}
