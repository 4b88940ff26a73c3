package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.smallchange.plus.model.OcrDescInfoResponseModel;
import com.velreren.net.adapter.HttpRequest;

/**
 * Typed HttpRequest builder whose requests yield a FinanceBaseResponse wrapping
 * OcrDescInfoResponseModel, with nothing added.
 */
final class OcrDescRequestBuilder extends HttpRequest.Builder<FinanceBaseResponse<OcrDescInfoResponseModel>> {
}
