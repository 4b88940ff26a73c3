/*
 * Builder typed for FinanceBaseResponse<WSecuritySettingModel> replies, used by
 * getSecuritySettings; it adds no members.
 */
package security.settings.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.security.pay.models.WSecuritySettingModel;
import com.velreren.net.adapter.HttpRequest;

final class SecuritySettingRequestBuilder extends HttpRequest.Builder<FinanceBaseResponse<WSecuritySettingModel>> {
}
