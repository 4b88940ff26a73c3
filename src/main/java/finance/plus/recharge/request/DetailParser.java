/*
 * Parses a string response body into a FinanceBaseResponse holding DetailModel through
 * FinanceParserUtil.fromJson. parse declares throws Exception, so a failure in fromJson reaches
 * the caller.
 */
package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.parser.FinanceParserUtil;
import com.iqiyi.finance.smallchange.plus.model.DetailModel;
import com.velreren.net.adapter.parser.StringResponseParser;

final class DetailParser extends StringResponseParser<FinanceBaseResponse<DetailModel>> {
    DetailParser() {
    }

    @Override
    public FinanceBaseResponse<DetailModel> parse(String data, String charset) throws Exception {
        return FinanceParserUtil.fromJson(data, DetailModel.class);
    }
}
