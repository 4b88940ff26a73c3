/*
 * Shows the upgraded plus wallet home: a header view and a center view are built only while
 * isActive() holds, then filled from plusHomeModel.qiyiWallet once the fragment view exists.
 * Clicks on the header totals, the two center items and the notice all go to one onClick, which
 * switches on the view id to log a LoanTracker seat event and open a detail, profit, interest or
 * notice page. The bonus reminder starts in showUpgradeDialog, whose Yes listener calls back into
 * checkPwdThenDeduct to choose password verification or the pay route. loadingDialog is shared by
 * showUpgradeDialog and showBankInfo, and each dismisses the current one before replacing it.
 */
package app.plus.bonus;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import app.bankcard.launch.BankCardRouter;
import app.colors.ColorRes;
import app.colors.ResourceIds;
import app.colors.WalletStringIds;
import app.loan.track.LoanTracker;
import app.payinfo.PayBaseInfoUtils;
import app.pingback.PingbackSender;
import app.plus.detail.motion.FlyIconLauncher;
import app.plus.detail.motion.PlusNavigator;
import recharge.contract.BankCardView;
import recharge.contract.RechargeOrderView;
import app.resource.ids.StringIds;
import com.iqiyi.basefinance.dialog.PayDialog;
import app.sdk.launch.LaunchOptions;
import app.ui.text.SpanUtils;

import com.iqiyi.commonbusiness.ui.dialogView.PwdDialog;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeQiyiWalletModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeUpgradeCenterViewModel;
import com.iqiyi.finance.smallchange.plus.model.PlusHomeUpgradeHeaderViewModel;
import com.iqiyi.finance.smallchange.plus.view.HomeCenterUpgradedView;
import com.iqiyi.finance.smallchange.plus.view.HomeFooterView;
import com.iqiyi.finance.smallchange.plus.view.UpgradedHomeHeaderView;
import com.iqiyi.finance.wrapper.ui.dialog.CartoonDialog;

/**
 * Acts as the bank card view callback target, the footer button listener and the single click
 * listener for the header and center items.
 */
public class PlusUpgradeFragment extends BaseHomeFragment implements BankCardView, HomeFooterView.OnBottomClickListener, View.OnClickListener {
  HomeCenterUpgradedView centerView;
  UpgradedHomeHeaderView totalView;
  /**
   * Bound to the main looper so posts run on the UI thread. It is handed to the fly animation and
   * emptied in onDestroyView.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public View createHeaderView() {
    // When inactive, no header is built and totalView stays null, so bindWalletData later skips
    // all binding.
    if (isActive()) {
      totalView = new UpgradedHomeHeaderView(host);
      // Must run after totalView is assigned, because it reaches into the header's child views.
      bindTotalClicks();
      return totalView;
    } else {
      return null;
    }
  }

  @Override
  public View createCenterView() {
    if (isActive()) {
      centerView = new HomeCenterUpgradedView(host);
      // Same order rule as the header: centerView must be set before its items get listeners.
      bindCenterClicks();
      return centerView;
    } else {
      return null;
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding happens here rather than in the create methods, so that both views exist. If either
    // create method returned null, nothing is bound.
    bindWalletData();
  }

  private void bindWalletData() {
    // A non-null wallet model implies a non-null plusHomeModel, which the bonus binding below
    // dereferences.
    if (getWalletModel() == null || totalView == null || centerView == null)
      return;
    PlusHomeQiyiWalletModel plusHomeQiyiWalletModel = getWalletModel();
    PlusHomeUpgradeHeaderViewModel headModel = buildHeaderModel(plusHomeQiyiWalletModel);
    totalView.bindUpgradedHeader(headModel);

    PlusHomeUpgradeCenterViewModel centerModel = buildCenterModel(plusHomeQiyiWalletModel);
    centerView.bindUpgradedView(sourceCode, centerModel, this);
    centerView.bindBounsView(sourceCode, plusHomeModel.bounsModel, new BounsSignListener(this), new BounsRollOutClickListener(this));

    if (footerView != null) {
      footerView.setBottomClickListener(this);
      if (plusHomeModel != null)
        footerView.setData(plusHomeModel.activityContent, plusHomeModel.buttonContent, false);

      // Only a profitRemind of exactly "1" starts the fly animation from animTv to
      // totalVipContent, and only when a footer view exists.
      if ("1".equals(plusHomeQiyiWalletModel.profitRemind))
        FlyIconLauncher.startFlyAnimation(getActivity(), handler, totalView.animTv, totalView.totalVipContent);
    }
  }

  @Override
  public void showError() {

  }

  /**
   * Only clears any typed password; nothing else is shown or hidden.
   */
  @Override
  public void showLoadingBar() {
    if (pwdDialog != null) {
      pwdDialog.clearInput();
    }
  }

