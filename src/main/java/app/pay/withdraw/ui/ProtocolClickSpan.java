/*
 * A clickable span for the withdraw fragment's protocol link. A click first records a tracking
 * event with the fragment's vfcCode. It then opens the model's protocol URL as a page in the
 * fragment's activity. The text is drawn without an underline, in the recharge subtitle color.
 */
package app.pay.withdraw.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

import app.sdk.launch.LaunchOptions;
import app.payinfo.PayBaseInfoUtils;
import app.colors.ColorRes;
import app.loan.track.LoanTracker;

class ProtocolClickSpan extends ClickableSpan {

    final WithdrawFragment outer;
    final RechargeAndWithdrawProductModel protocolModel;

    ProtocolClickSpan(WithdrawFragment fragment, RechargeAndWithdrawProductModel model) {
        outer = fragment;
        protocolModel = model;
    }


    @Override
    public void onClick(View view) {
        LoanTracker.trackRolloutSeat(outer.vfcCode, LoanTracker.agreement);
        LaunchOptions.Builder builder = new LaunchOptions.Builder();
        // The protocol URL is passed as the launch label and as the page to load.
        builder.setLabel(this.protocolModel.protocol.protocolUrl);
        builder.setUri(this.protocolModel.protocol.protocolUrl);
        LaunchOptions options = builder.build();
        PayBaseInfoUtils.openPage(outer.getActivity(), options);
    }

    @Override
    public void updateDrawState(TextPaint txtPaint) {
        // super runs first because ClickableSpan's default sets the link color and an underline;
        // the next two lines replace both.
        super.updateDrawState(txtPaint);
        txtPaint.setUnderlineText(false);
        txtPaint.setColor(outer.getResources().getColor(ColorRes.f_plus_recharge_sub_title_color));
    }
}
