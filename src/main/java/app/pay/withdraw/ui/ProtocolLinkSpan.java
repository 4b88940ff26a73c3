/*
 * Clickable span over a product's agreement text. A tap logs the agreement seat and opens the
 * product's protocol page through PayBaseInfoUtils.
 */
package app.pay.withdraw.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.iqiyi.finance.smallchange.plus.model.RechargeAndWithdrawProductModel;

import app.colors.ColorRes;
import app.loan.track.LoanTracker;
import app.payinfo.PayBaseInfoUtils;
import app.sdk.launch.LaunchOptions;

class ProtocolLinkSpan extends ClickableSpan {

    final RechargeFragment2 fragment;
    final RechargeAndWithdrawProductModel product;

    ProtocolLinkSpan(RechargeFragment2 fragment, RechargeAndWithdrawProductModel product) {
        this.fragment = fragment;
        this.product = product;
    }

    @Override
    public void onClick(View widget) {
        LoanTracker.trackRollinSeat(fragment.vfcCode, LoanTracker.agreement);
        LaunchOptions.Builder builder = new LaunchOptions.Builder();
        // The protocol URL is passed as the launch label and as the page to load.
        builder.setLabel(product.protocol.protocolUrl);
        builder.setUri(product.protocol.protocolUrl);
        LaunchOptions options = builder.build();
        PayBaseInfoUtils.openPage(fragment.getActivity(), options);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link color and an underline. Both are then overridden, so the text is
        // drawn in the recharge subtitle color with no underline.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        // The color is read from the fragment's resources on every redraw.
        ds.setColor(fragment.getResources().getColor(ColorRes.f_plus_recharge_sub_title_color));
    }
}
