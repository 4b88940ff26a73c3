/*
 * Handles a six-digit payment password and submits it either as a bank-card payment (recharge) or
 * as an encrypted withdraw request, choosing by the CardInputPresenter's from-page value. The
 * constructor registers this object with that presenter, which later passes in the password input
 * for bindCardInput to hook to a custom keyboard. When an SMS check is needed, showRiskDialog
 * builds a popup whose buttons call sendSmsCode and submitPassword, and starts a timer that
 * reports to the main-looper handler. smsKey and smsCodeInput are shared between the dialog and
 * both submit paths.
 */
package app.wallet.withdraw;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.finance.security.bankcard.models.WBankCardPayModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawVerifyPwdModel;
import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;
import com.iqiyi.security.crypto.CryptoToolbox;

import java.util.HashMap;
import java.util.Map;

import com.iqiyi.basefinance.dialog.PayDialog;
import app.payinfo.PayBaseInfoUtils;
import app.pingback.BasePingback;
import app.pingback.PayPingback;
import app.pingback.PingbackSender;
import com.iqiyi.basefinance.encryption.Md5Tools;
import app.timer.TimerScheduler;
import app.toast.ToastUtils2;
import com.iqiyi.basefinance.user.UserInfoTools;
import com.iqiyi.basefinance.util.PayDeviceInfoUtil;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import app.platform.PlatformCodes;
import app.sms.request.SmsCodeRequest;
import app.bankcard.request.BankCardRequests;
import pay.pwd.util.PayPwdLauncher;
import wallet.contract.CardInputPresenter;
import wallet.contract.CardInputView;
import wallet.pay.request.WalletRequests;
import app.resource.ids.LayoutIds;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

public class PayPasswordPresenter2 implements CardInputView, View.OnClickListener {
  /**
   * Holds the password that all three submit methods read; it is dereferenced without a null
   * check, so it must be assigned before any submit.
   */
  StringBuilder passwordBuilder;

  /**
   * Supplies the SMS template, mobile and code length when the from-page is from_recharge.
   */
  WBankCardPayModel bankCardModel;

  Activity activity;

  /**
   * Supplies the same SMS fields when the from-page is from_withdraw.
   */
  WWithdrawVerifyPwdModel withdrawVerifyModel;

  /**
   * Starts empty and is sent as is in both submit paths.
   */
  String smsKey = "";

  Handler handler;

  /**
   * Source of the from-page, card id, order code and fee, and the target for loading and error
   * display.
   */
  CardInputPresenter presenter;

  /**
   * Null until showRiskDialog inflates the popup; only then do the submit paths send its text as
   * the SMS code.
   */
  EditText smsCodeInput;

  PayDialog riskDialog;

  TextView countdownView;

  /**
   * The handler is bound to the main looper, so timer messages are handled on the UI thread where
   * the countdown view can be changed.
   */
  public PayPasswordPresenter2(Activity activity, CardInputPresenter presenterView) {
    this.handler = new CountdownHandler(this, Looper.getMainLooper());
    this.activity = activity;
    this.presenter = presenterView;
    this.presenter.setPresenter(this);
  }

  /**
   * Handles the header back button and the forget-password and set-password buttons; any other
   * view id is ignored.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == ViewIds.phoneTopBack) {
      this.activity.onBackPressed();
    } else if (v.getId() == ViewIds.p_w_pay_by_bank_card_forget) {
      PayPwdLauncher.startPayPwd(this.activity, 1002);
      PingbackSender.sendBlockEvent("22", "input_paycode_card2nd", null, "forget_paycode");
    } else if (v.getId() == ViewIds.set_pwd_btn) {
      PayPwdLauncher.startPayPwdWithTitle(this.activity, 1000, 3000);
      // Only the set-password path registers a result listener after launching the password
      // screen.
      PayPwdLauncher.setCallback(new PasswordResultListener(this));
      PingbackSender.sendBlockEvent("22", "input_paycode_card2nd", null,
          "set_paycode");
    }
  }

  final void dismissRiskDialog() {
    if (riskDialog != null && riskDialog.isShowing())
      riskDialog.dismiss();
  }

  @Override
  public boolean isBackInterceptable() {
    return false;
  }

  @Override
  public View.OnClickListener getOnClickListener() {
    return this;
  }

  /**
   * Builds the uid, template, mobile and code-length parameters, signs them and sends an SMS code
   * request whose reply goes to SmsCodeResponseCallback. If the from-page matches neither value,
   * the three SMS fields stay empty strings and are still signed and sent.
   */
  final void sendSmsCode() {
    Map<String, String> map = new HashMap<String, String>();
    String uid = UserInfoTools.getUID();
    map.put("uid", uid);
    String smsTemplate = "";
    String mobile = "";
    String smsCodeLength = "";
    // the payment source decides which model supplies the SMS parameters
    if ("from_recharge".equals(this.presenter.getFromPage())) {
      smsTemplate = this.bankCardModel.sms_template;
      map.put("sms_template", smsTemplate);
      mobile = this.bankCardModel.mobile;
      map.put("mobile", mobile);
      smsCodeLength = this.bankCardModel.sms_code_length;
      map.put("sms_code_length", smsCodeLength);

    } else if ("from_withdraw".equals(this.presenter.getFromPage())) {
      smsTemplate = this.withdrawVerifyModel.sms_template;
      map.put("sms_template", smsTemplate);
      mobile = this.withdrawVerifyModel.mobile;
      map.put("mobile", mobile);
      smsCodeLength = this.withdrawVerifyModel.sms_code_length;
      map.put("sms_code_length", smsCodeLength);
    }

    // The MD5 signature is computed over the four map entries, which are the same values passed to
    // buildSmsRequest.
    String verify = Md5Tools.md5Signature(map, "SMS_SIGN_KEY_PLACEHOLDER");

    SmsCodeRequest.buildSmsRequest(uid, smsTemplate, mobile, smsCodeLength, verify)
        .sendRequest(new SmsCodeResponseCallback(this));
  }

