package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.IdentityCheckModel;
import com.velreren.net.adapter.HttpRequest;

/**
 * Typed HttpRequest builder whose requests yield a FinanceBaseResponse wrapping
 * IdentityCheckModel.
 */
final class ResultRequestBuilder extends HttpRequest.Builder<FinanceBaseResponse<IdentityCheckModel>> {
}
