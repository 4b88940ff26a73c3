/*
 * State calls: set status text, set three info strings and save state into a Bundle.
 */
package d.e.c.auth.contract;

import android.os.Bundle;

public interface AuthenticateStateView {
    // 设置状态文案
    void setStatus(String status);

    // 设置信息
    void setInfo(String info1, String info2, String info3);

    // 保存状态
    Bundle saveState();
}
