package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.DetailModel;
import com.velreren.net.adapter.HttpRequest;

/**
 * Typed HttpRequest builder whose requests yield a FinanceBaseResponse wrapping DetailModel.
 */
final class DetailRequestBuilder extends HttpRequest.Builder<FinanceBaseResponse<DetailModel>> {
}
