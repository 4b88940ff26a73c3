/*
 * Builds, but does not send, the POST request that asks the wallet host's SMS service to send a
 * verification code. RequestHelper supplies the default timeouts. The five arguments are added as
 * request parameters, and SmsCodeParser is attached so the response comes back as a
 * WGetSmsCodeModel.
 */
package app.sms.request;

import com.iqiyi.basefinance.constants.PayHost;
import app.request.RequestHelper;
import app.sms.parser.SmsCodeParser;

import com.iqiyi.finance.wrapper.common.models.WGetSmsCodeModel;
import com.velreren.net.adapter.HttpRequest;

public class SmsCodeRequest extends RequestHelper {
    public static HttpRequest<WGetSmsCodeModel> buildSmsRequest(String uid,
                                                                 String sms_template,
                                                                 String mobile,
                                                                 String sms_code_length,
                                                                 String sign) {
        // applyDefaultTimeouts returns the builder that the rest of the chain configures, so the
        // timeouts are set before the URL and parameters.
        HttpRequest.Builder<WGetSmsCodeModel> builder = applyDefaultTimeouts(new HttpRequest.Builder());
        // The sign is passed through as given by the caller; nothing here computes it from the
        // other parameters.
        builder.url(PayHost.WALLET_HOST + "pay-service-sms/service/sms/send?")
            .addParam("uid", uid)
            .addParam("sms_template", sms_template)
            .addParam("mobile", mobile)
            .addParam("sms_code_length", sms_code_length)
            .addParam("sign", sign)
            .parser(new SmsCodeParser())
            .genericType(WGetSmsCodeModel.class)
            .method(HttpRequest.Method.POST);
        // The caller is responsible for executing the returned request and handling its result.
        return builder.build();
    }
}
