/*
 * Shares the current passport user between processes as a single-row cursor and turns that row
 * back into a UserInfo. query fills one row from PassportApi2.user(), putting each value into an
 * array slot whose index is a position in TABLE_COLUMNS; getUserInfo queries the URI built from
 * the package name plus ".qypassportsdk" through the ContentResolver, and cursor2User reads the
 * first row back by looking up the same column names. TABLE_COLUMNS is therefore the schema both
 * directions rely on, and the VipHelper pairs used to serialize and parse VIP status, surplus and
 * the VIP list must stay inverse to each other. The insert, update, delete and getType methods do
 * nothing and return null or 0.
 */
package com.iqiyi.passportsdk.internal.ipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.iqiyi.passportsdk.PassportLazyInitializer;
import com.iqiyi.passportsdk.model.UserInfo;

import deps.ext.psdk.base.helper.VipHelper;
import app.util.CommonUtils2;
import app.util.ExceptionLogger;
import deps.ext.psdk.base.utils.ProviderErrorReporter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.velreren.basecore.db.QiyiContentProvider;

import passport.core.PassportApi2;

public class PsdkContentProvider extends ContentProvider {

    /**
     * SimpleDateFormat is not thread-safe and query can run on several binder threads, so every
     * use in query holds this object's lock.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs,
                        String sortOrder) {
        // The cursor always carries all TABLE_COLUMNS names, even when no row is added.
        MatrixCursor matrixCursor = new MatrixCursor(TABLE_COLUMNS);
        // Lazy init is attempted once; if the passport module still reports no init, the caller
        // gets a cursor with columns but no rows, which getUserInfo turns into a blank UserInfo.
        if (!PassportLazyInitializer.isInit) {
            PassportLazyInitializer.lazyInit();
            if (!PassportLazyInitializer.isInit) {
                //依赖方不依赖 Passport 模块
                Log.e("PB--->", "no passport module");
                return matrixCursor;
            }
        }
        UserInfo userInfo = PassportApi2.user();
        // One slot per column, 62 in all; slots query never writes stay null, among them 14 to 17
        // and the status and surplus slots 34, 35, 43, 44, 52 and 53.
        Object[] data = new Object[TABLE_COLUMNS.length];
        // The row id is always 1 because the cursor only ever holds one row.
        data[0] = 1;
        data[1] = userInfo.getUserAccount();
        // Column 2 holds the combined status-and-surplus string from VipHelper; cursor2User splits
        // it back with parseVipStatus and parseVipSurplus.
        String status = setStatusAndSurplus(userInfo);
        data[2] = status;
        data[3] = userInfo.getCurrentDayDownloadCount();
        data[20] = userInfo.getAreaCode();
        data[21] = userInfo.getLastIcon();
        // Phone and email are first taken from UserInfo; when a login response exists, slots 18
        // and 27 are overwritten with its phone and email.
        data[18] = userInfo.getUserPhoneNum();
        data[27] = userInfo.getUserEmail();
        UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
        if (loginResponse != null) {
            data[4] = loginResponse.getUserId();
            data[5] = loginResponse.uname;
            data[6] = loginResponse.cookie_qencry;
            data[10] = loginResponse.icon;
            data[18] = loginResponse.phone;
            data[31] = loginResponse.area_code;
            data[19] = loginResponse.activated;
            data[23] = loginResponse.bind_type;
            data[24] = loginResponse.birthday;
            data[25] = loginResponse.accountType;
            data[26] = loginResponse.city;
            data[27] = loginResponse.email;
            data[28] = loginResponse.gender;
            data[29] = loginResponse.province;
            data[30] = loginResponse.self_intro;
            // Each VIP tier is filled only when its object exists, so a missing tier leaves its
            // whole block of slots null.
            if (loginResponse.vip != null) {
                data[7] = loginResponse.vip.deadline;
                data[11] = loginResponse.vip.code;
                data[12] = loginResponse.vip.v_type;
                data[13] = loginResponse.vip.type;
                data[22] = loginResponse.vip.level;
            }
            if (loginResponse.tennisVip != null) {
                data[32] = loginResponse.tennisVip.v_type;
                data[33] = loginResponse.tennisVip.type;
                data[36] = loginResponse.tennisVip.level;
                data[37] = loginResponse.tennisVip.autoRenew;
                data[38] = loginResponse.tennisVip.deadline;
                data[39] = loginResponse.tennisVip.code;
                // Tennis, fun and sport tiers each store their combined status-and-surplus string
                // in one slot (40, 49 and 58), which cursor2User parses back the same way as
                // column 2.
                data[40] = setTennisStatusAndSurplus(userInfo);
            }
            if (loginResponse.funVip != null) {
                data[41] = loginResponse.funVip.v_type;
                data[42] = loginResponse.funVip.type;
                data[45] = loginResponse.funVip.level;
                data[46] = loginResponse.funVip.autoRenew;
                data[47] = loginResponse.funVip.deadline;
                data[48] = loginResponse.funVip.code;
                data[49] = setFunStatusAndSurplus(userInfo);
            }
            if (loginResponse.sportVip != null) {
                data[50] = loginResponse.sportVip.v_type;
                data[51] = loginResponse.sportVip.type;
                data[54] = loginResponse.sportVip.level;
                data[55] = loginResponse.sportVip.autoRenew;
                data[56] = loginResponse.sportVip.deadline;
                data[57] = loginResponse.sportVip.code;
                data[58] = setSportStatusAndSurplus(userInfo);
            }
            // The VIP list is stored as one string so it fits a single cell; cursor2User rebuilds
            // it with VipHelper.parseVipList.
            data[59] = VipHelper.serializeVipList(loginResponse.mVipList);
            data[60] = loginResponse.ptid;
            data[61] = loginResponse.agenttype;
        }
        // The user status travels as its enum ordinal, and cursor2User indexes
        // USER_STATUS.values() with it, so both sides need the same constant order.
        data[8] = userInfo.getUserStatus().ordinal();

        synchronized (dateFormat) {
            // Column 9 holds the time of this query formatted as yyyy-MM-dd HH:mm:ss, not a value
            // taken from the user.
            data[9] = dateFormat.format(new java.util.Date());
        }
        matrixCursor.addRow(data);
        return matrixCursor;
    }

    private static String getVipStatus(String status) {
        return VipHelper.parseVipStatus(status);
    }

    private static String getVipSurplus(String status) {
        return VipHelper.parseVipSurplus(status);
    }

    /**
     * These helpers only return VipHelper's combined status-and-surplus string for one tier; query
     * stores each result in that tier's status slot.
     */
    private static String setFunStatusAndSurplus(UserInfo userInfo) {
        return VipHelper.getFunStatusAndSurplus(userInfo);
    }

