/*
 * Handles taps on the right-hand drawable of the bonus text. It posts a bonus-sign pingback, then
 * opens the model's bonus URL as a page through launch options. Taps on the left drawable and on
 * the text do nothing.
 */
package app.plus.bonus;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.sdk.launch.LaunchOptions;
import app.payinfo.PayBaseInfoUtils;
import app.pingback.PingbackSender;
import app.ui.text.DrawableTouchHelper;

class BounsSignListener implements DrawableTouchHelper.DrawableClickListener {

    final PlusUpgradeFragment fragment;

    BounsSignListener(PlusUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRightDrawableClick(View target, Drawable drawable) {
        PingbackSender.withParam("t", "20").addParam("rpage", "lq_0").addParam("block", "lq_0_bouns").addParam("v_fc", fragment.sourceCode).addParam("rseat", "bouns_sign").post();
        LaunchOptions.Builder builder = new LaunchOptions.Builder();
        // The URL is set as the launch label and is read from the fragment's model at tap time, so
        // a model replaced after setup is still used.
        builder.setLabel(fragment.plusHomeModel.bounsModel.bonusUrl);
        LaunchOptions launchOptions = builder.build();
        PayBaseInfoUtils.openPage(fragment.getContext(),launchOptions);
    }

    @Override
    public void onLeftDrawableClick(View target, Drawable drawable) {

    }

    @Override
    public void onTextClick(View textView) {

    }
}
