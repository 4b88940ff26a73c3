/*
 * Opens the gesture-lock set, modify and verify activities by explicit component, built from the
 * caller's package name and each activity's class name. The fc value is passed as the "v_fc"
 * extra. The set and modify pages are started for a result, so their outcome returns through the
 * caller's onActivityResult. The verify page instead hands its outcome back through the static
 * pendingCallback.
 */
package gesture.lock.cache;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import app.log.Logger2;
import com.iqiyi.finance.security.gesturelock.ui.activity.WSecurityGestureLockModifyActivity;
import com.iqiyi.finance.security.gesturelock.ui.activity.WSecurityGestureLockSetActivity;
import com.iqiyi.finance.security.gesturelock.ui.activity.WSecurityGestureLockVerifyActivity;
import wallet.lock.listener.LockChangeListener;

public class GestureLockNavigator {
    /**
     * 让外界可使用验证页面返回之后的回调
     */
    public static LockChangeListener pendingCallback;

    private final static String TAG = "h";
    private static final String setActivityName = WSecurityGestureLockSetActivity.class.getName();
    private static final String verifyActivityName = WSecurityGestureLockVerifyActivity.class.getName();
    private static final String modifyActivityName = WSecurityGestureLockModifyActivity.class.getName();

    public static void toSetGestureLockPage(Activity context, String fc, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("v_fc", fc);
        intent.setComponent(new ComponentName(context.getPackageName(), setActivityName));
        context.startActivityForResult(intent, requestCode);
    }

    public static void toSetGestureLockPageWithModify(Activity context, String from_modify, String fc, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("v_fc", fc);
        // The set page is the same as in toSetGestureLockPage; only this extra tells the two
        // launches apart.
        intent.putExtra("from_modify", from_modify);
        intent.setComponent(new ComponentName(context.getPackageName(), setActivityName));
        context.startActivityForResult(intent, requestCode);
    }


    public static void toModifyGestureLockPage(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), modifyActivityName));
        context.startActivityForResult(intent, requestCode);
    }


    /**
     * The page is opened with startActivity, not startActivityForResult, so the caller learns the
     * outcome only through the listener stored in pendingCallback.
     */
    public static void toSecurityGestureLockVerifyPage(Activity context, String fc, final int requestCode, LockChangeListener listener) {
        Logger2.log(TAG, "toSecurityGestureLockVerifyPage");
        Intent intent = new Intent();
        pendingCallback = listener;
        intent.putExtra("v_fc", fc);
        intent.setComponent(new ComponentName(context.getPackageName(), verifyActivityName));
        context.startActivity(intent);
    }


    /**
     * 清除临时使用的外部回调
     */
    public static void clearCallback() {
        pendingCallback = null;
    }
}
