package com.iqiyi.passportsdk.thirdparty.iface;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * WeChat's login answer keeps what the next step needs in LoginFlow: the user and
 * its cookie for the login (A00000), the token the phone verification sends (P00807), the token and
 * phone of the new-device check (P00801); the answer itself carries only its code and message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IfaceWeixinLoginTaskTest {

    @Test
    public void eachAnswerKeepsWhatItsNextStepNeeds() throws Exception {
        IfaceWeixinLoginTask task = new IfaceWeixinLoginTask();

        UserInfo.LoginResponse ok = task.parse(new JSONObject("{\"code\":\"A00000\",\"msg\":\"\",\"data\":"
                + "{\"uid\":\"42\",\"cookie_qencry\":\"c1\",\"guid\":{\"bind_type\":\"1\"}}}"));
        assertEquals("A00000", ok.code);
        assertEquals("42", LoginFlow.get().getThirdLoginResponse().getUserId());
        assertEquals("c1", LoginFlow.get().getThirdLoginResponse().cookie_qencry);
        assertEquals("1", LoginFlow.get().getThirdLoginResponse().bind_type);

        task.parse(new JSONObject("{\"code\":\"P00807\",\"msg\":\"verify\",\"data\":{\"token\":\"t807\"}}"));
        assertEquals("t807", LoginFlow.get().getMustverify_token());

        task.parse(new JSONObject("{\"code\":\"P00801\",\"msg\":\"device\",\"data\":"
                + "{\"token\":\"t801\",\"phone\":\"138****0000\",\"area_code\":\"86\"}}"));
        assertEquals("t801", LoginFlow.get().getNewdevice_token());
        assertEquals("138****0000", LoginFlow.get().getNewdevice_phone());
    }
}
