package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.PlusResultModel;
import com.velreren.net.adapter.HttpRequest;

/**
 * Typed HttpRequest builder whose requests yield a FinanceBaseResponse wrapping PlusResultModel.
 */
final class ResponseRequestBuilder extends HttpRequest.Builder<FinanceBaseResponse<PlusResultModel>> {
}
