/*
 * Runnable posted by PassportUserCache.save from threads without a Looper; when run, it hands the
 * captured user to owner.persist.
 */
package d.e.p.a.usercache;

import com.iqiyi.passportsdk.model.UserInfo;

class SaveUserRunnable implements Runnable{
    final PassportUserCache owner;
    final UserInfo userInfo;

    SaveUserRunnable(final PassportUserCache owner, final UserInfo userInfo) {
        this.owner = owner;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        owner.persist(userInfo);
    }
}
