/*
 * Parses a string response body into a FinanceBaseResponse holding BankCardListProxyModel by
 * delegating to FinanceParserUtil.fromJson. The charset argument plays no part in the result.
 */
package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.parser.FinanceParserUtil;
import com.iqiyi.finance.smallchange.plus.model.BankCardListProxyModel;
import com.velreren.net.adapter.parser.StringResponseParser;

final class BankCardListParser extends StringResponseParser<FinanceBaseResponse<BankCardListProxyModel>> {
    BankCardListParser() {
    }

    @Override
    public FinanceBaseResponse<BankCardListProxyModel> parse(String data, String charset) {
        return FinanceParserUtil.fromJson(data, BankCardListProxyModel.class);
    }
}
