/*
 * Turns the raw text of a wallet-properties response into a FinanceBaseResponse holding a
 * WQueryLockResultModel through FinanceParserUtil.fromJson, letting any parse exception propagate
 * to the caller.
 */
package gesture.lock.net;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.parser.FinanceParserUtil;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;
import com.velreren.net.adapter.parser.StringResponseParser;

final class QueryWalletLockParser
        extends StringResponseParser<FinanceBaseResponse<WQueryLockResultModel>> {
    @Override
    public FinanceBaseResponse<WQueryLockResultModel> parse(String data, String authCookie) throws Exception {
        return FinanceParserUtil.fromJson(data, WQueryLockResultModel.class);
    }
}
