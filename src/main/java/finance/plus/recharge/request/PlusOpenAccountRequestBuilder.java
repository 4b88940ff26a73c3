package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.PlusOpenAccountResponseModel;
import com.velreren.net.adapter.HttpRequest;

/**
 * Typed HttpRequest builder for FinanceBaseResponse wrapping PlusOpenAccountResponseModel. Its
 * only member is a package-private no-argument constructor.
 */
final class PlusOpenAccountRequestBuilder extends HttpRequest.Builder<FinanceBaseResponse<PlusOpenAccountResponseModel>> {
    PlusOpenAccountRequestBuilder() {
    }
}
