/*
 * Drives the real-name step through two requests that report back to the shared view. setStatus
 * asks for upgrade page "1", and UpgradeCallback turns a successful reply into an
 * AuthenticateModel through buildNameInfo. setInfo sends name, ID and type for checking, and
 * VerifyNameCallback stores a successful reply in model. saveState parcels that model under the
 * key VerifyNamePresenter.restoreState reads, so the check result carries over to that presenter.
 */
package app.auth.name;

import android.os.Bundle;

import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;
import com.iqiyi.finance.smallchange.plus.model.VerifiedNameResponseModel;
import com.iqiyi.finance.wrapper.ui.RichTextView;

import java.util.ArrayList;
import java.util.List;

import app.colors.ColorRes;
import app.colors.WalletStringIds;
import app.ui.text.AppStrings;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import finance.plus.recharge.request.PlusRequests;
import recharge.contract.UpgradeActions;
import recharge.contract.UpgradeView;
import upload.idcard.model.AuthenticateModel;

public class NameAuthPresenter extends BasePresenter implements UpgradeActions {

    UpgradeView view;
    /**
     * Set only by VerifyNameCallback on a success code; saveState returns null while it is null.
     */
    VerifiedNameResponseModel model;

    public NameAuthPresenter(UpgradeView view) {
        this.view = view;
    }

    @Override
    public Bundle saveState() {
        if (model == null) {
            return null;
        }
        Bundle data = new Bundle();
        // This key must stay equal to the one read in VerifyNamePresenter.restoreState.
        data.putParcelable("authenticate_name_data", model);
        return data;
    }

    @Override
    public void setStatus(String status) {
        super.requestUpgradeInfo("1", status, new UpgradeCallback(this));
    }

    @Override
    public void setInfo(String name, String id, String type) {
        PlusRequests.getCertRequest(name, id, type).sendRequest(new VerifyNameCallback(this));
    }

    AuthenticateModel buildNameInfo(UpgradeInfo result) {
        // Also pushes result.goBackComment to the view through setName; result must be non-null.
        view.setName(result.goBackComment);
        AuthenticateModel responseModel = new AuthenticateModel();
        responseModel.title = result.title;
        responseModel.name = result.idName;
        responseModel.idCard = result.idNo;
        // nameComment overrides the title only when it holds a colon. It is split at the first
        // colon, so "A:b;c" gives title "A" and message "b\nc". Without a colon the title stays
        // result.title and the message stays unset.
        if (!BaseCoreUtil.isEmpty(result.nameComment) && result.nameComment.contains(":")) {
            int index = result.nameComment.indexOf(":");
            String nameLabel = result.nameComment.substring(0, index);
            String nameValue = result.nameComment.substring(index + 1).replaceAll(";", "\n");
            responseModel.title = nameLabel;
            responseModel.message = nameValue;
        }
        List<UpgradeInfo.MapList> protocolItems = result.protocolMap;
        List<RichTextView.SpanInfo> spanList = new ArrayList<>();
        if (protocolItems != null && protocolItems.size() > 0) {
            StringBuilder builder = new StringBuilder(AppStrings.getString(WalletStringIds.f_c_authenticate_name_idcard_protocol));
            for (int i = 0; i < protocolItems.size(); i++) {
                UpgradeInfo.MapList item = protocolItems.get(i);

                builder.append(item.key);
                // The span runs from the last 《 to just past the last 》 in the text so far, so it
                // marks the bracketed part of the key just appended; its id is the item index.
                RichTextView.SpanInfo spanInfo = new RichTextView.SpanInfo(i, builder.lastIndexOf("《"), builder.lastIndexOf("》") + 1, ColorRes.f_c_authenticate_protocol, true);
                spanInfo.setText2(item.value);
                spanList.add(spanInfo);
            }
            builder.append(AppStrings.getString(WalletStringIds.f_c_authenticate_name_idcard_protocol2));
            responseModel.protocolText = builder.toString();
        }
        // spans is always set and is empty when there are no protocol items, while protocolText is
        // then left unset.
        responseModel.protocolSpans = spanList;
        return responseModel;
    }

}
