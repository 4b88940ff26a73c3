package org.velreren.android.video.ui.account.sns;

import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.result.OAuthResult;

/**
 * Package-private SAPI callback type for OAuth results, with an empty body.
 */
class BaiduOAuthCallback implements SapiCallback<OAuthResult> {

}
