/*
 * Turns the raw text of a master-device-set response into a FinanceBaseResponse holding a
 * WSetPrimaryAccountResultModel through FinanceParserUtil.fromJson, letting any exception thrown
 * while parsing propagate.
 */
package gesture.lock.net;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.parser.FinanceParserUtil;
import com.iqiyi.finance.security.gesturelock.models.WSetPrimaryAccountResultModel;
import com.velreren.net.adapter.parser.StringResponseParser;

final class SetPrimaryAccountParser
        extends StringResponseParser<FinanceBaseResponse<WSetPrimaryAccountResultModel>> {
    @Override
    public FinanceBaseResponse<WSetPrimaryAccountResultModel> parse(String data, String authCookie) throws Exception {
        return FinanceParserUtil.fromJson(data, WSetPrimaryAccountResultModel.class);
    }
}
