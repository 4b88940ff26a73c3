/*
 * Parses a string response body into a FinanceBaseResponse holding OcrDescInfoResponseModel
 * through FinanceParserUtil.fromJson, ignoring charset. parse declares throws Exception, so a
 * failure in fromJson passes to the caller.
 */
package finance.plus.recharge.request;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.parser.FinanceParserUtil;
import com.iqiyi.finance.smallchange.plus.model.OcrDescInfoResponseModel;
import com.velreren.net.adapter.parser.StringResponseParser;

final class OcrDescParser extends StringResponseParser<FinanceBaseResponse<OcrDescInfoResponseModel>> {
    OcrDescParser() {
    }

    @Override
    public FinanceBaseResponse<OcrDescInfoResponseModel> parse(String data, String charset) throws Exception {
        return FinanceParserUtil.fromJson(data, OcrDescInfoResponseModel.class);
    }
}
