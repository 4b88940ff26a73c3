/*
 * Flattens each kind of vip in a user's login response into one "status,surplus" string, and
 * splits such strings back. It also turns the vip list into JSON and back with Gson. Missing data
 * becomes empty text when writing and null when reading.
 */
package deps.ext.psdk.base.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.List;

/**
 * The vip columns of PsdkContentProvider's user row: a vip's status and surplus travel as one
 * "status,surplus" value, and the vip list as JSON.
 */
public class VipHelper {
    private static final String SEPARATOR = ",";

    public static String getStatusAndSurplus(UserInfo userInfo) {
        UserInfo.LoginResponse response = userInfo.getLoginResponse();
        // A null login response or vip yields ",", so the value always holds a separator.
        return join(response != null ? response.vip : null);
    }

    public static String getTennisStatusAndSurplus(UserInfo userInfo) {
        UserInfo.LoginResponse response = userInfo.getLoginResponse();
        return join(response != null ? response.tennisVip : null);
    }

    public static String getFunStatusAndSurplus(UserInfo userInfo) {
        UserInfo.LoginResponse response = userInfo.getLoginResponse();
        return join(response != null ? response.funVip : null);
    }

    public static String getSportStatusAndSurplus(UserInfo userInfo) {
        UserInfo.LoginResponse response = userInfo.getLoginResponse();
        return join(response != null ? response.sportVip : null);
    }

    public static String parseVipStatus(String statusAndSurplus) {
        return part(statusAndSurplus, 0);
    }

    public static String parseVipSurplus(String statusAndSurplus) {
        return part(statusAndSurplus, 1);
    }

    public static String serializeVipList(List<UserInfo.VipListBean> vipList) {
        // A null list is stored as "", which parseVipList reads back as null.
        return vipList == null ? "" : new Gson().toJson(vipList);
    }

    public static List<UserInfo.VipListBean> parseVipList(String json) {
        // Null or empty text and JSON that Gson cannot parse both give null, so callers must
        // handle null rather than an empty list.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<List<UserInfo.VipListBean>>() {}.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static String join(UserInfo.Vip vip) {
        if (vip == null) {
            return SEPARATOR;
        }
        // Example: status "1" and surplus "30" give "1,30", and a null surplus gives "1,". A comma
        // inside a value splits it on reading, so status "a,b" with surplus "30" reads back as
        // status "a" and surplus "b".
        return (vip.status == null ? "" : vip.status) + SEPARATOR + (vip.surplus == null ? "" : vip.surplus);
    }

    private static String part(String statusAndSurplus, int index) {
        if (statusAndSurplus == null) {
            return null;
        }
        // The -1 limit keeps trailing empty parts: "1," splits to ["1", ""], so the surplus reads
        // as "" rather than null.
        String[] parts = statusAndSurplus.split(SEPARATOR, -1);
        // Text with no comma, such as "1", has one part, so the surplus index returns null.
        return index < parts.length ? parts[index] : null;
    }
}
