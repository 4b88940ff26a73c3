/*
 * Parses a string response body into a FinanceBaseResponse holding BankCardInfoModel by delegating
 * to FinanceParserUtil.fromJson. The charset argument is not read.
 */
package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.parser.FinanceParserUtil;
import com.iqiyi.finance.smallchange.plus.model.BankCardInfoModel;
import com.velreren.net.adapter.parser.StringResponseParser;

final class BankCardInfoParser extends StringResponseParser<FinanceBaseResponse<BankCardInfoModel>> {
    BankCardInfoParser() {
    }

    @Override
    public FinanceBaseResponse<BankCardInfoModel> parse(String data, String charset) {
        return FinanceParserUtil.fromJson(data, BankCardInfoModel.class);
    }
}
