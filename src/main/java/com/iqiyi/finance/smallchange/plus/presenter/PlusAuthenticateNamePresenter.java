/*
 * Drives a real-name authentication page: it loads upgrade info to fill the page, submits a name
 * and ID number for verification, and keeps the verified result for the next step. getUpgradeInfo
 * fetches data through the base class, turns a "SUC00000" reply into an AuthenticateNameViewBean
 * via buildViewBean, and pushes it to the view; other outcomes end in a retry toast.
 * verifyUserInfo stores the reply's data in verifiedNameModel, which getBundle later wraps, so
 * getBundle returns null until a verification has returned "SUC00000". Every callback dismisses
 * the view's loading indicator before doing anything else.
 */
package com.iqiyi.finance.smallchange.plus.presenter;

import android.os.Bundle;

import com.iqiyi.basefinance.parser.FinanceBaseResponse;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.commonbusiness.authentication.viewmodel.AuthenticateNameViewBean;
import com.iqiyi.commonbusiness.util.UIUtils;
import com.iqiyi.finance.smallchange.R;
import com.iqiyi.finance.smallchange.plus.contracts.PAuthenticateNameContract;
import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;
import com.iqiyi.finance.smallchange.plus.model.VerifiedNameResponseModel;
import com.iqiyi.finance.smallchange.plus.request.WPlusRequestBuilder;
import com.iqiyi.finance.wrapper.ui.RichTextView;
import com.velreren.net.adapter.INetworkCallback;

import java.util.ArrayList;
import java.util.List;

public class PlusAuthenticateNamePresenter extends PlusAuthenticatePresenter implements PAuthenticateNameContract.PAuthenticateNamePresenter {

    PAuthenticateNameContract.PAuthenticateNameView view;

    /**
     * Last successful verification payload; null until verifyUserInfo gets a "SUC00000" reply, and
     * overwritten by each later success.
     */
    VerifiedNameResponseModel verifiedNameModel;

    public PlusAuthenticateNamePresenter(PAuthenticateNameContract.PAuthenticateNameView v) {
        view = v;
    }

