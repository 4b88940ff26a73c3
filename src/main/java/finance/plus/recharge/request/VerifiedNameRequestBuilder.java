package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.VerifiedNameResponseModel;
import com.velreren.net.adapter.HttpRequest;

/**
 * Typed HttpRequest builder whose requests yield a FinanceBaseResponse wrapping
 * VerifiedNameResponseModel, with nothing added.
 */
final class VerifiedNameRequestBuilder extends HttpRequest.Builder<FinanceBaseResponse<VerifiedNameResponseModel>> {
}