    private static String setSportStatusAndSurplus(UserInfo userInfo) {
        return VipHelper.getSportStatusAndSurplus(userInfo);
    }

    private static String setStatusAndSurplus(UserInfo userInfo) {
        return VipHelper.getStatusAndSurplus(userInfo);
    }

    private static String setTennisStatusAndSurplus(UserInfo userInfo) {
        return VipHelper.getTennisStatusAndSurplus(userInfo);
    }

    /**
     * Never returns null: a SecurityException on the query, a null cursor, a cursor with no rows
     * or a failure while reading all yield the freshly created blank UserInfo.
     */
    public static UserInfo getUserInfo() {

        UserInfo userInfo = new UserInfo();

        Uri qiyi_uri = Uri.parse("content://" + PassportApi2.app().getPackageName() + ".qypassportsdk");
        Cursor cursor = null;
        try {
            cursor = PassportApi2.app().getContentResolver().query(qiyi_uri, null, null, null, null);
        } catch (SecurityException e) {
            ExceptionLogger.logException(e);
            ProviderErrorReporter.report(CommonUtils2.getCurrentProcessName(PassportApi2.app()), "SecurityException");
            return userInfo;
        }
        String currentProcessName = CommonUtils2.getCurrentProcessName(PassportApi2.app());
        if (cursor != null) {
            try {
                // Only the first row is read, matching the single row query adds.
                if (cursor.moveToNext()) {
                    //获取游标中的数据
                    userInfo = cursor2User(cursor);
                }
            } catch (NullPointerException e) {
                ExceptionLogger.logException(e);
                ProviderErrorReporter.report(currentProcessName, "NullPointerException");
            } catch (SecurityException e) {
                ExceptionLogger.logException(e);
                ProviderErrorReporter.report(currentProcessName, "SecurityException");
            } catch (RuntimeException e) {
                ExceptionLogger.logException(e);
                ProviderErrorReporter.report(currentProcessName, "RuntimeException");
            } finally {
                // The cursor is closed whether or not reading succeeded.
                cursor.close();
            }
        } else {
            // With no cursor, each provider readiness check that fails is reported separately, and
            // the blank UserInfo is still returned.
            if (!QiyiContentProvider.isTableInited(qiyi_uri)) {
                ProviderErrorReporter.report(currentProcessName, "isTableInited false");
            }
            if (!QiyiContentProvider.isQiyiContentProviderInited()) {
                ProviderErrorReporter.report(currentProcessName, "isQiyiContentProviderInited false");
            }
        }
        return userInfo;
    }