    @Override
    public void getUpgradeInfo(String type) {
        // Passes "1" as the business type and the caller's type as the business source, in the
        // base method's parameter order.
        super.getUpgradeInfo("1", type, new INetworkCallback<UpgradeInfo>() {
            @Override
            public void onResponse(UpgradeInfo upgradeInfo) {
                handleUpgradeInfo(upgradeInfo);
            }

            private void handleUpgradeInfo(UpgradeInfo upgradeInfo) {
                view.dismissLoadingView();
                if (upgradeInfo != null) {
                    // A code other than "SUC00000" only shows a toast and leaves the page as it
                    // was, while a null reply also marks the page as failed.
                    if (upgradeInfo.code.equals("SUC00000")) {
                        view.updatePage(buildViewBean(upgradeInfo));
                    } else {
                        view.showToast(R.string.p_try_again, null);
                    }
                } else {
                    view.updatePageError();
                    view.showToast(R.string.p_try_again, null);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                view.dismissLoadingView();
                view.updatePageError();
                view.showToast(R.string.p_try_again, null);
            }
        });
    }

    @Override
    public void verifyUserInfo(String name, String identify, String appKey) {
        WPlusRequestBuilder.getVerifiedUser(name, identify, appKey).sendRequest(new INetworkCallback<FinanceBaseResponse<VerifiedNameResponseModel>>() {
            @Override
            public void onResponse(FinanceBaseResponse<VerifiedNameResponseModel> financeBaseResponse) {
                handleVerifyResponse(financeBaseResponse);
            }

            private void handleVerifyResponse(FinanceBaseResponse<VerifiedNameResponseModel> model) {
                view.dismissProgressLoading();
                if (model != null) {
                    if (model.code.equals("SUC00000")) {
                        // Stored before branching on status, so getBundle carries the data even
                        // when status is 2 or 3.
                        verifiedNameModel = model.data;
                        view.setGobackComment(verifiedNameModel.goBackComment);
                        // Status 1 advances, 2 points at the bad field and 3 opens a login dialog;
                        // any other status leaves the view unchanged apart from the go-back
                        // comment.
                        if (verifiedNameModel.status == 1) {
                            view.toNextStep();
                        } else if (verifiedNameModel.status == 2) {
                            // errorItem "1" focuses the name field and "2" the ID-card field, both
                            // showing the payload's description; any other value shows the
                            // envelope's msg instead.
                            if ("1".equals(verifiedNameModel.errorItem)) {
                                view.nameEditIputFoucus();
                                view.showResult("", verifiedNameModel.description);
                            } else if ("2".equals(verifiedNameModel.errorItem)) {
                                view.idcardEditIputFoucus();
                                view.showResult("", verifiedNameModel.description);
                            } else {
                                view.showResult("", model.msg);
                            }
                        } else if (verifiedNameModel.status == 3) {
                            view.showLoginlDialog("", verifiedNameModel.description);
                        }
                    } else {
                        view.showToast(R.string.p_try_again, null);
                    }
                } else {
                    view.showToast(R.string.p_try_again, null);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                view.dismissProgressLoading();
                view.showToast(R.string.p_try_again, null);
            }
        });
    }

    @Override
    public Bundle getBundle() {
        // Returns null rather than an empty Bundle when no verification has succeeded, so callers
        // must handle null.
        Bundle bundle = null;
        if (null != verifiedNameModel) {
            bundle = new Bundle();
            bundle.putParcelable("authenticate_name_data", verifiedNameModel);
        }
        return bundle;
    }

    /**
     * Copies title, name and ID number across unchanged, then derives the name hint and the
     * protocol text; it also sets the go-back comment on the view as a side effect.
     */
    private AuthenticateNameViewBean buildViewBean(UpgradeInfo upgradeInfo) {

        AuthenticateNameViewBean viewBean = new AuthenticateNameViewBean();
        int index = 0;
        view.setGobackComment(upgradeInfo.goBackComment);
        viewBean.bottomTips = upgradeInfo.title;
        viewBean.name = upgradeInfo.idName;
        viewBean.idcardnum = upgradeInfo.idNo;
        // Splits nameComment at its first colon into title and body, turning each ";" in the body
        // into a line break; e.g. "Note:a;b" gives title "Note" and body "a\nb". Without a colon
        // both fields stay unset.
        if (!BaseCoreUtil.isEmpty(upgradeInfo.nameComment) && upgradeInfo.nameComment.contains(":")) {
            int dif = upgradeInfo.nameComment.indexOf(":");
            String commenTitle = upgradeInfo.nameComment.substring(0, dif);
            String commentContent = upgradeInfo.nameComment.substring(dif + 1).replaceAll(";", "\n");

            viewBean.nameComment = commentContent;
            viewBean.nameCommentTitle = commenTitle;
        }

        List<UpgradeInfo.MapList> mapList = upgradeInfo.protocolMap;
        List<RichTextView.RichTextParams> paramsList = new ArrayList<>();
        // Appends each key after a fixed prefix and records a link span from the last "《" to just
        // past the last "》" in the text so far, so a span covers the new key only if that key
        // holds its own pair. With prefix "P" and keys "《A》", "《B》" the spans are 1–4 and 4–7.
        if (mapList != null && mapList.size() > 0) {
            StringBuilder builder = new StringBuilder(UIUtils.getString(R.string.f_c_authenticate_name_idcard_protocol));
            while (index < mapList.size()) {
                UpgradeInfo.MapList item = mapList.get(index);
                builder.append(item.key);
                RichTextView.RichTextParams params = new RichTextView.RichTextParams(index, builder.lastIndexOf("《"),
                        builder.lastIndexOf("》") + 1,
                        R.color.f_c_authenticate_protocol, true);
                params.setUrl(item.value);
                paramsList.add(params);
                index += 1;
            }
            // The closing text is appended after the loop, so it cannot shift the offsets already
            // recorded.
            builder.append(UIUtils.getString(R.string.f_c_authenticate_name_idcard_protocol2));

            viewBean.protocalString = builder.toString();
        }

        // When there are no protocols an empty list, not null, is set, and protocalString stays
        // unset.
        viewBean.richTextParamsList = paramsList;

        return viewBean;
    }
}
