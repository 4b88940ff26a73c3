package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.OpenAccountInfoModel;
import com.velreren.net.adapter.HttpRequest;

/**
 * Typed HttpRequest builder for FinanceBaseResponse wrapping OpenAccountInfoModel. Its only member
 * is a package-private no-argument constructor.
 */
final class OpenAccountInfoRequestBuilder extends HttpRequest.Builder<FinanceBaseResponse<OpenAccountInfoModel>> {
    OpenAccountInfoRequestBuilder() {
    }
}
