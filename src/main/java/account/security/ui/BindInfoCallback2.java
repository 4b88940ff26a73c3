package account.security.ui;

import com.iqiyi.passportsdk.bean.BindInfo;
import com.iqiyi.passportsdk.external.http.ICallback;

import java.util.List;

class BindInfoCallback2 implements ICallback<List<BindInfo>> {
    final AccountSafetyFragment page;
    final boolean needShowWx;
    final boolean needShowQq;

    BindInfoCallback2(AccountSafetyFragment page, boolean needShowWx, boolean needShowQq) {
        this.page = page;
        this.needShowWx = needShowWx;
        this.needShowQq = needShowQq;
    }

    /**
     * Keeps the fetched WeChat/QQ bind states, then shows the rows chosen when the request was made
     * and renders them. A failure leaves the section as it was.
     */
    @Override
    public void onSuccess(List<BindInfo> data) {
        BindInfo.sBindInfos = data;
        if (!page.isAdded()) {
            return;
        }
        page.updateBindLayout(needShowWx, needShowQq);
        page.refreshBindInfoList();
    }

    @Override
    public void onFailed(Object data) {
    }
}
