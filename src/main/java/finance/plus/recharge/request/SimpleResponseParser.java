/*
 * Parses a string response body into a FinanceBaseResponse holding PlusResultModel through
 * FinanceParserUtil.fromJson, ignoring charset. parse declares throws Exception, so a failure in
 * fromJson reaches the caller.
 */
package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.parser.FinanceParserUtil;
import com.iqiyi.finance.smallchange.plus.model.PlusResultModel;
import com.velreren.net.adapter.parser.StringResponseParser;

final class SimpleResponseParser extends StringResponseParser<FinanceBaseResponse<PlusResultModel>> {
    SimpleResponseParser() {
    }

    @Override
    public FinanceBaseResponse<PlusResultModel> parse(String data, String charset) throws Exception {
        return FinanceParserUtil.fromJson(data, PlusResultModel.class);
    }
}
