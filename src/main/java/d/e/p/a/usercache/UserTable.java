/*
 * Stores one signed-in user in the user_tbl SQLite table behind the app's shared content provider,
 * and reads that user back. insertUser turns a UserInfo into ContentValues through toContentValues
 * and inserts them through the app ContentResolver. queryLatestUser reads the row with the newest
 * update_time and rebuilds the UserInfo with fromCursor. The COLUMNS array is the shared map that
 * both directions index by number, and onCreate and onUpgrade keep the table's real columns in
 * step with it. Account, phone and email are AES-encrypted on write and decrypted on read only
 * when the stored data version matches. Each membership's status and surplus share one
 * comma-joined column, and the VIP list is kept as a JSON array string.
 */
package d.e.p.a.usercache;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import passport.core.PassportApi2;
import org.velreren.video.security.AESUtil;
import app.util.CommonUtils2;
import app.util.ExceptionLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.bizlog.BLog;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.db.QiyiContentProvider;

/**
 * Table definition registered with the content provider, which gets the create SQL, upgrade SQL
 * and update selection from it; static helpers convert between UserInfo and table rows.
 */
public class UserTable implements QiyiContentProvider.ITable {

    /**
     * Log tag passed to every ExceptionLogger and BLog call in this class.
     */
    protected static final String TAG = "e";
    /**
     * Every method addresses these names by array position, so entries may only be appended:
     * inserting or reordering one shifts every COLUMNS[n] reference in toContentValues, fromCursor
     * and onUpgrade. toContentValues writes a packed "status,surplus" string into indices 2, 31,
     * 41 and 50, one for each of the main, tennis, fun and sport memberships.
     */
    private static final String[] COLUMNS = new String[] {
            /*0*/"id",
            /*1*/"userAccount",
            /*2*/"userPwd",
            /*3*/"currentDayDownloadCount",
            /*4*/"uid",
            /*5*/"uname",
            /*6*/"cookie_qencry",
            /*7*/"deadline",
            /*8*/"is_login",
            /*9*/"update_time",
            /*10*/"icon",
            /*11*/"vip_code",
            /*12*/"vip_type",
            /*13*/"type",
            /*14*/"vipstatus",
            /*15*/"surplus",
            /*16*/"etc1",
            /*17*/"etc2",
            /*18*/"phone",
            /*19*/"area_code",
            /*20*/"vip_level",
            /*21*/"email",
            /*22*/"autoRenew",

            //以下是网球会员相关字段
            /*23*/"tennis_vip_type",// tennis_vip_type
            /*24*/"tennis_type",// tennis_type
            /*25*/"tennis_vip_status",// tennis_status
            /*26*/"tennis_surplus",// tennis_surplus
            /*27*/"tennis_vip_level",// tennis_level
            /*28*/"tennis_vip_autoRenew",// tennis_autoRenew
            /*29*/"tennis_vip_deadline",// tennis_deadline
            /*30*/"tennis_vip_code",// tennis_code
            /*31*/"tennisPwd",// tennisStatusAndSurplus
            /*32*/"gender",// gender
            /*33*/"fun_vip_type",// fun_vip_type
            /*34*/"fun_type",// fun_type
            /*35*/"fun_vip_status",// fun_vip_status
            /*36*/"fun_surplus",// fun_surplus
            /*37*/"fun_vip_level",// fun_vip_level
            /*38*/"fun_vip_autoRenew",// fun_vip_autoRenew
            /*39*/"fun_vip_deadline",// fun_vip_deadline
            /*40*/"fun_vip_code",// fun_vip_code
            /*41*/"funPwd",// funStatusAndSurplus
            /*42*/"sport_vip_type",// sport_vip_type
            /*43*/"sport_type",// sport_type
            /*44*/"sport_vip_status",// sport_vip_status
            /*45*/"sport_surplus",// sport_surplus
            /*46*/"sport_vip_level",// sport_vip_level
            /*47*/"sport_vip_autoRenew",// sport_vip_autoRenew
            /*48*/"sport_vip_deadline",// sport_vip_deadline
            /*49*/"sport_vip_code",// sport_vip_code
            /*50*/"sportPwd",// sportStatusAndSurplus

            //调整新增DB字段
            /*51*/"dbDataVersion",
            /*52*/"new_vip_data_list",
            /*53*/"user_pitd",
            /*54*/"user_agenttype",
            /*55*/"province",
            /*56*/"city"
    };

    private final Context context;