  /**
   * Gathers card, order, password, SMS and device fields into a map, signs it with the auth cookie
   * and sends a bank-card payment request.
   */
  private void submitRecharge() {
    Map<String, String> map = new HashMap();
    String amount = this.presenter.getCardId();
    map.put("card_id", amount);
    String orderCode = this.presenter.getOrderCode();
    map.put("order_code", orderCode);
    String password = this.passwordBuilder.toString();
    map.put("password", password);
    String uid = UserInfoTools.getUID();
    map.put("uid", uid);
    String smsKey = this.smsKey;
    map.put("sms_key", smsKey);
    String smsCode = "";
    // Without the risk popup there is no input, so an empty SMS code is sent.
    if (this.smsCodeInput != null) {
      smsCode = this.smsCodeInput.getText().toString();
    }
    map.put("sms_code", smsCode);
    String platform = PlatformCodes.getChannelCode(this.activity);
    map.put("platform", platform);
    String authcookie = UserInfoTools.getUserAuthCookie();
    map.put("authcookie", authcookie);
    String dfp = PayBaseInfoUtils.getDfp();
    map.put("dfp", dfp);
    String appid = com.iqiyi.basefinance.api.utils.PayBaseInfoUtils.getAppId();
    map.put("appid", appid);
    String qiyiId = com.iqiyi.basefinance.api.utils.PayBaseInfoUtils.getQiyiId();
    map.put("qiyi_id", qiyiId);
    String deviceId = com.iqiyi.basefinance.api.utils.PayBaseInfoUtils.getQiyiId();
    map.put("device_id", deviceId);
    String clientVersion = com.iqiyi.basefinance.api.utils.PayBaseInfoUtils.getClientVersion();
    map.put("client_version", clientVersion);
    String clientCode = com.iqiyi.basefinance.api.utils.PayBaseInfoUtils.getClientCode();
    map.put("client_code", clientCode);
    String pluginVersion = "unknown";
    map.put("plugin_version", pluginVersion);
    String clientVersion2 = PayDeviceInfoUtil.getSystemVersion();
    map.put("client_os_version", clientVersion2);
    String androidId = PayDeviceInfoUtil.getAndroidId(this.activity);
    map.put("android_id", androidId);
    String androidImei = PayDeviceInfoUtil.getIMEI(this.activity);
    map.put("android_imei", androidImei);
    // The signature covers every entry put into the map above, with the auth cookie passed as the
    // key.
    String verify = Md5Tools.md5Signature(map, authcookie, true);
    // If the popup is shown but no code was typed, a toast asks for it and the method returns
    // before loading is shown or any request is sent.
    if (this.smsCodeInput != null && TextUtils.isEmpty(smsCode)) {
      ToastUtils2.showToast(this.activity, this.activity.getString(StringIds.p_input_msg_code));
      return;
    }

    // Loading is shown only once the request is about to go out; BankCardPayResponseCallback
    // handles the result.
    this.presenter.showLoading();

    BankCardRequests.payByCard(amount, uid, password, orderCode, smsKey, smsCode, platform,
            authcookie, dfp, appid, qiyiId, deviceId, clientVersion, clientCode, pluginVersion,
            clientVersion2, androidId, androidImei, verify)
        .sendRequest(new BankCardPayResponseCallback(this));
  }

  /**
   * Checks the network first, then the password length, then routes by from-page; a from-page that
   * is neither value does nothing.
   */
  final void submitPassword() {
    if (! BaseCoreUtil.isNetAvailable(this.activity)) {
      ToastUtils2.showToast(this.activity, this.activity.getString(StringIds.p_network_error));
      return;
    }

    // the payment password has six digits
    String pwd = this.passwordBuilder.toString();
    // For example, four typed digits give length 4, so an error is shown and nothing is sent;
    // exactly six digits continue.
    if (pwd.length() != 6) {
      this.presenter.showError(this.activity.getString(StringIds.p_w_pwd_not_enough));
      return;
    }
    if ("from_recharge".equals(this.presenter.getFromPage())) {
      submitRecharge();
    } else if ("from_withdraw".equals(this.presenter.getFromPage())) {
      submitWithdraw();
    }
  }

