/*
 * Parses a string response body into a FinanceBaseResponse holding IdentityCheckModel through
 * FinanceParserUtil.fromJson. parse declares throws Exception, so a failure in fromJson reaches
 * the caller.
 */
package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.parser.FinanceParserUtil;
import com.iqiyi.finance.smallchange.plus.model.IdentityCheckModel;
import com.velreren.net.adapter.parser.StringResponseParser;

final class ResultParser extends StringResponseParser<FinanceBaseResponse<IdentityCheckModel>> {
    ResultParser() {
    }

    @Override
    public FinanceBaseResponse<IdentityCheckModel> parse(String data, String charset) throws Exception {
        return FinanceParserUtil.fromJson(data, IdentityCheckModel.class);
    }
}
