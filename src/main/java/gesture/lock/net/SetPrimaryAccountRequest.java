/*
 * Empty builder subclass that fixes setMasterDeviceStatus' result type to
 * FinanceBaseResponse<WSetPrimaryAccountResultModel>.
 */
package gesture.lock.net;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.finance.security.gesturelock.models.WSetPrimaryAccountResultModel;
import com.velreren.net.adapter.HttpRequest;

final class SetPrimaryAccountRequest
        extends HttpRequest.Builder<FinanceBaseResponse<WSetPrimaryAccountResultModel>> {
}
