/*
 * Parses a password-check reply with WVerifyPwdParser under a plain Application and checks its
 * code, message and wallet_pwd_token.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import com.iqiyi.finance.security.bankcard.models.WVerifyPwdModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Checking the pay password gives the token the later steps use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WVerifyPwdParserTest {

    @Test
    public void aCheckedPasswordGivesItsToken() {
        WVerifyPwdModel model = new WVerifyPwdParser().parse("{\"code\":\"A00000\",\"msg\":\"ok\",\"data\":{\"uid\":\"42\","
                + "\"wallet_pwd_token\":\"t-1\"}}");

        assertEquals("A00000", model.code);
        // The reply's msg key is stored in the model's message field.
        assertEquals("ok", model.message);
        assertEquals("t-1", model.wallet_pwd_token);
    }
}
