/*
 * Parses a string response body into a FinanceBaseResponse holding PlusOpenAccountResponseModel by
 * delegating to FinanceParserUtil.fromJson. parse declares throws Exception, so any failure raised
 * inside fromJson is passed on to whoever called parse.
 */
package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.parser.FinanceParserUtil;
import com.iqiyi.finance.smallchange.plus.model.PlusOpenAccountResponseModel;
import com.velreren.net.adapter.parser.StringResponseParser;

final class PlusOpenAccountParser extends StringResponseParser<FinanceBaseResponse<PlusOpenAccountResponseModel>> {
    PlusOpenAccountParser() {
    }

    @Override
    public FinanceBaseResponse<PlusOpenAccountResponseModel> parse(String data, String charset) throws Exception {
        // Only the first argument is read, and charset is ignored.
        return FinanceParserUtil.fromJson(data, PlusOpenAccountResponseModel.class);
    }
}
