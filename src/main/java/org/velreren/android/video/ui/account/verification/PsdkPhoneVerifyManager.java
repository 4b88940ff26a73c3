/*
 * A single eagerly created instance whose two public entry points both forward to one private
 * method. Whichever of phone number, access token and authorization code a caller does not supply
 * is passed as an empty string.
 */
package org.velreren.android.video.ui.account.verification;

import org.velreren.android.video.ui.account.base.PBActivity;

public class PsdkPhoneVerifyManager
{

	private static final PsdkPhoneVerifyManager instance = new PsdkPhoneVerifyManager();

	public static PsdkPhoneVerifyManager getInstance()
	{
		return instance;
	}

	private PsdkPhoneVerifyManager()
	{
	}

	public void onNormalVerify(PBActivity activity, String authorizationCode, String accessToken)
	{
		noOpVerify(activity, "", accessToken, authorizationCode);
	}

	public void onMobileVerify(PBActivity activity, String phoneNumber)
	{
		noOpVerify(activity, phoneNumber, "", "");
	}

	private void noOpVerify(PBActivity activity, String phoneNumber, String accessToken, String authorizationCode)
	{
	}
}
