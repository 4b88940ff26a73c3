package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.BankCardListProxyModel;
import com.velreren.net.adapter.HttpRequest;

/**
 * Typed HttpRequest builder whose requests yield a FinanceBaseResponse wrapping
 * BankCardListProxyModel, with nothing added.
 */
final class BankCardListRequestBuilder extends HttpRequest.Builder<FinanceBaseResponse<BankCardListProxyModel>> {
}
