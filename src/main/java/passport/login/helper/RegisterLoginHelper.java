/*
 * Drives the steps after a register-confirm request. confirmRegister sends the request, and
 * RegisterConfirmCallback reacts to the reply. checkAfterRegister reads LoginFlow's secondary
 * check result and chooses between a login by auth cookie, a secure-detect page with the inspect
 * token, or a level-3 failure dialog. loginByAuthCookie sends the login request, and
 * RegisterLoginCallback handles its result. The single instance is reached through getInstance.
 */
package passport.login.helper;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PassportLog;

import app.account.ui.AccountFlowHelper;
import passport.core.PassportApi2;
import psdk.ui.dialog.PassportDialogs;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

public class RegisterLoginHelper
{
    private static final RegisterLoginHelper instance = new RegisterLoginHelper();

    private RegisterLoginHelper() {}

    /**
     * Reads the token with getInspectToken2 and sets the inspect help token to null before
     * starting secure detection with codes 30003 and 37.
     */
    private void confirmInspectToken(PBActivity pbActivity)
    {
        String inspectHelpToken = RegisterManager.getInstance().getInspectToken2();
        RegisterManager.getInstance().setInspectHelpToken(null);
        AccountFlowHelper.startSecureDetect(pbActivity, null, 30003, inspectHelpToken, 37);
    }

    /**
     * Levels 1 and 2 both reach the same secure-detect step, whatever auth type the check
     * returned.
     */
    private void handleAuthType(PBActivity pbActivity, int authType)
    {
        confirmInspectToken(pbActivity);
    }

    /**
     * A missing result does nothing. Level 0 logs in directly, levels 1 and 2 start secure
     * detection, and level 3 leaves the switch and shows the failure dialog. Any other level does
     * nothing.
     */
    private void handleSecondaryCheck(PBActivity pbActivity)
    {
        CheckEnvResult secondaryCheckEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
        if (secondaryCheckEnvResult == null) {
            return;
        }
        int level = secondaryCheckEnvResult.getLevel();
        switch (level)
        {
            default:
                return;
            case 0:
                loginAfterCheck(pbActivity);
                return;
            case 1:
            case 2:
                handleAuthType(pbActivity, secondaryCheckEnvResult.getAuth_type());
                return;
            // Case 3 has no statement, so control leaves the switch and reaches the dialog below;
            // every other case returns first.
            case 3:
        }
        showLevel3InspectDialog(pbActivity);
    }

    private void loginAfterCheck(PBActivity pbActivity)
    {
        String authcookie = LoginFlow.get().getRegisterAuthcookie();
        loginByAuthCookie(pbActivity, true, authcookie);
    }

    private void showLevel3InspectDialog(PBActivity pbActivity)
    {
        PassportDialogs.showFailureDialog(pbActivity, pbActivity.getString(R.string.psdk_inspect_pwd_level3), new InspectDismissListener(this, pbActivity));
    }

    public static RegisterLoginHelper getInstance()
    {
        return instance;
    }

    public void confirmRegister(PBActivity pbActivity)
    {
        PassportLog.d("RegisterLoginHelper--->", "confirm register");
        // RegisterConfirmCallback dismisses this loading bar on every outcome.
        pbActivity.showLoginLoadingBar(null);
        String token = LoginFlow.get().getRegisterConfirmToken();
        String inspectToken = RegisterManager.getInstance().getInspectHelpToken();
        RegisterManager.getInstance().userRegisterConfirm(token, inspectToken, new RegisterConfirmCallback(this, pbActivity));
    }

    final void loginByAuthCookie(PBActivity pbActivity, boolean isRegisterFlow, String authCookie)
    {
        pbActivity.showLoginLoadingBar(null);
        // Passes true and the third-party btype from LoginFlow; RegisterLoginCallback handles the
        // reply and carries isRegisterFlow into the new-user flag.
        PassportApi2.loginByAuthReal(authCookie, true, LoginFlow.get().getThirdBtype(), new RegisterLoginCallback(this, pbActivity, isRegisterFlow));
    }

    /**
     * Goes straight to the secondary environment check using only the activity.
     */
    final void checkAfterRegister(PBActivity pbActivity, String paramString1, String paramString2, boolean paramBoolean)
    {
        handleSecondaryCheck(pbActivity);
    }
}
