/*
 * Passes tips text fetched asynchronously to NicknameEditFragment.showEditDes on success. On
 * failure it only writes a debug log line and leaves the page unchanged.
 */
package app.passport.editinfo;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PassportLog;

class TipsCallback implements ICallback<String> {

    final NicknameEditFragment page;

    TipsCallback(NicknameEditFragment page) {
        this.page = page;
    }

    @Override
    public void onSuccess(String tips) {
        page.showEditDes(tips);
    }

    @Override
    public void onFailed(Object error) {
        PassportLog.d("PhoneEditRealInfoPage-->", "tips is null ,so return");

    }
}