    /**
     * Registers this instance under user_tbl, the same name that getTableUri resolves in
     * insertUser and queryLatestUser, so the two strings must stay equal.
     */
    public UserTable(Context context){
        this.context = context;
        QiyiContentProvider.register(context, "user_tbl", this);
    }

    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.BaseDBHelper dbHelper) {
        // Fresh installs get every column in one statement. This list must name the same columns
        // as COLUMNS and as the sum of onUpgrade's additions, or fromCursor's getColumnIndex
        // lookups will see different tables on new and on upgraded databases.
        // currentDayDownloadCount, is_login and dbDataVersion are integers, update_time is
        // datetime, and the rest are text.
        dbHelper.execSQL(db, "create table user_tbl(" +
                "id integer primary key, " +
                "userAccount text, " +
                "userPwd text, " +
                "currentDayDownloadCount integer, " +
                "uid text, " +
                "uname text, " +
                "cookie_qencry text," +
                "deadline text," +
                "is_login integer, " +
                "update_time datetime," +
                "icon text," +
                "vip_code text," +
                "vip_type text," +
                "type text," +
                "vipstatus text," +
                "surplus text," +
                "etc1 text," +
                "etc2 text," +
                "phone text," +
                "area_code text," +
                "vip_level text," +
                "email text," +
                "autoRenew text," +
                "tennis_vip_type text," +
                "tennis_type text," +
                "tennis_vip_status text," +
                "tennis_surplus text," +
                "tennis_vip_level text," +
                "tennis_vip_autoRenew text," +
                "tennis_vip_deadline text," +
                "tennis_vip_code text," +
                "tennisPwd text," +
                "gender text," +
                "fun_vip_type text," +
                "fun_type text," +
                "fun_vip_status text," +
                "fun_surplus text," +
                "fun_vip_level text," +
                "fun_vip_autoRenew text," +
                "fun_vip_deadline text," +
                "fun_vip_code text," +
                "funPwd text," +
                "sport_vip_type text," +
                "sport_type text," +
                "sport_vip_status text," +
                "sport_surplus text," +
                "sport_vip_level text," +
                "sport_vip_autoRenew text," +
                "sport_vip_deadline text," +
                "sport_vip_code text," +
                "sportPwd text," +
                "dbDataVersion integer," +
                "new_vip_data_list text," +
                "user_pitd text," +
                "user_agenttype text," +
                "province text," +
                "city text);"
        );
    }

    /**
     * Each block tests oldVersion <= N instead of a range, so an old database runs every later
     * block in ascending order. For example, oldVersion 80 skips the blocks up to 79, then adds
     * the sport columns (83), dbDataVersion (86), the three columns for 99, and province and city
     * (100). An SQLException inside a block is logged instead of thrown, and the method moves on
     * to the next block.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.AppAdapter.BaseDBHelper dbHelper) {
        if(oldVersion <= 50){
            try{
                // Adds phone, index 18; toContentValues stores it encrypted.
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[18] + " text");
            }catch(SQLException e){
                ExceptionLogger.logException(TAG, e);
                BLog.log("PASSPORT", TAG, "alter table" + "user_tbl" + " error!");
            }
        }
        if(oldVersion <= 51){
            try{
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[19] + " text");
            }catch(SQLException e){
                ExceptionLogger.logException(TAG, e);
                BLog.log("PASSPORT", TAG, "alter table" + "user_tbl" + " error!");
            }
        }
        if(oldVersion <= 64){
            try{
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[20] + " text");
            }catch(SQLException e){
                ExceptionLogger.logException(TAG, e);
                BLog.log("PASSPORT", TAG, "alter table" + "user_tbl" + " error!");
            }
        }
        if (oldVersion <= 71) {
            //Add email and autoRenew
            try {
                // Email, index 21, is also encrypted by toContentValues; autoRenew, index 22,
                // holds the main membership's auto-renew value.
                dbHelper.execSQL(db, "alter table user_tbl"
                        + " add column " + COLUMNS[21] + " text");
                dbHelper.execSQL(db, "alter table user_tbl"
                        + " add column " + COLUMNS[22] + " text");
            } catch (SQLException e) {
                ExceptionLogger.logException(TAG, e);
                BLog.log("PASSPORT", TAG, "alter table" + "user_tbl" + " error!");
            }
        }
        if (oldVersion <= 73) {
            //Add user tennis info columns.
            try {
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[23] + " text");//tennis_vip_type
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[24] + " text");//tennis_type
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[25] + " text");//tennis_status
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[26] + " text");//tennis_surplus
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[27] + " text");//tennis_level
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[28] + " text");//tennis_autoRenew
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[29] + " text");//tennis_deadline
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[30] + " text");//tennis_code
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[31] + " text");//tennisStatusAndSurplus
            } catch (SQLException e) {
                ExceptionLogger.logException(TAG, e);
                BLog.log("PASSPORT", TAG, "alter table" + "user_tbl" + " error!");
            }
        }

        if (oldVersion <= 77) {
            try {
                // Adds gender, index 32, filled from the login response.
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[32] + " text");
            }catch (SQLException e) {
                ExceptionLogger.logException(TAG, e);
                BLog.log("PASSPORT", TAG, "alter table" + "user_tbl" + " error!");
            }
        }

        //Add user fun vip info columns.
        if (oldVersion <= 79) {
            try {
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[33] + " text");//fun_vip_type
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[34] + " text");//fun_type
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[35] + " text");//fun_vip_status
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[36] + " text");//fun_surplus
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[37] + " text");//fun_vip_level
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[38] + " text");//fun_vip_autoRenew
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[39] + " text");//fun_vip_deadline
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[40] + " text");//fun_vip_code
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[41] + " text");//fun_statusAndSurplus
            } catch (SQLException e) {
                ExceptionLogger.logException(TAG, e);
                BLog.log("PASSPORT", TAG, "alter table for fun" + "user_tbl" + " error!");
            }
        }

        //Add user sport vip info columns.
        if (oldVersion <= 83) {
            try {
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[42] + " text");//sport_vip_type
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[43] + " text");//sport_type
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[44] + " text");//sport_vip_status
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[45] + " text");//sport_surplus
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[46] + " text");//sport_vip_level
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[47] + " text");//sport_vip_autoRenew
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[48] + " text");//sport_vip_deadline
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[49] + " text");//sport_vip_code
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[50] + " text");//sport_statusAndSurplus
            } catch (SQLException e) {
                ExceptionLogger.logException(TAG, e);
                BLog.log("PASSPORT", TAG, "alter table for sport" + "user_tbl" + " error!");
            }
        }

        //调整新增DB字段
        if (oldVersion <= 86) {
            try {
                // Unlike the other added columns this one is integer, which matches onCreate and
                // the getInt read in fromCursor that drives the decrypt decision.
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[51] + " integer");
            } catch (SQLException e) {
                ExceptionLogger.logException(TAG, e);
                BLog.log("PASSPORT", TAG, "alter table for dbDataVersion" + "user_tbl" + " error!");
            }
        }

        if (oldVersion <= 99) {
            try {
                // These three columns hold the JSON VIP list, ptid and agenttype, written at the
                // end of the login-response branch in toContentValues.
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[52] + " text");
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[53] + " text");
                dbHelper.execSQL(db, "alter table user_tbl add column " + COLUMNS[54] + " text");
            } catch (SQLException e) {
                ExceptionLogger.logException(TAG, e);
                BLog.log("PASSPORT", TAG, "alter table for dbDataVersion" + "user_tbl" + " error!");
            }
        }

        if (oldVersion <= 100) {
            try {
                // The names are written literally here instead of through COLUMNS[55] and
                // COLUMNS[56], so they must still match those entries.
                dbHelper.execSQL(db, "alter table user_tbl add column province text");
                dbHelper.execSQL(db, "alter table user_tbl add column city text");
            } catch (SQLException e) {
                ExceptionLogger.logException(TAG, e);
                BLog.log("PASSPORT", TAG, "alter table for TABLE_COLUMN_55" + "user_tbl" + " error!");
            }
        }
    }

    @Override
    public String getSelectionForUpdate(ContentValues values) {
        // Updates match rows by the userAccount column; the provider pairs this clause with the
        // argument from getSelectionArgsForUpdate.
        return UserTable.COLUMNS[1] + " = ?";//按帐号更新
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        // Takes the account from the same ContentValues being written. For values built by
        // toContentValues this is the encrypted account whenever encryption succeeded.
        // String.valueOf turns a missing or null account into the text null.
        return new String[]{String.valueOf(values.get(UserTable.COLUMNS[1]))};
    }

    @Override
    public boolean endRegister() {
        // Logs the call and reports false to the provider.
        BLog.log("PASSPORT", TAG, " endRegister false");
        return false;
    }

    /**
     * Returns the row id read from the URI that insert returns. It returns -1 when user is null,
     * or when the insert or the id parsing throws NullPointerException or
     * IllegalArgumentException. Other exceptions reach the caller.
     */
    public static long insertUser(UserInfo user) {
        long insertId = -1;
        if (user == null) {
            return insertId;
        }
        try {
            // toContentValues sets id to 1, so every inserted user uses the same primary key.
            Uri uri = PassportApi2.app().getContentResolver().insert(QiyiContentProvider.getTableUri("user_tbl"), toContentValues(user));
            // parseId reads the trailing number of the returned URI as the row id.
            insertId = ContentUris.parseId(uri);

        } catch (NullPointerException e) {
            ExceptionLogger.logException(TAG, e);
            BLog.log("PASSPORT", TAG, String.valueOf(e));
        } catch (IllegalArgumentException e) {
            ExceptionLogger.logException(TAG, e);
            BLog.log("PASSPORT", TAG, String.valueOf(e));
        }
        return insertId;
    }

    /**
     * Never returns null. With no row, a failed query or an error while reading, the caller gets a
     * blank UserInfo, so callers must inspect its fields instead of testing the reference.
     */
    public static UserInfo queryLatestUser() {
        UserInfo user = new UserInfo();
        Cursor cursor = null;
        try {
            // The limit clause is carried inside the sort argument, so at most one row comes back.
            // update_time is stored as yyyy-MM-dd HH:mm:ss text, which desc orders newest first. A
            // SecurityException leaves cursor null, and reading is skipped.
            cursor = PassportApi2.app().getContentResolver().query(
                    QiyiContentProvider.getTableUri("user_tbl"), UserTable.COLUMNS, null, null, UserTable.COLUMNS[9] + " desc limit 1");
        } catch (SecurityException e) {
            ExceptionLogger.logException(e);
        }

        if (cursor != null) {
            try {
                // A fresh cursor sits before the first row, and fromCursor reads the current
                // position, so moveToNext must succeed before converting.
                if (cursor.moveToNext()) {
                    user = fromCursor(cursor);
                }
            } catch (Throwable e) {
                BLog.log("PASSPORT", TAG, String.valueOf(e));
            } finally {
                // Closing in finally releases the cursor even when fromCursor throws.
                cursor.close();
            }
        }
        return user;
    }

    /**
     * Builds the row for insert and returns empty ContentValues for a null user. The order of the
     * puts matters because ContentValues keeps only the last value for each key. For example, the
     * login-response icon replaces getLastIcon in column 10 when a login response exists.
     */
    protected static ContentValues toContentValues(UserInfo user) {
        ContentValues cv = new ContentValues();
        // 980 marks a row whose account, phone and email went through AESUtil. fromCursor
        // decrypts only when it reads this exact value back, so the two must stay equal.
        int dbDataVersion = 980;
        if (user != null) {
            // The caller's UserInfo is also tagged with the version, so it reflects the format
            // just written.
            user.setDbDataVersion(dbDataVersion);
            cv.put(UserTable.COLUMNS[51], user.getDbDataVersion());
            // Every write targets primary key 1.
            cv.put(UserTable.COLUMNS[0], 1);

            String userName = user.getUserAccount();
            // An empty account is stored unencrypted, and if encryption returns an empty result
            // the plain account is stored instead.
            if (!CommonUtils2.isEmpty(userName)) {
                String userNameEncrypted = AESUtil.encrypt(userName);
                if (!CommonUtils2.isEmpty(userNameEncrypted)) {
                    userName = userNameEncrypted;
                }
            }
            cv.put(UserTable.COLUMNS[1], userName);

            // Provisional icon; the login-response branch below overwrites this key when it runs.
            cv.put(UserTable.COLUMNS[10], user.getLastIcon());
            cv.put(UserTable.COLUMNS[19], user.getAreaCode());

            // Columns 2, 31, 41 and 50 receive packed pairs. For example, status 1 and surplus 30
            // become 1,30, which fromCursor splits back with substringBeforeComma and
            // substringAfterComma.
            cv.put(UserTable.COLUMNS[2], getVipStatusAndSurplus(user));
            cv.put(UserTable.COLUMNS[31], getTennisVipStatusAndSurplus(user));
            cv.put(UserTable.COLUMNS[41], getFunVipStatusAndSurplus(user));
            cv.put(UserTable.COLUMNS[50], getSportVipStatusAndSurplus(user));
            cv.put(UserTable.COLUMNS[3], user.getCurrentDayDownloadCount());

            // Without a login response, none of the uid, name, cookie, gender, location, phone,
            // email, membership, VIP-list, ptid or agenttype keys are put from it.
            if (user.getLoginResponse() != null) {
                cv.put(UserTable.COLUMNS[4], user.getLoginResponse().getUserId());
                cv.put(UserTable.COLUMNS[5], user.getLoginResponse().uname);
                cv.put(UserTable.COLUMNS[6], user.getLoginResponse().cookie_qencry);
                cv.put(UserTable.COLUMNS[10], user.getLoginResponse().icon);
                cv.put(UserTable.COLUMNS[32], user.getLoginResponse().gender);
                cv.put(UserTable.COLUMNS[55], user.getLoginResponse().province);
                cv.put(UserTable.COLUMNS[56], user.getLoginResponse().city);

                String userPhone = user.getLoginResponse().phone;
                if (!CommonUtils2.isEmpty(userPhone)) {
                    String userPhoneEncrypted = AESUtil.encrypt(userPhone);
                    if (!CommonUtils2.isEmpty(userPhoneEncrypted)) {
                        userPhone = userPhoneEncrypted;
                    }
                }
                cv.put(UserTable.COLUMNS[18], userPhone);

                String userEmail = user.getLoginResponse().email;
                if (!CommonUtils2.isEmpty(userEmail)) {
                    String userEmailEncrypted = AESUtil.encrypt(userEmail);
                    if (!CommonUtils2.isEmpty(userEmailEncrypted)) {
                        userEmail = userEmailEncrypted;
                    }
                }
                cv.put(UserTable.COLUMNS[21], userEmail);

                // Each membership block copies only the fields outside the packed status and
                // surplus column, because those were already written above; a null membership
                // leaves its columns unset.
                if (user.getLoginResponse().vip != null) {
                    cv.put(UserTable.COLUMNS[7], user.getLoginResponse().vip.deadline);
                    cv.put(UserTable.COLUMNS[11], user.getLoginResponse().vip.code);
                    cv.put(UserTable.COLUMNS[12], user.getLoginResponse().vip.v_type);
                    cv.put(UserTable.COLUMNS[13], user.getLoginResponse().vip.type);
                    cv.put(UserTable.COLUMNS[20], user.getLoginResponse().vip.level);

                    cv.put(UserTable.COLUMNS[22], user.getLoginResponse().vip.autoRenew);
                }
                if (user.getLoginResponse().tennisVip != null) {
                    cv.put(UserTable.COLUMNS[23], user.getLoginResponse().tennisVip.v_type);
                    cv.put(UserTable.COLUMNS[24], user.getLoginResponse().tennisVip.type);
                    cv.put(UserTable.COLUMNS[27], user.getLoginResponse().tennisVip.level);
                    cv.put(UserTable.COLUMNS[28], user.getLoginResponse().tennisVip.autoRenew);
                    cv.put(UserTable.COLUMNS[29], user.getLoginResponse().tennisVip.deadline);
                    cv.put(UserTable.COLUMNS[30], user.getLoginResponse().tennisVip.code);
                }
                if (user.getLoginResponse().funVip != null) {
                    cv.put(UserTable.COLUMNS[33], user.getLoginResponse().funVip.v_type);
                    cv.put(UserTable.COLUMNS[34], user.getLoginResponse().funVip.type);
                    cv.put(UserTable.COLUMNS[37], user.getLoginResponse().funVip.level);
                    cv.put(UserTable.COLUMNS[38], user.getLoginResponse().funVip.autoRenew);
                    cv.put(UserTable.COLUMNS[39], user.getLoginResponse().funVip.deadline);
                    cv.put(UserTable.COLUMNS[40], user.getLoginResponse().funVip.code);
                }
                if (user.getLoginResponse().sportVip != null) {
                    cv.put(UserTable.COLUMNS[42], user.getLoginResponse().sportVip.v_type);
                    cv.put(UserTable.COLUMNS[43], user.getLoginResponse().sportVip.type);
                    cv.put(UserTable.COLUMNS[46], user.getLoginResponse().sportVip.level);
                    cv.put(UserTable.COLUMNS[47], user.getLoginResponse().sportVip.autoRenew);
                    cv.put(UserTable.COLUMNS[48], user.getLoginResponse().sportVip.deadline);
                    cv.put(UserTable.COLUMNS[49], user.getLoginResponse().sportVip.code);
                }
                // The whole VIP list becomes one JSON string; a null or empty list is stored as an
                // empty string.
                cv.put(UserTable.COLUMNS[52],vipListToJson(user.getLoginResponse().mVipList));
                cv.put(UserTable.COLUMNS[53],user.getLoginResponse().ptid);
                cv.put(UserTable.COLUMNS[54],user.getLoginResponse().agenttype);
            }

            // is_login holds the enum ordinal, and fromCursor indexes USER_STATUS.values() with
            // it, so reordering that enum changes the meaning of stored rows.
            cv.put(UserTable.COLUMNS[8], user.getUserStatus().ordinal());

            // The timestamp is taken at write time with the device's default locale;
            // queryLatestUser orders rows by this text to pick the newest.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String formatDate = simpleDateFormat.format(new Date());
            cv.put(UserTable.COLUMNS[9], formatDate);

            // Phone and email set on the user itself override the login response values
            String phone = user.getUserPhoneNum();
            // A user-level phone replaces the column only when both it and its encrypted form are
            // non-empty; otherwise the login-response value put earlier remains.
            if (!CommonUtils2.isEmpty(phone)) {
                String phoneEncrypted = AESUtil.encrypt(phone);
                if (!CommonUtils2.isEmpty(phoneEncrypted)) {
                    cv.put(UserTable.COLUMNS[18], phoneEncrypted);
                }
            }

            String email = user.getUserEmail();
            // Email follows the same rule as phone: an empty value or empty encryption result
            // leaves the earlier put in place.
            if (!CommonUtils2.isEmpty(email)) {
                String emailEncrypted = AESUtil.encrypt(email);
                if (!CommonUtils2.isEmpty(emailEncrypted)) {
                    cv.put(UserTable.COLUMNS[21], emailEncrypted);
                }
            }
        }
        return cv;
    }

    /**
     * Rebuilds a UserInfo from the cursor's current row. It always creates a LoginResponse and all
     * four membership objects, even when their columns are null. Account, phone and email are
     * decrypted only when dbDataVersion equals 980; for any other stored version the text is used
     * as it is. A null cursor gives a blank UserInfo.
     */
    protected static UserInfo fromCursor(Cursor cursor) {
        UserInfo user = new UserInfo();
        if (cursor != null) {
            int dbDataVersion = cursor.getInt(cursor.getColumnIndex(UserTable.COLUMNS[51]));
            user.setDbDataVersion(dbDataVersion);
            DebugLog.a(TAG, "dbDataVersion:" + dbDataVersion);

            // When decryption returns an empty result, the stored text is kept.
            String userName = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[1]));
            if (dbDataVersion == 980 && !CommonUtils2.isEmpty(userName)) {
                String userNameDecrypted = AESUtil.decrypt(userName);
                if (!CommonUtils2.isEmpty(userNameDecrypted)) {
                    userName = userNameDecrypted;
                }
            }
            user.setUserAccount(userName);

            // The icon column feeds both lastIcon and the login response's icon, because
            // toContentValues collapses the two into one column.
            user.setLastIcon(cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[10])));
            user.setAreaCode(cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[19])));

            user.setCurrentDayDownloadCount(cursor.getInt(cursor.getColumnIndex(UserTable.COLUMNS[3])));
            // Maps the stored ordinal back to the enum. A value outside the range of
            // USER_STATUS.values() throws ArrayIndexOutOfBoundsException, which queryLatestUser
            // catches.
            user.setUserStatus(UserInfo.USER_STATUS.values()[cursor.getInt(cursor.getColumnIndex(UserTable.COLUMNS[8]))]);
            user.setLoginResponse(new UserInfo.LoginResponse());
            user.getLoginResponse().setUserId(cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[4])));
            user.getLoginResponse().uname = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[5]));
            user.getLoginResponse().cookie_qencry = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[6]));
            user.getLoginResponse().icon = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[10]));
            user.getLoginResponse().gender = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[32]));
            // area_code is copied to both the user and the login response from the single column.
            user.getLoginResponse().area_code = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[19]));
            user.getLoginResponse().province = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[55]));
            user.getLoginResponse().city = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[56]));

            String userPhone = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[18]));
            if (dbDataVersion == 980 && !CommonUtils2.isEmpty(userPhone)) {
                String userPhoneDecrypted = AESUtil.decrypt(userPhone);
                if (!CommonUtils2.isEmpty(userPhoneDecrypted)) {
                    userPhone = userPhoneDecrypted;
                }
            }
            // Phone is mirrored to the user and the login response, because toContentValues may
            // have taken it from either one; email is handled the same way below.
            user.getLoginResponse().phone = userPhone;
            user.setUserPhoneNum(userPhone);

            String userEmail = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[21]));
            if (dbDataVersion == 980 && !CommonUtils2.isEmpty(userEmail)) {
                String userEmailDecrypted = AESUtil.decrypt(userEmail);
                if (!CommonUtils2.isEmpty(userEmailDecrypted)) {
                    userEmail = userEmailDecrypted;
                }
            }
            user.getLoginResponse().email = userEmail;
            user.setUserEmail(userEmail);

            user.getLoginResponse().vip = new UserInfo.Vip();
            user.getLoginResponse().vip.deadline = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[7]));
            user.getLoginResponse().vip.code = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[11]));
            user.getLoginResponse().vip.v_type = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[12]));
            user.getLoginResponse().vip.type = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[13]));
            user.getLoginResponse().vip.level = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[20]));

            user.getLoginResponse().vip.autoRenew = cursor.getString(cursor.getColumnIndex(COLUMNS[22]));

            // Both halves come from the packed column 2, read twice. For example, stored 1,30
            // gives status 1 and surplus 30.
            user.getLoginResponse().vip.status = substringBeforeComma(cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[2])));
            user.getLoginResponse().vip.surplus = substringAfterComma(cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[2])));

            //Set tennis vip info.
            user.getLoginResponse().tennisVip = new UserInfo.TennisVip();
            // The tennis, fun and sport blocks mirror the main VIP block but unpack columns 31, 41
            // and 50.
            user.getLoginResponse().tennisVip.v_type = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[23]));
            user.getLoginResponse().tennisVip.type = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[24]));
            user.getLoginResponse().tennisVip.status = substringBeforeComma(cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[31])));
            user.getLoginResponse().tennisVip.surplus = substringAfterComma(cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[31])));
            user.getLoginResponse().tennisVip.level = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[27]));
            user.getLoginResponse().tennisVip.autoRenew = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[28]));
            user.getLoginResponse().tennisVip.deadline = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[29]));
            user.getLoginResponse().tennisVip.code = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[30]));


            //Set fun vip info.
            user.getLoginResponse().funVip = new UserInfo.FunVip();
            user.getLoginResponse().funVip.v_type = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[33]));
            user.getLoginResponse().funVip.type = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[34]));
            user.getLoginResponse().funVip.status = substringBeforeComma(cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[41])));
            user.getLoginResponse().funVip.surplus = substringAfterComma(cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[41])));
            user.getLoginResponse().funVip.level = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[37]));
            user.getLoginResponse().funVip.autoRenew = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[38]));
            user.getLoginResponse().funVip.deadline = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[39]));
            user.getLoginResponse().funVip.code = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[40]));

            //Set sport vip info
            user.getLoginResponse().sportVip = new UserInfo.SportVip();
            user.getLoginResponse().sportVip.v_type = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[42]));
            user.getLoginResponse().sportVip.type = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[43]));
            user.getLoginResponse().sportVip.status = substringBeforeComma(cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[50])));
            user.getLoginResponse().sportVip.surplus = substringAfterComma(cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[50])));
            user.getLoginResponse().sportVip.level = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[46]));
            user.getLoginResponse().sportVip.autoRenew = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[47]));
            user.getLoginResponse().sportVip.deadline = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[48]));
            user.getLoginResponse().sportVip.code = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[49]));
            //VIP list is read back from its JSON column
            user.getLoginResponse().mVipList = parseVipList(cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[52])));
            user.getLoginResponse().ptid = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[53]));
            user.getLoginResponse().agenttype = cursor.getString(cursor.getColumnIndex(UserTable.COLUMNS[54]));
        }

        return user;
    }

    /**
     * Returns the text before the first comma. It returns an empty string for empty input, no
     * comma, or a comma at position 0. For example, 1,30 gives 1, while 1 alone and ,30 both give
     * an empty string.
     */
    public static String substringBeforeComma(String vipStatusAndSurplus) {
        if (CommonUtils2.isEmpty(vipStatusAndSurplus)) {
            return "";
        }
        if (vipStatusAndSurplus.indexOf(",") > 0) {
            return vipStatusAndSurplus.substring(0, vipStatusAndSurplus.indexOf(","));
        } else {
            return "";
        }
    }

    /**
     * Returns the text after the first comma, with the same empty results for empty input, no
     * comma or a leading comma. For example, 1,30 gives 30, 1, gives an empty string, and ,30 also
     * gives an empty string because the comma must sit past index 0.
     */
    public static String substringAfterComma(String vipStatusAndSurplus) {
        if (CommonUtils2.isEmpty(vipStatusAndSurplus)) {
            return "";
        }
        if (vipStatusAndSurplus.indexOf(",") > 0 && vipStatusAndSurplus.indexOf(",") < vipStatusAndSurplus.length()) {
            return vipStatusAndSurplus.substring(vipStatusAndSurplus.indexOf(",") + 1);
        } else {
            return "";
        }
    }

    /**
     * Serializes each VipListBean into a JSONObject under key_-prefixed names that parseVipList
     * reads back, so the two key sets must change together. Null or empty input gives an empty
     * string. An entry whose put throws JSONException is logged and left out of the array, while
     * the other entries are kept.
     */
    public static String vipListToJson(List<UserInfo.VipListBean> list) {
        String jsonString = "";
        if (list != null && list.size() > 0) {
            JSONArray nV = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject nCV = new JSONObject();
                UserInfo.VipListBean nVLB = list.get(i);
                try {
                    nCV.put("key_code", nVLB.code);
                    nCV.put("key_msg", nVLB.msg);
                    nCV.put("key_autorenew", nVLB.autoRenew);
                    nCV.put("key_level", nVLB.level);
                    nCV.put("key_paid_sign", nVLB.paidSign);
                    nCV.put("key_vip_type", nVLB.v_type);
                    nCV.put("key_pay_type", nVLB.pay_type);
                    nCV.put("key_status", nVLB.status);
                    nCV.put("key_type", nVLB.type);
                    nCV.put("key_surplus", nVLB.surplus);
                    nCV.put("key_year_expire", nVLB.yearExpire);
                    nCV.put("key_deadline", nVLB.deadline);
                    nCV.put("key_superscript", nVLB.superScript);
                    nV.put(nCV);
                } catch (JSONException e) {
                    BLog.log("PASSPORT", TAG, String.valueOf(e));
                }
            }
            // String.valueOf calls JSONArray.toString, which yields compact JSON such as
            // [{"key_code":"1"}].
            jsonString = String.valueOf(nV);
        }
        return jsonString;
    }

    /**
     * Always returns a non-null list. It is empty for empty input, and also empty when the
     * JSONArray constructor rejects the string, because that happens before any entry is added.
     */
    public static List<UserInfo.VipListBean> parseVipList(String vipString) {
        List<UserInfo.VipListBean> vipList = new ArrayList<>();
        if (CommonUtils2.isEmpty(vipString)) {
            return vipList;
        }
        try {
            JSONArray mJson = new JSONArray(vipString);
            for (int i = 0; i < mJson.length(); i++) {
                UserInfo.VipListBean mVip = new UserInfo.VipListBean();
                // optJSONObject returns null for an element that is not a JSON object, and that
                // null is passed on to readString.
                JSONObject m = mJson.optJSONObject(i);
                mVip.code = PsdkJsonUtils.readString(m, "key_code");
                mVip.msg = PsdkJsonUtils.readString(m, "key_msg");
                mVip.autoRenew = PsdkJsonUtils.readString(m, "key_autorenew");
                mVip.level = PsdkJsonUtils.readString(m, "key_level");
                mVip.paidSign = PsdkJsonUtils.readString(m, "key_paid_sign");
                mVip.v_type = PsdkJsonUtils.readString(m, "key_vip_type");
                mVip.pay_type = PsdkJsonUtils.readString(m, "key_pay_type");
                mVip.status = PsdkJsonUtils.readString(m, "key_status");
                mVip.type = PsdkJsonUtils.readString(m, "key_type");
                mVip.surplus = PsdkJsonUtils.readString(m, "key_surplus");
                mVip.yearExpire = PsdkJsonUtils.readString(m, "key_year_expire");
                mVip.deadline = PsdkJsonUtils.readString(m, "key_deadline");
                mVip.superScript = PsdkJsonUtils.readString(m, "key_superscript");
                vipList.add(mVip);
            }
        } catch (JSONException e) {
            BLog.log("PASSPORT", TAG, String.valueOf(e));
        }
        return vipList;
    }

    /**
     * Packs the main membership as status,surplus for column 2. It returns empty when there is no
     * login response or vip, or when both halves are empty. A pair with one empty half is still
     * packed, so status 1 and empty surplus give 1,. A null half becomes the literal text null, so
     * null and 30 give null,30. user must be non-null.
     */
    public static String getVipStatusAndSurplus(UserInfo user) {
        if (user.getLoginResponse() != null && user.getLoginResponse().vip != null) {
            String status = user.getLoginResponse().vip.status;
            String surplus = user.getLoginResponse().vip.surplus;
            if (CommonUtils2.isEmpty(status) && CommonUtils2.isEmpty(surplus)) {
                return "";
            }
            return status + "," + surplus;
        }
        return "";
    }

    /**
     * Same packing for the tennis membership, stored in column 31 and split back by fromCursor.
     */
    public static String getTennisVipStatusAndSurplus(UserInfo user) {
        if (user.getLoginResponse() != null && user.getLoginResponse().tennisVip != null) {
            String status = user.getLoginResponse().tennisVip.status;
            String surplus = user.getLoginResponse().tennisVip.surplus;
            if (CommonUtils2.isEmpty(status) && CommonUtils2.isEmpty(surplus)) {
                return "";
            }
            return status + "," + surplus;
        }
        return "";
    }

    /**
     * Same packing for the fun membership, stored in column 41.
     */
    public static String getFunVipStatusAndSurplus(UserInfo user) {
        if (user.getLoginResponse() != null && user.getLoginResponse().funVip != null) {
            String status = user.getLoginResponse().funVip.status;
            String surplus = user.getLoginResponse().funVip.surplus;
            if (CommonUtils2.isEmpty(status) && CommonUtils2.isEmpty(surplus)) {
                return "";
            }
            return status + "," + surplus;
        }
        return "";
    }

    /**
     * Same packing for the sport membership, stored in column 50.
     */
    public static String getSportVipStatusAndSurplus(UserInfo user) {
        if (user.getLoginResponse() != null && user.getLoginResponse().sportVip != null) {
            String status = user.getLoginResponse().sportVip.status;
            String surplus = user.getLoginResponse().sportVip.surplus;
            if (CommonUtils2.isEmpty(status) && CommonUtils2.isEmpty(surplus)) {
                return "";
            }
            return status + "," + surplus;
        }
        return "";
    }
}