  /**
   * Puts auth, device, fee, card, password and SMS fields into a map, serializes it to JSON and
   * encrypts it; the encrypted string is the request's only content.
   */
  private void submitWithdraw() {
    Map<String, String> map = new HashMap();
    String authcookie = UserInfoTools.getUserAuthCookie();
    map.put("authcookie", authcookie);
    String deviceId = com.iqiyi.basefinance.api.utils.PayBaseInfoUtils.getQiyiId();
    map.put("device_id", deviceId);
    String version = "";
    map.put("version", version);
    String fee = this.presenter.getFee();
    map.put("fee", fee);
    String cardId = this.presenter.getCardId();
    map.put("card_id", cardId);
    String password = this.passwordBuilder.toString();
    map.put("password", password);
    String smsKey = this.smsKey;

    map.put("sms_key", smsKey);
    String smsCode = "";
    if (this.smsCodeInput != null) {
      smsCode = this.smsCodeInput.getText().toString();
    }

    map.put("sms_code", smsCode);

    String dfp = PayBaseInfoUtils.getDfp();
    map.put("device_dfp", dfp);

    String json = WJsonUtils.toJson(map);

    String content = CryptoToolbox.encryptData(json);
    // An empty encryption result is shown as a parameter error and nothing is sent, so loading
    // appears only on the send path.
    if (!TextUtils.isEmpty(content)) {
      this.presenter.showLoading();
      WalletRequests.withdrawCreateRequest(content)
          .sendRequest(new VerifyPwdResponseCallback(this));
    } else {
      String errorText = this.activity.getString(StringIds.p_w_req_param_error);
      this.presenter.showError(errorText);
    }
  }

  /**
   * The keyboard listener is limited to 6 characters, the same length submitPassword requires.
   */
  @Override
  public void bindCardInput(LinearLayout cardFrontSegment, EditText cardHeadInput) {
    int maxLength = 6;
    WCustomKeyBoardUtils.setKeyBoradListener(this.activity, cardHeadInput, false, maxLength, new WithdrawKeyboardListener(this, cardFrontSegment));
  }

  /**
   * Posts a risk_sms page pingback, inflates and shows the risk popup, wires its views to this
   * presenter and starts the resend countdown.
   */
  void showRiskDialog(String title, String telephone) {
    BasePingback basePingback = PingbackSender.withParam("t", "22");
    basePingback.addParam("rpage", "risk_sms");
    ((PayPingback) basePingback).post();

    TextView telephoneTv;
    TextView titleTv;
    ImageView warningIcon;

    LayoutInflater inflater = LayoutInflater.from(this.activity);
    View root = inflater.inflate(LayoutIds.p_w_risk_pop, null);
    riskDialog = PayDialog.newInstance(this.activity, root);
    riskDialog.show();

    warningIcon = root.findViewById(ViewIds.p_w_warning_icon);
    warningIcon.setOnClickListener(new ClearInputClickListener(this));
    titleTv = root.findViewById(ViewIds.p_w_warning_content);
    titleTv.setText(title);
    telephoneTv = root.findViewById(ViewIds.p_w_tel_tv);
    telephoneTv.setText(telephone);
    // Stored in the field so both submit paths read this input's text as the SMS code.
    smsCodeInput = root.findViewById(ViewIds.p_w_msg_code);
    smsCodeInput.setOnFocusChangeListener(new WindowFlagFocusListener(this));
    // Opens the soft keyboard 500 ms later through SmsFocusRunnable, after the popup has been
    // shown.
    smsCodeInput.postDelayed(new SmsFocusRunnable(this), 500L);
    countdownView = root.findViewById(ViewIds.p_w_msg_action);
    countdownView.setOnClickListener(new SendSmsClickListener(this));
    TextView confirmBtn = root.findViewById(ViewIds.p_w_msg_next);
    confirmBtn.setOnClickListener(new ConfirmClickListener(this));

    // The resend view stays disabled until updateCountdown receives zero.
    countdownView.setEnabled(false);
    countdownView.setSelected(false);
    TimerScheduler.start(1000, 1000, 60, this.handler);
  }

  /**
   * A non-zero value such as 45 shows "45" followed by the re-get string; zero cancels the timer,
   * re-enables the resend view and shows the retry text.
   */
  final void updateCountdown(int countdown) {
    if (countdown != 0) {
      String act = this.activity.getString(StringIds.p_w_re_get);
      countdownView.setText(countdown + act);
    } else {
      TimerScheduler.cancel();
      countdownView.setSelected(true);
      countdownView.setEnabled(true);
      String act = this.activity.getString(StringIds.p_w_re_try);
      countdownView.setText(act);
    }
  }
}