  @Override
  public void showBankInfo(String openContent, String openBankTip, boolean success) {
    // Closes any dialog currently held in loadingDialog so that the bank info dialog replaces it
    // instead of stacking.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    CartoonDialog cartoonDialog = new CartoonDialog(getContext());
    // openBankTip is split once for the title (index 0) and again for the content (index 1).
    // openContent is used as the icon, not as text.
    cartoonDialog.setTitle(SpanUtils.splitKeyValueDefaultValue(openBankTip)[0]);
    cartoonDialog.setIcon(openContent);
    cartoonDialog.setContentText(SpanUtils.splitKeyValueDefaultValue(openBankTip)[1]);
    cartoonDialog.setRightButtonTextRes(StringIds.f_c_dialog_confirm);
    cartoonDialog.setRightButtonTextColor(ContextCompat.getColor(getContext(), ColorRes.f_plus_update_step_blue));
    // The success flag is carried into the confirm button's listener.
    cartoonDialog.setRightButtonClickListener(new DismissLoadingClickListener(this, success));
    loadingDialog = PayDialog.newInstance(getActivity(), cartoonDialog);
    // Non-cancelable, so the confirm button is the intended way to close it.
    loadingDialog.setCancelable(false);
    loadingDialog.show();
  }

  @Override
  public void showEmpty() {
    // Hides the password dialog if one was created.
    if (pwdDialog != null) {
      pwdDialog.hideDialog();
    }
  }

  @Override
  public void onSecondButtonClick() {
    // The activity bar is shown even when the fragment is inactive, though tracking and navigation
    // then do not happen.
    showActivityBar();
    if (isActive()) {
      LoanTracker.trackLqRollin(sourceCode, plusHomeModel.status, hasActivityContent());
      // Type 1 opens recharge for rolling in. onFirstButtonClick uses type 2 for rolling out.
      PlusNavigator.openRecharge(getContext(), 1, sourceCode, "0", "all");
    }
  }

  @Override
  public void onFirstButtonClick() {
    showActivityBar();
    if (isActive()) {
      LoanTracker.trackLqRollout(sourceCode, plusHomeModel.status, hasActivityContent());
      PlusNavigator.openRecharge(getContext(), 2, sourceCode, "0", "all");
    }
  }

  public void bindCenterClicks() {
    centerView.centerItemOne.setOnClickListener(this);
    centerView.centerItemTwo.setOnClickListener(this);
  }

  public void bindTotalClicks() {
    totalView.totalProfitContent.setOnClickListener(this);
    totalView.totalProfit.setOnClickListener(this);
    totalView.totalMoney.setOnClickListener(this);
    totalView.totalMoneyTitle.setOnClickListener(this);
    totalView.totalVipContent.setOnClickListener(this);
    totalView.totalVip.setOnClickListener(this);
  }

