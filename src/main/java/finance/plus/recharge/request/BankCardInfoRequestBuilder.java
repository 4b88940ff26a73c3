package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.BankCardInfoModel;
import com.velreren.net.adapter.HttpRequest;

/**
 * Typed HttpRequest builder whose requests yield a FinanceBaseResponse wrapping BankCardInfoModel.
 */
final class BankCardInfoRequestBuilder extends HttpRequest.Builder<FinanceBaseResponse<BankCardInfoModel>> {
}
