/*
 * Feeds LoanDialogParser a literal JSON reply that holds one popup. It checks that the top-level
 * code and the popup's type, id and jump URL come through. The body also carries frequency, type
 * and nested biz data fields that this test does not assert.
 */
package finance.loan.parser;

import com.iqiyi.pay.finance.models.WResponseLoanDialogModel;
import com.iqiyi.pay.finance.models.LoanDialogModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The loan promotion popups' reply is read into popups with their jump data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoanDialogParserTest {

    @Test
    public void readsThePopups() {
        // Both code and popup_id are JSON strings, so they are compared as text. data is an array
        // of one object, so the parsed list must have size 1.
        String body = "{\"code\":\"10000\",\"msg\":\"ok\",\"data\":[{\"popup_type\":\"one_button\",\"popup_id\":\"7\","
                + "\"button_desc\":\"Apply\",\"freq_type\":\"day\",\"freq_value\":\"1\",\"type\":\"h5\",\"jump_url\":\"https://loan\","
                + "\"biz_data\":{\"biz_id\":\"b\",\"biz_params\":{\"biz_sub_id\":\"s\"}}}]}";

        WResponseLoanDialogModel<LoanDialogModel> model = new LoanDialogParser().parse(body);

        assertEquals("10000", model.getCode());
        assertEquals(1, model.getData().size());
        assertEquals("one_button", model.getData().get(0).getPopupType());
        assertEquals("7", model.getData().get(0).getPopupId());
        assertEquals("https://loan", model.getData().get(0).getJumpUrl());
    }
}
