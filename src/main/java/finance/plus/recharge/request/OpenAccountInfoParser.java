package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.parser.FinanceParserUtil;
import com.iqiyi.finance.smallchange.plus.model.OpenAccountInfoModel;
import com.velreren.net.adapter.parser.StringResponseParser;

/**
 * Parses the body into a FinanceBaseResponse carrying an OpenAccountInfoModel.
 */
final class OpenAccountInfoParser extends StringResponseParser<FinanceBaseResponse<OpenAccountInfoModel>> {
    OpenAccountInfoParser() {
    }

    @Override
    public FinanceBaseResponse<OpenAccountInfoModel> parse(String str, String str2) throws Exception {
        // The second argument is ignored.
        return FinanceParserUtil.fromJson(str, OpenAccountInfoModel.class);
    }
}
