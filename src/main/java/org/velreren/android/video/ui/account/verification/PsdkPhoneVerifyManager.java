package org.velreren.android.video.ui.account.verification;

import org.velreren.android.video.ui.account.base.AccountBaseActivity;

public class PsdkPhoneVerifyManager
{

	/**
	 * Built once when the class loads; the private constructor keeps it the only instance.
	 */
	private static final PsdkPhoneVerifyManager instance = new PsdkPhoneVerifyManager();

	public static PsdkPhoneVerifyManager getInstance()
	{
		return instance;
	}

	private PsdkPhoneVerifyManager()
	{
	}

	public void onNormalVerify(AccountBaseActivity activity, String authorizationCode, String accessToken)
	{
		// The arguments are reordered here: noOpVerify takes accessToken before authorizationCode.
		noOpVerify(activity, "", accessToken, authorizationCode);
	}

	public void onMobileVerify(AccountBaseActivity activity, String phoneNumber)
	{
		noOpVerify(activity, phoneNumber, "", "");
	}

	private void noOpVerify(AccountBaseActivity activity, String phoneNumber, String accessToken, String authorizationCode)
	{
	}
}
