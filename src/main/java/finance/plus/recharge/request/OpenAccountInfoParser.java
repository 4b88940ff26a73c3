/*
 * Parses a string response body into a FinanceBaseResponse holding OpenAccountInfoModel through
 * FinanceParserUtil.fromJson, ignoring charset. parse declares throws Exception, so a failure in
 * fromJson passes to the caller.
 */
package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.parser.FinanceParserUtil;
import com.iqiyi.finance.smallchange.plus.model.OpenAccountInfoModel;
import com.velreren.net.adapter.parser.StringResponseParser;

final class OpenAccountInfoParser extends StringResponseParser<FinanceBaseResponse<OpenAccountInfoModel>> {
    OpenAccountInfoParser() {
    }

    @Override
    public FinanceBaseResponse<OpenAccountInfoModel> parse(String data, String charset) throws Exception {
        return FinanceParserUtil.fromJson(data, OpenAccountInfoModel.class);
    }
}
