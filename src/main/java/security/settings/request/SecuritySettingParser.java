/*
 * Parses the reply body as JSON into a FinanceBaseResponse wrapping WSecuritySettingModel, through
 * FinanceParserUtil; responseMeta is not read. getSecuritySettings attaches this parser.
 */
package security.settings.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.parser.FinanceParserUtil;
import com.iqiyi.finance.security.pay.models.WSecuritySettingModel;
import com.velreren.net.adapter.parser.StringResponseParser;

final class SecuritySettingParser extends StringResponseParser<FinanceBaseResponse<WSecuritySettingModel>> {
    @Override
    public FinanceBaseResponse<WSecuritySettingModel> parse(String data, String responseMeta) throws Exception {
        return FinanceParserUtil.fromJson(data, WSecuritySettingModel.class);
    }
}
