/*
 * Database task that PassportUserCache.persist submits with a null callback; when run, it inserts
 * the captured UserInfo through UserTable.insertUser.
 */
package d.e.p.a.usercache;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.basecore.db.AbstractTask;

class SaveUserTask extends AbstractTask {
    final PassportUserCache owner;
    final UserInfo userInfo;

    SaveUserTask(final PassportUserCache owner, final AbstractTask.CallBack back, final UserInfo userInfo) {
        super(back);
        this.owner = owner;
        this.userInfo = userInfo;
    }

    @Override
    protected void runTask() {
        UserTable.insertUser(userInfo);
    }
}
