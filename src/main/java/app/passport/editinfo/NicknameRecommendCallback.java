/*
 * Handles the nickname-recommendation response: for the success code it parses the "data" array
 * into recommendation entries and passes a non-empty list to the fragment, and otherwise it only
 * logs.
 */
package app.passport.editinfo;

import com.iqiyi.passportsdk.bean.NicknameRecInfo;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import java.util.List;

import org.json.JSONObject;

import app.util.PassportLog2;

class NicknameRecommendCallback implements ICallback<JSONObject> {
        final NicknameEditFragment page;

        NicknameRecommendCallback( NicknameEditFragment page){
           this.page  =page;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            // Drops the response once the fragment is no longer added, so showRecommendations is
            // not called on a detached page.
            if(!page.isAdded()) return;
            String code = PsdkJsonUtils.readString(jsonObject, "code");
            if ("A00000".equals(code)) {
                //解析
                List<NicknameRecInfo> nicknameRecInfoList = NicknameRecInfo.getNicknameRecInfoList(PsdkJsonUtils.readArray(jsonObject, "data"));
                // An empty parsed list leaves the page unchanged.
                if (nicknameRecInfoList.size() > 0) {
                    page.showRecommendations(nicknameRecInfoList);
                }
            } else {
                PassportLog2.printLog("PhoneEditRealInfoPage-->", "nickRecommend code is " + code);
            }
        }

        @Override
        public void onFailed(Object obj) {
            // A failed request is only logged, and the page shows nothing.
            PassportLog2.printLog("PhoneEditRealInfoPage-->", "nickRecommend onFailed");
        }
    }