  /**
   * Copies the six header fields (profit, principal, VIP days and their texts) one to one.
   */
  public PlusHomeUpgradeHeaderViewModel buildHeaderModel(PlusHomeQiyiWalletModel model) {
    PlusHomeUpgradeHeaderViewModel upgradeHeaderView = new PlusHomeUpgradeHeaderViewModel();
    upgradeHeaderView.setSumProfit(model.sumProfit);
    upgradeHeaderView.setSumProfitText(model.sumProfitText);
    upgradeHeaderView.setTotalPrincipal(model.totalPrincipal);
    upgradeHeaderView.setTotalPrincipalText(model.totalPrincipalText);
    upgradeHeaderView.setTotalVipDays(model.totalVipDays);
    upgradeHeaderView.setTotalVipDaysText(model.totalVipDaysText);
    return upgradeHeaderView;
  }

  /**
   * Maps securityReminding to the footer and carries the notice, its URL and the product list.
   */
  public PlusHomeUpgradeCenterViewModel buildCenterModel(PlusHomeQiyiWalletModel model) {
    PlusHomeUpgradeCenterViewModel upgradeCenterModel = new PlusHomeUpgradeCenterViewModel();
    upgradeCenterModel.setFooter(model.securityReminding);
    upgradeCenterModel.setNotice(model.notice);
    upgradeCenterModel.setProducts(model.products);
    upgradeCenterModel.setNoticeUrl(model.noticeUrl);
    return upgradeCenterModel;
  }

  @Override
  public void onClick(View v) {
    // Runs for every click before the id is checked, including ids that match no branch.
    showActivityBar();
    if (v.getId() == ResourceIds.tv_total_vip || v.getId() == ResourceIds.tv_total_vip_content) {
      // For the VIP total, the seat event is logged only when the URL is present and the fragment
      // is active. The money and profit branches log before that check.
      if (!TextUtils.isEmpty(getWalletModel().totalVipDaysUrl) && isActive()) {

        LoanTracker.trackLqSeatEvent(sourceCode, plusHomeModel.status, hasActivityContent(), "lq_total_vip");
        PlusNavigator.openDetail(getActivity(), getWalletModel().totalVipDaysUrl);
      }
    } else if (v.getId() == ResourceIds.tv_total_money || v.getId() == ResourceIds.tv_total_money_title) {
      LoanTracker.trackLqSeatEvent(sourceCode, plusHomeModel.status, hasActivityContent(), "lq_total_capital");
      if (!TextUtils.isEmpty(getWalletModel().totalPrincipalUrl) && isActive()) {

        PlusNavigator.openDetail(getActivity(), getWalletModel().totalPrincipalUrl);
      }
    } else if (v.getId() == ResourceIds.tv_total_profit || v.getId() == ResourceIds.tv_total_profit_content) {
      LoanTracker.trackLqSeatEvent(sourceCode, plusHomeModel.status, hasActivityContent(), "lq_viable_income");
      if (!TextUtils.isEmpty(getWalletModel().sumProfitUrl) && isActive()) {

        PlusNavigator.openDetail(getActivity(), getWalletModel().sumProfitUrl);
      }
    } else if (v.getId() == ResourceIds.rl_center_item_one) {
      // The tag is turned into a string by concatenation, so a null tag becomes "null" and matches
      // neither type in openCenterItem.
      openCenterItem(v.getTag() + "");
    } else if (v.getId() == ResourceIds.rl_center_item_two) {
      openCenterItem(v.getTag() + "");
    } else if (v.getId() == ResourceIds.rl_notice) {
      // The notice branch checks neither isActive nor the URL. It opens noticeUrl as a non-silent
      // launch label.
      LoanTracker.trackLqSeatEvent(sourceCode, plusHomeModel.status, hasActivityContent(), "lq_notice");
      LaunchOptions.Builder builder = new LaunchOptions.Builder();
      builder.setLabel(getWalletModel().noticeUrl);
      builder.setSilent(false);
      PayBaseInfoUtils.openPage(getActivity(), builder.build());
    }
  }

