/*
 * Loads and saves the most recent user through UserTable. load returns the full record with auth
 * filled in only while the user is logged in; otherwise it returns a trimmed copy. save always
 * routes the write through persist, which queues a SaveUserTask on the database worker.
 */
package d.e.p.a.usercache;

import android.os.Looper;

import com.iqiyi.passportsdk.external.UserCache;
import com.iqiyi.passportsdk.model.UserInfo;

import app.util.CommonUtils2;

import org.velreren.basecore.db.DbOperationWrapper;

public class PassportUserCache implements UserCache {
    @Override
    public UserInfo load() {
        UserInfo latestUserInfo = UserTable.queryLatestUser();
        // When logged in, auth is taken from the login response cookie_qencry if a response
        // exists; otherwise the stored auth is kept.
        if(latestUserInfo.getUserStatus() == UserInfo.USER_STATUS.LOGIN) {
            if(latestUserInfo.getLoginResponse() != null) {
                latestUserInfo.setAuth(latestUserInfo.getLoginResponse().cookie_qencry);
            }
            return latestUserInfo;
        }else{
            //只保留多账号切换所需的信息
            UserInfo userInfo = new UserInfo();
            userInfo.setUserAccount(latestUserInfo.getUserAccount());
            userInfo.setLastIcon(latestUserInfo.getLastIcon());
            userInfo.setAreaCode(latestUserInfo.getAreaCode());
            userInfo.setUserPhoneNum(latestUserInfo.getUserPhoneNum());
            userInfo.setUserEmail(latestUserInfo.getUserEmail());
            return userInfo;
        }
    }

    @Override
    public void save(final UserInfo userInfo) {
        // A thread with no Looper posts the save to the UI handler, which calls persist later. Any
        // thread that has a Looper calls persist directly.
        if (Looper.myLooper() == null) {
            CommonUtils2.sUIHandler.post(new SaveUserRunnable(this, userInfo));
        } else {
            persist(userInfo);
        }
    }

    final void persist(final UserInfo userInfo) {
        DbOperationWrapper.submit(new SaveUserTask(this, null, userInfo));
    }
}