    /**
     * Builds the UserInfo from the current row, always creating a LoginResponse and all four VIP
     * objects even when their cells are null, unlike query, which skips absent parts.
     */
    private static UserInfo cursor2User(Cursor cursor) {
        UserInfo info = new UserInfo();
        if (cursor != null) {
            UserInfo.LoginResponse loginResponse;
            // The auth value comes from the cookie_qencry column, which is also read into
            // loginResponse.cookie_qencry below.
            info.setAuth(cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[6])));
            info.setAreaCode(cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[20])));
            info.setUserPhoneNum(cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[18])));
            info.setUserEmail(cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[27])));
            info.setLastIcon(cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[21])));
            info.setUserAccount(cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[1])));
            info.setCurrentDayDownloadCount(cursor.getInt(cursor.getColumnIndex(TABLE_COLUMNS[3])));
            // Maps the stored ordinal back to the enum; an index outside values() throws, and
            // getUserInfo catches that as a RuntimeException.
            UserInfo.USER_STATUS userStatus = UserInfo.USER_STATUS.values()[
                    cursor.getInt(cursor.getColumnIndex(TABLE_COLUMNS[8]))];
            info.setUserStatus(userStatus);
            loginResponse = new UserInfo.LoginResponse();
            info.setLoginResponse(loginResponse);
            loginResponse.setUserId(cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[4])));
            loginResponse.uname = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[5]));
            loginResponse.cookie_qencry = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[6]));
            loginResponse.icon = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[10]));
            loginResponse.phone = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[18]));
            loginResponse.area_code = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[31]));
            loginResponse.activated = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[19]));
            loginResponse.bind_type = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[23]));
            loginResponse.birthday = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[24]));
            loginResponse.accountType = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[25]));
            loginResponse.city = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[26]));
            loginResponse.email = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[27]));
            loginResponse.gender = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[28]));
            loginResponse.province = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[29]));
            loginResponse.self_intro = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[30]));
            loginResponse.vip = new UserInfo.Vip();
            loginResponse.vip.deadline = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[7]));
            loginResponse.vip.code = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[11]));
            loginResponse.vip.v_type = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[12]));
            loginResponse.vip.type = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[13]));
            // Status and surplus are both parsed out of the same column 2 string that query filled
            // from VipHelper.getStatusAndSurplus.
            loginResponse.vip.status = getVipStatus(cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[2])));
            loginResponse.vip.surplus = getVipSurplus(cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[2])));
            loginResponse.vip.level = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[22]));

            loginResponse.tennisVip = new UserInfo.TennisVip();
            loginResponse.tennisVip.v_type = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[32]));
            loginResponse.tennisVip.type = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[33]));
            loginResponse.tennisVip.status = getVipStatus(cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[40])));
            loginResponse.tennisVip.surplus = getVipSurplus(cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[40])));
            loginResponse.tennisVip.level = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[36]));
            loginResponse.tennisVip.autoRenew = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[37]));
            loginResponse.tennisVip.deadline = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[38]));
            loginResponse.tennisVip.code = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[39]));

            loginResponse.funVip = new UserInfo.FunVip();
            loginResponse.funVip.v_type = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[41]));
            loginResponse.funVip.type = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[42]));
            loginResponse.funVip.status = getVipStatus(cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[49])));
            loginResponse.funVip.surplus = getVipSurplus(cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[49])));
            loginResponse.funVip.level = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[45]));
            loginResponse.funVip.autoRenew = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[46]));
            loginResponse.funVip.deadline = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[47]));
            loginResponse.funVip.code = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[48]));

            loginResponse.sportVip = new UserInfo.SportVip();
            loginResponse.sportVip.v_type = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[50]));
            loginResponse.sportVip.type = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[51]));
            loginResponse.sportVip.status = getVipStatus(cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[58])));
            loginResponse.sportVip.surplus = getVipSurplus(cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[58])));
            loginResponse.sportVip.level = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[54]));
            loginResponse.sportVip.autoRenew = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[55]));
            loginResponse.sportVip.deadline = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[56]));
            loginResponse.sportVip.code = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[57]));

            loginResponse.mVipList = VipHelper.parseVipList(
                    cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[59])));
            loginResponse.ptid = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[60]));
            loginResponse.agenttype = cursor.getString(cursor.getColumnIndex(TABLE_COLUMNS[61]));
        }
        return info;
    }

    /**
     * Column positions are the indices query and cursor2User use, so inserting or removing a name
     * shifts every later index on both sides; there are 62 names, indices 0 to 61.
     */
    protected static final String[] TABLE_COLUMNS = {"id", "userAccount", "userPwd", "currentDayDownloadCount",
            "uid", "uname", "cookie_qencry", "deadline", "is_login", "update_time", "icon",
            "vip_code", "vip_type", "type", "vipstatus", "surplus", "etc1", "etc2", "phone", "activated",
            "mLastAreaCode", "mLastIcon", "vip_level", "bind_type", "birthday", "accountType", "city", "email",
            "gender", "province", "self_intro", "area_code",

            // Tennis
            "tennis_vip_type", "tennis_type",
            "tennis_vip_status", "tennis_surplus",
            "tennis_vip_level", "tennis_vip_autoRenew", "tennis_vip_deadline",
            "tennis_vip_code",
            "tennisPwd",

            // Fun
            "fun_vip_type", "fun_type", "fun_vip_status", "fun_surplus",
            "fun_vip_level", "fun_vip_autoRenew", "fun_vip_deadline",
            "fun_vip_code",
            "funPwd",

            // Sports
            "sport_vip_type", "sport_type",
            "sport_vip_status", "sport_surplus",
            "sport_vip_level", "sport_vip_autoRenew",
            "sport_vip_deadline", "sport_vip_code",
            "sportsPwd",
            // VIP 列表
            "new_vip_list",
            "user_ptid",
            "user_agenttype",
    };

}