  /**
   * "10001" leads to the profit page and "10000" to the interest page. Any other type does
   * nothing. The seat event is logged whether or not the fragment is active.
   */
  private void openCenterItem(String type) {
    if ("10001".equals(type)) {
      LoanTracker.trackLqSeatEvent(sourceCode, plusHomeModel.status, hasActivityContent(), "lq_income_0");
      if (isActive()) {
        PlusNavigator.openProfit(getContext(), sourceCode);
      }
    } else if ("10000".equals(type)) {
      LoanTracker.trackLqSeatEvent(sourceCode, plusHomeModel.status, hasActivityContent(), "lq_vip_0");
      if (isActive()) {
        PlusNavigator.openInterest(getContext(), sourceCode);
      }
    }
  }

  final RechargeOrderView getUpgradePresenter() {
    // A presenter that is not a RechargeOrderView makes this cast throw ClassCastException.
    return (RechargeOrderView)presenter;
  }

  public PlusHomeQiyiWalletModel getWalletModel() {
    // Returns null unless both plusHomeModel and its qiyiWallet are set. Callers such as
    // bindWalletData rely on that.
    if (plusHomeModel != null && plusHomeModel.qiyiWallet != null)
      return plusHomeModel.qiyiWallet;
    return null;
  }

  @Override
  public void onDestroyView() {
    if (handler != null) {
      // Passing null removes every pending callback and message on this handler, so nothing queued
      // runs after the view is gone. This is done before the superclass tears down the view.
      handler.removeCallbacksAndMessages(null);
    }
    super.onDestroyView();
  }

  void checkPwdThenDeduct(long bounsId, long bounsAmount) {
    // Only isSetPwd equal to "1" leads to the password dialog; any other value opens the pay route
    // with code 1015. isSetPwd must be non-null here.
    if (plusHomeModel.isSetPwd.equals("1")) {
      showPwdVerify(bounsId, bounsAmount);
    } else {
      BankCardRouter.openPay(getContext(), 1015, new LoginResultCallback(this));
    }
  }

  private void showPwdVerify(long bounsId, long bounsAmount) {
    // The callback is attached before showing, so the id and amount from this call reach the
    // verification result.
    pwdDialog.setOnVerifyPwdCallback(new PasswordConfirmCallback(this, bounsId, bounsAmount));
    pwdDialog.show();
  }

  final void showUpgradeDialog(String content) {
    // Replaces whatever dialog loadingDialog holds, as showBankInfo does.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    // Uses the same rpage and block as the Yes and No listeners, but with t set to 21 and no
    // rseat.
    PingbackSender.withParam("t", "21")
        .addParam("rpage", "lq_0")
        .addParam("block", "lq_0_bouns_reminder1")
        .addParam("v_fc", sourceCode)
        .post();
    CartoonDialog cartoonDialog = new CartoonDialog(getContext());
    // content is split the same way as in showBankInfo: index 0 is the title and index 1 is the
    // body.
    cartoonDialog.setTitle(SpanUtils.splitKeyValueDefaultValue(content)[0]);
    cartoonDialog.setContentText(SpanUtils.splitKeyValueDefaultValue(content)[1]);
    cartoonDialog.setRightButtonTextRes(WalletStringIds.f_p_bouns_right_btn_text);
    cartoonDialog.setLeftButtonText(getString(WalletStringIds.f_p_bouns_left_btn_text));
    cartoonDialog.setRightButtonTextColor(ContextCompat.getColor(getContext(), ColorRes.f_plus_update_step_blue));
    // The left button maps to No and the right button to Yes. Yes leads back into
    // checkPwdThenDeduct with the bonus amount.
    cartoonDialog.setLeftButtonClickListener(new BounsNoClickListener(this));
    cartoonDialog.setRightButtonClickListener(new BounsYesClickListener(this));
    loadingDialog = PayDialog.newInstance(getActivity(), cartoonDialog);
    // Non-cancelable, so the dialog closes through one of its two buttons.
    loadingDialog.setCancelable(false);
    loadingDialog.show();
  }
}
