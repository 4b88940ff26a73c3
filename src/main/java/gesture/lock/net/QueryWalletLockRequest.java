/*
 * Empty builder subclass that fixes queryWalletProperties' result type to
 * FinanceBaseResponse<WQueryLockResultModel>.
 */
package gesture.lock.net;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.security.gesturelock.models.WQueryLockResultModel;
import com.velreren.net.adapter.HttpRequest;

final class QueryWalletLockRequest
        extends HttpRequest.Builder<FinanceBaseResponse<WQueryLockResultModel>> {
}
