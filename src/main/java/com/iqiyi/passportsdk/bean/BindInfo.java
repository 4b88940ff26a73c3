package com.iqiyi.passportsdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A third-party account's bind state (type 29 WeChat, 4 QQ), with the tokens of the last bind and
 * unbind checks.
 */
public class BindInfo {
    public static List<BindInfo> sBindInfos = new ArrayList<>();
    public static String sBindToken;
    public static String sUnBindToken;

    public int type;
    public boolean isBind;
    public String nickname;

    public static void modifyState(int type, boolean isBind) {
        for (BindInfo info : sBindInfos) {
            if (info.type == type) {
                info.isBind = isBind;
            }
        }
    }
}
