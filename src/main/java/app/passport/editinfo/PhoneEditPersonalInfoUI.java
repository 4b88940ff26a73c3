/*
 * Full-screen profile editing page. When the view is created it binds the views and reads whether
 * it was opened from registration (isBaseLine). It sends the first-show pingbacks, then asks the
 * passport module for the latest login response and fills the avatar, nickname, sign, gender and
 * birthday from it. Each row opens a popup (gender, birthday, city) or another page (nickname,
 * sign), and gender saves go through saveInfo to the server with callback objects that report back
 * to this instance. The completion bar is recomputed from the six PassportSpStore "need" flags,
 * and the same flags become the "0"/"1" strings sent with pingbacks.
 */
package app.passport.editinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iqiyi.passportsdk.Passport;
import com.iqiyi.passportsdk.PassportModuleV2;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.City;
import com.iqiyi.passportsdk.bean.Province;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.router.ActivityRouter;

import app.account.ui.AccountFlowHelper;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.CommonUtils2;
import app.util.PassportSpStore;
import app.util.PingbackSender;
import app.passport.sdk.res.ColorRes;
import app.passport.sdk.res.IdRes;
import app.passport.sdk.res.LayoutRes;
import app.passport.sdk.res.PsdkStringRes;
import account.ui.page.UiPageFragment;
import passport.ui.dialog.ConfirmDialog;
import passport.ui.dialog.RegisterSuccessDialog;
import passport.ui.dialog2.ActivityTracker;
import app.login.qr.ThirdLoginChecker;
import psdk.view.PDV;
import psdk.view.PTV;

/**
 * Implements the avatar editor, date picker and city picker listener interfaces, so those helpers
 * report results straight back to this page. Many members are package-private because the listener
 * and callback objects are constructed with this instance.
 */
public class PhoneEditPersonalInfoUI extends UiPageFragment implements View.OnClickListener, AvatarEditView, DatePickerPopup.DatePickerListener, CityPickerPopup.CityPickerListener {
  /*
  全屏编辑个人资料页
  布局文件：psdk_edit_personal_info
  ├─ psdk_ll_avatar_real: 编辑头像
  ├─ sex_layout: 弹出性别选择
  │  └─ tv_sex: 显示性别
  ├─ city_layout: 弹出城市选择
  │  └─ tv_city: 显示城市
  ├─ birth_layout: 弹出生日选择
  │  └─ tv_birth: 显示生日
  ├─ sign_layout: 跳转到签名编辑页
  │  └─ et_sign: 显示签名
  └─ nickname_layout: 跳转到昵称编辑页
     └─ tv_nickname: 显示用户昵称
  */

  boolean guideShown;    // 开关变量: 是否引导过用户去领会员
  /**
   * Loaded from PassportSpUtils in loadVipGuideFlag. When true, onFirstShow requests the VIP icon,
   * and onKeyDown shows a completion or VIP dialog instead of leaving while guideShown is still
   * false.
   */
  private boolean needVipGuide;   // 开关变量: 是否拥有达成信息完成度100%获得会员的条件了
  PDV vipGuideView;        //会员引导图
  /**
   * Read from the activity's extra Bundle under "isBaseLine", defaulting to false. When true, the
   * sign row is hidden, the register success dialog is shown, the pingback page becomes "set_pwd",
   * and gender and birthday are not filled from the server response.
   */
  private boolean isBaseLine;  //是否从注册页进的编辑页
  /**
   * Set true in onViewCreated and reset to false at the end of every updateCompletionProgress that
   * passes the isAdded check. So only the first such update can hide the top guide row, and only
   * if it reaches 100%.
   */
  private boolean topGuideVisible;

  private PersonalAvatarEditor avatarHelper;  //管理头像编辑的Helper类

  private PDV avatarView;   // 用来显示用户头像的View
  private TextView nicknameView;
  private TextView signView;
  TextView genderView;
  TextView birthView;
  private TextView cityView;
  private ProgressBar progressBar;
  private PTV progressText;

  private SexPopupWindow genderPopup;  //处理性别选择的PopupWindow
  private DatePickerPopup birthPicker;   //处理生日选择的DatePickerPopup
  CityPickerPopup cityPicker;
  InputMethodManager inputMethodManager;   // 管理如何开启输入法以及隐藏输入法的管理器
  /**
   * Holds the uname from the last applied server response; onNicknameChanged compares new names
   * against it.
   */
  private String lastNickname;  //最后一次的昵称
  private View signLayout;  // 签名布局
  /**
   * Together with the five flags below, this holds "0" when the item is still marked as needed and
   * "1" once it is filled, as set by loadEditFlags. Each flag is null until loadEditFlags runs.
   */
  String iconFlag;
  private String nicknameFlag;
  private String selfIntroFlag;
  private String genderFlag;
  private String birthFlag;
  private String cityFlag;
  private UserTracker userTracker;

  /**
   * Only written here in showMessage, which stores the new icon into it when it is non-null.
   */
  UserInfo.LoginResponse loginResponse;   // 当前最新的用户信息
  View topEmptyView;
  PDV defaultAvatarView;
  View rootView = null;
  /**
   * Created in onFirstShow. initDefaultBirthPicker reads today's date from it, so no birthday
   * popup can be built before onFirstShow runs.
   */
  private Calendar calendar; //关于时间的类,在生日的选择里使用
  private View.OnClickListener cityPickListener = new CityConfirmClickListener(this);    // 城市选择弹窗的点击监听


  //更新资料完成度进度条,共6项
  final void updateCompletionProgress() {
    // Counts six items, but the city item counts only when both city and province are no longer
    // needed. The result feeds both the bar and the label text.
    if (!isAdded()) return;
    int completedCount = 0;

    if (!PassportSpStore.isNeedIcon()) completedCount++;
    if (!PassportSpStore.isNeedNickname()) completedCount++;
    if (!PassportSpStore.isNeedBirth()) completedCount++;
    if (!PassportSpStore.isNeedCity() && !PassportSpStore.isNeedProvince()) completedCount++;
    if (!PassportSpStore.isNeedGender()) completedCount++;
    if (!PassportSpStore.isNeedSelfIntro()) completedCount++;

    // Integer division truncates, so 1 done gives 16, 4 done gives 400/6 = 66, 5 done gives 83,
    // and only all 6 reach 100.
    int percentage = completedCount * 100 / 6;   // 完成百分比
    if (percentage == 0) {
      // 全部未完成
      progressBar.setVisibility(View.GONE);
      // With nothing filled the bar is hidden and only the zero-progress text is shown.
      progressText.setText(activity.getString(PsdkStringRes.psdk_edit_info_zero));
    } else if (percentage == 100) {
      // 100%
      progressBar.setVisibility(View.VISIBLE);
      progressBar.setProgressDrawable(ContextCompat.getDrawable(activity, ColorRes.psdk_editinfo_progress_bg_green));
      progressBar.setProgress(percentage);
      progressText.setTextColor(0xFF00CC36);
      progressText.setText(getString(PsdkStringRes.psdk_editinfo_cur_process, percentage) + "%");

      // Hides the top guide row only while topGuideVisible is still true, which in practice means
      // the first update after view creation.
      if (isTopGuideVisible())
        rootView.findViewById(IdRes.psdk_ll_top_guide).setVisibility(View.GONE);
    } else {
      // default
      progressBar.setVisibility(View.VISIBLE);
      progressBar.setProgressDrawable(ContextCompat.getDrawable(activity, ColorRes.psdk_editinfo_progress_bg));
      progressBar.setProgress(percentage);
      progressText.setTextColor(0xFFFF8534);
      progressText.setText(getString(PsdkStringRes.psdk_editinfo_cur_process, percentage) + "%");
    }

    // Clears the flag so that later updates never touch the top guide row.
    setTopGuideVisible(false);
  }
  //向通行证模块请求用户信息
  private void requestUserData() {
    activity.showLoginLoadingBar(activity.getString(PsdkStringRes.psdk_phone_loading_data_waiting));
    // The request is asynchronous; LoginResponseCallback receives this page, and the loading bar
    // shown above stays up until the response is handled.
    ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(204), new LoginResponseCallback(this));
  }

  // 上传各个编辑项的已编辑或未编辑信息
  final void sendEditBlocks() {
    // Sends one block pingback per item, each carrying its "0"/"1" flag; the flags must be loaded
    // first or these send null.
    PassportPingback.block("psprt_icon", "profile_edit", iconFlag);
    PassportPingback.block("psprt_nkname", "profile_edit", nicknameFlag);
    PassportPingback.block("psprt_sign", "profile_edit", selfIntroFlag);
    PassportPingback.block("psprt_gend", "profile_edit", genderFlag);
    PassportPingback.block("psprt_birth", "profile_edit", birthFlag);
    PassportPingback.block("psprt_pos", "profile_edit", cityFlag);
  }
  //根据已选生日初始化生日选择弹窗
  private void showBirthPicker() {
    // Expects text of the form year-month-day. For example "1990-05-20" splits into 1990, 5 and
    // 20, and the month is passed as 4 because the picker uses zero-based months.
    String model = birthView.getText().toString();
    if (!CommonUtils2.isEmpty(model)) {
      String[] split = model.split("-");
      if (split.length == 3) {
        int year = CommonUtils2.parseInt(split[0]);
        int month = CommonUtils2.parseInt(split[1]);
        int day = CommonUtils2.parseInt(split[2]);
        birthPicker = new DatePickerPopup(activity, this, dateSetListener, year, month - 1, day);
      } else {
        // Any text without exactly three dash-separated parts, such as a hint, falls back to
        // today's date.
        initDefaultBirthPicker();
      }
    } else {
      initDefaultBirthPicker();
    }
  }

  //显示性别选择弹窗
  private void showGenderPopup() {
    // The popup is created once and reused; its radios, cancel and OK views all route to onClick.
    if (genderPopup == null) {
      genderPopup = new SexPopupWindow(activity);
      genderPopup.getBoyRadio().setOnClickListener(this);
      genderPopup.getGirlRadio().setOnClickListener(this);
      genderPopup.getCancelView().setOnClickListener(this);
      genderPopup.getOkView().setOnClickListener(this);
    }

    String genderstr = genderView.getText().toString();
    // Only the exact male string preselects the boy radio; any other text, including empty or hint
    // text, preselects the girl radio.
    if (getString(PsdkStringRes.psdk_edit_info_male).equals(genderstr)) {
      genderPopup.getBoyRadio().setChecked(true);
    } else {
      genderPopup.getGirlRadio().setChecked(true);
    }

    genderPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
  }

  //读取是否需要显示会员引导
  private void loadVipGuideFlag() {
    needVipGuide = PassportSpUtils.isNeedGuidVipImg();
  }

  //隐藏个人编辑页的信息编辑项:GONE
  private void hideDisabledFields() {
    // Hides each row disabled by the UI config together with its divider line. The city row is
    // handled separately by refreshCityView.
    if (!PassportApi2.uiconfig().isShowEditAvatar()) {
      rootView.findViewById(IdRes.avatar_layout).setVisibility(View.GONE);
      rootView.findViewById(IdRes.line_avatar).setVisibility(View.GONE);
    }
    if (!PassportApi2.uiconfig().isShowEditNickName()) {
      rootView.findViewById(IdRes.nickname_layout).setVisibility(View.GONE);
      rootView.findViewById(IdRes.line_nickname).setVisibility(View.GONE);
    }
    if (!PassportApi2.uiconfig().isShowEditGender()) {
      rootView.findViewById(IdRes.sex_layout).setVisibility(View.GONE);
      rootView.findViewById(IdRes.line_gender).setVisibility(View.GONE);
    }
    if (!PassportApi2.uiconfig().isShowEditBirthday()) {
      rootView.findViewById(IdRes.birth_layout).setVisibility(View.GONE);
      rootView.findViewById(IdRes.line_birthday).setVisibility(View.GONE);
    }
    if (!PassportApi2.uiconfig().isShowEditSign()) {
      rootView.findViewById(IdRes.sign_layout).setVisibility(View.GONE);
      rootView.findViewById(IdRes.line_sign).setVisibility(View.GONE);
    }
  }

  //绑定各个控件,并初始化微信/QQ导入信息入口
  private void initViews() {

    topEmptyView = rootView.findViewById(IdRes.psdk_top_empty_view);

    nicknameView = rootView.findViewById(IdRes.tv_nickname);
    signView = rootView.findViewById(IdRes.et_sign);
    genderView = rootView.findViewById(IdRes.tv_sex);
    birthView = rootView.findViewById(IdRes.tv_birth);
    cityView = rootView.findViewById(IdRes.tv_city);
    vipGuideView = rootView.findViewById(IdRes.psdk_iv_vip_guide);
    progressBar = rootView.findViewById(IdRes.tv_progress_bar);
    progressText = rootView.findViewById(IdRes.tv_progress);


    TextView uidView = rootView.findViewById(IdRes.tv_uid);
    signLayout = rootView.findViewById(IdRes.sign_layout);
    // Fills the UID label by formatting the current user id into the localized template.
    uidView.setText(String.format(getString(PsdkStringRes.psdk_edit_info_uid), PassportUtils.getUserId()));
    //下面是关于引导用户使用微信/QQ信息来填补个人信息的入口,都是以点击Button激发的
    LinearLayout weChatLayout = rootView.findViewById(IdRes.psdk_info_from_wx_ll);
    // Both import entries get the rounded outline and a click listener, but are hidden when
    // ThirdLoginChecker reports that importing from that source is not possible.
    setRoundBackground(weChatLayout);
    weChatLayout.setOnClickListener(this);
    if (!ThirdLoginChecker.canImportWxInfo(activity)) {
      weChatLayout.setVisibility(View.GONE);
    }
    LinearLayout qqLayout = rootView.findViewById(IdRes.psdk_half_from_qq_ll);
    setRoundBackground(qqLayout);
    qqLayout.setOnClickListener(this);
    if (!ThirdLoginChecker.canImportQqInfo(activity)) {
      qqLayout.setVisibility(View.GONE);
    }

    showAvatarEditButton();
  }

  //用于通知改变了编辑项的信息
  private void onInfoChanged() {
    updateCompletionProgress();
  }

  // 在弹出选择界面前,把准备工作投递到根View上执行
  final void prepareForPick() {
    // Hiding the keyboard is posted to the root view's message queue, so it runs after the current
    // click handling has finished.
    rootView.post(new HideKeyboardRunnable(this));
  }

  //首次显示时的初始化:加载标识、发送展示统计、填充昵称和签名
  private void onFirstShow() {
    loadVipGuideFlag();
    // Must run before any birthday popup is built, because initDefaultBirthPicker reads this
    // Calendar.
    calendar = Calendar.getInstance();
    // Registration entry hides the sign row and shows the success dialog; the normal entry sends a
    // different show pingback.
    if (isBaseLine) {
      signLayout.setVisibility(View.GONE);
      new RegisterSuccessDialog(activity).show();
      PingbackSender.show(getPingbackPage());
    } else {
      PassportPingback.show4Paopao(getPingbackPage());
    }
    PingbackSender.show("profile_edit");

    if (needVipGuide) {
      // The VIP icon is only requested when the guide condition was loaded as true.
      PassportApi2.client().sdkLogin().doOtherStuf(0, new VipIconCallback(this));
    }

    fillNicknameAndSign();
  }

  private void initDefaultBirthPicker() {
    birthPicker = new DatePickerPopup(activity, this, dateSetListener, calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
  }

  //根据各信息项是否待完善生成统计用的标识
  final void loadEditFlags() {
    // "0" means still needed and "1" means filled. cityFlag looks only at the city need flag,
    // while the progress count also checks the province.
    iconFlag = PassportSpStore.isNeedIcon() ? "0" : "1";
    nicknameFlag = PassportSpStore.isNeedNickname() ? "0" : "1";
    selfIntroFlag = PassportSpStore.isNeedSelfIntro() ? "0" : "1";
    genderFlag = PassportSpStore.isNeedGender() ? "0" : "1";
    birthFlag = PassportSpStore.isNeedBirth() ? "0" : "1";
    cityFlag = PassportSpStore.isNeedCity() ? "0" : "1";
  }

  //显示Activity右上角的按钮并设置点击监听
  private void showAvatarEditButton() {
    // The host must be a PhoneAccountActivity (onAttach casts it). The logo view is made visible
    // and its click goes to BackClickListener.
    final ImageView rightImageView = ((PhoneAccountActivity) activity).getLogoView();
    rightImageView.setVisibility(View.VISIBLE);
    rightImageView.setOnClickListener(new BackClickListener(this));
  }

  private void initTracker() {
    userTracker = new UserIconTracker(this);
  }

  private boolean isTopGuideVisible() {
    return topGuideVisible;
  }

  private void checkVerificationState() {
    if (!isAdded()) return;
    // A state of 1 opens the avatar menu directly. Any other value shows a loading bar and queries
    // the server, and VerifyPhoneRequestCallback handles the answer.
    int state = PassportUtil.getVerificationState();
    if (state == 1) {
      startVerification();
    } else {
      activity.showLoginLoadingBar(getString(PsdkStringRes.psdk_loading_wait));
      LoginManager.getInstance().queryVerificationState(new VerifyPhoneRequestCallback(this));
    }
  }

  final void onAvatarClicked() {
    if (isBaseLine)
      PingbackSender.click("psprt_icon", getPingbackPage());

    checkVerificationState();
  }

  final void finishPage() {
    if (!isAdded()) return;
    activity.finish();
  }

  private void importQqInfo() {
    // The loading bar stays until AvatarSaveCallback reports back. The WeChat import below follows
    // the same path with SaveCallback.
    activity.showLoadingBar("", false);
    new PassportModuleV2().importInfoFromQQ(new AvatarSaveCallback(this));
  }

  private void importWxInfo() {
    activity.showLoadingBar("", false);
    new PassportModuleV2().importInfoFromWx(new SaveCallback(this));
  }

  final void onSaveSuccess() {
    activity.dismissLoadingBar(true, activity.getString(PsdkStringRes.psdk_half_info_save_success), null);

    // Reads the icon and name from the global current user rather than from a response. The
    // nickname is only shown once it is no longer marked as needed, so the hint stays otherwise.
    UserInfo userInfo = PassportApi2.user();
    String icon = userInfo.getLoginResponse().icon;
    String nickname = userInfo.getLoginResponse().uname;

    avatarView.setImageURI(Uri.parse(icon));
    if (!PassportSpStore.isNeedNickname()) {
      nicknameView.setText(nickname);
    }
    updateCompletionProgress();
  }

  //通过isBaseLine,动态传递认证页和编辑页显示获取不同的pingback
  final String getPingbackPage() {
    // Registration entry reports under "set_pwd"; every other entry reports under
    // "personaldata_modify".
    String page = "personaldata_modify";
    if (isBaseLine) {
      page = "set_pwd";
    }
    return page;
  }

  final void startVerification() {
    avatarHelper.showBottomAvatarMenu();
  }

  //打开挂件设置页
  final void openPendantPage(String iconUrl, String posInfo) {
    // The avatar path is empty and only the original URL and position info are passed. Inside
    // PhoneAccountActivity the pendant page is shown in place; any other host starts the account
    // flow instead.
    Bundle dataBundle = new Bundle(); // 跳入配饰界面进行操作
    dataBundle.putString("PSDK_AVATAR_PATH", "");
    dataBundle.putString("PSDK_ORIGIN_AVATAR_URL", iconUrl);
    dataBundle.putString("KEY_USER_PENDANT_POS_INFO", posInfo);   // pic pos info.
    if (activity instanceof PhoneAccountActivity) {
      ((PhoneAccountActivity) activity).showPage(UiId.PENDANT_UI_PAGE.ordinal(), dataBundle);
    } else {
      AccountFlowHelper.startPhoneAccount(activity, 45, false, -1);
    }
  }

  private void saveGender(final int gender) {
    if (genderPopup != null) {
      genderPopup.dismiss();
    }

    // Compares with the stored gender string; if the stored value is "1" and male (1) is picked,
    // no request is sent.
    final String gend = PassportApi2.user().getLoginResponse().gender;     //从LoginResponse里面获取gender的真实值
    if (String.valueOf(gender).equals(gend)) {
      return;
    }
    // Only gender is sent; nickname, sign and birthday go as empty strings. GenderSaveCallback
    // receives the picked value.
    saveInfo(String.valueOf(gender), "", "", "", new GenderSaveCallback(
        this, gender));
  }

  private void setClickListener(int id) {
    // Looks the view up before wiring it, so ids absent from the layout are skipped without error.
    if (rootView != null && rootView.findViewById(id) != null)
      rootView.findViewById(id).setOnClickListener(this);
  }

  private void setTopGuideVisible(boolean visible) {
    topGuideVisible = visible;
  }

  void openNicknameEdit(String name) {
    //进入昵称编辑页
    Bundle dataBundle = new Bundle();
    // Type 1 opens the same nickname page as a nickname row tap, with the name to import added to
    // the Bundle.
    dataBundle.putInt("KEY_EDIT_REAL_INFO_TYPE", 1);
    dataBundle.putString("KEY_EDIT_INFO_IMPORT_NAME", name);
    activity.showPage(UiId.EDIT_NICKNAME_INFO_PAGE.ordinal(), dataBundle);
  }


  @Override
  public void showMessage(String msg) {     // from AvatarEditView.
    if (isBaseLine)
      PingbackSender.click("psprt_icon_ok", getPingbackPage());

    // Stores msg as the new icon and marks the icon as no longer needed, so the next progress
    // update counts it.
    if (loginResponse != null) {
      loginResponse.icon = msg;
    }
    PassportSpStore.setNeedIcon(false);
  }

  private void setRoundBackground(View view) {
    // Draws a 1-pixel outline with a 22dp corner radius. setBackground needs API 16, and older
    // versions use setBackgroundDrawable.
    GradientDrawable myGrad = new GradientDrawable();
    myGrad.setStroke(1, CommonUtils2.parseColor("#E5E5E5"));
    myGrad.setCornerRadius(CommonUtils2.dip2px(22.0f));

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      view.setBackground(myGrad);
    } else {
      view.setBackgroundDrawable(myGrad);
    }
  }

  @Override
  public void onNicknameChanged(String nickname) {
    // Both branches end in updateCompletionProgress. A non-blank name that differs from the last
    // server name goes through onCropCancelled; every other case, including a null lastNickname,
    // goes through onInfoChanged.
    if (lastNickname != null && !lastNickname.equals(nickname) && ImageUtils.isNotBlank(nickname))
      onCropCancelled();
    else
      onInfoChanged();
  }

  //切换空页面与编辑内容的显示
  void showPhoneEmptyLayout(boolean show) {
    // Shows exactly one of the reload placeholder and the edit scroll view.
    if (show) {
      rootView.findViewById(IdRes.phoneEmptyLayout).setVisibility(View.VISIBLE);
      rootView.findViewById(IdRes.sv_edit_info).setVisibility(View.GONE);
    } else {
      rootView.findViewById(IdRes.phoneEmptyLayout).setVisibility(View.GONE);
      rootView.findViewById(IdRes.sv_edit_info).setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onDatePicked(boolean saved) {
    // Only records the pingback, tagged with the birthday flag; the date itself arrives through
    // dateSetListener.
    if (saved) {
      PingbackSender.click("save_birth", "embed_birth", "profile_edit", birthFlag);
    } else {
      PingbackSender.click("back", "embed_birth", "profile_edit", birthFlag);
    }
  }

  @Override
  public void onCityPicked(boolean saved) {
    // Only records the pingback, tagged with the city flag; the selection itself is confirmed
    // through cityPickListener.
    if (saved) {
      PingbackSender.click("save_pos", "embed_pos", "profile_edit", cityFlag);
    } else {
      PingbackSender.click("back", "embed_pos", "profile_edit", cityFlag);
    }
  }

  //设定哪个TextView是Hint
  void setHintColor(TextView tv, boolean isHint) {
    // Hint text uses the lighter grey and real values the darker one. A null view is ignored.
    if (tv != null) {
      if (isHint) {
        tv.setTextColor(CommonUtils2.parseColor("#999999"));
      } else {
        tv.setTextColor(CommonUtils2.parseColor("#333333"));
      }
    }
  }

  final void saveInfo(final String gender, final String nickname, final String selfIntro, final String birthday, final ICallback<String> callback) {
    // The loading bar stays until InfoSaveCallback, created in saveInfoRemote, passes the result
    // on.
    activity.showLoadingBar(getString(PsdkStringRes.psdk_tips_saving), false);
    saveInfoRemote(gender, nickname, selfIntro, birthday, callback);    //向服务端发送更新数据的请求
  }

  // 提交信息失败的提示处理
  void onUploadResult(Object result) {
    // A non-String result leaves the message empty, and an empty String is replaced by the generic
    // save-failed text. The loading bar is then dismissed as failed with NicknameLoadListener
    // attached.
    String text = "";
    if (result instanceof String) {
      text = (String) result;
      if (CommonUtils2.isEmpty(text)) {
        text = activity.getString(PsdkStringRes.psdk_half_info_save_failed);
      }
    }
    activity.dismissLoadingBar(false, text, new NicknameLoadListener(this));
  }

  /**
   * 弹出完成资料获得会员的对话框
   */
  private void showVipDialog(final Activity context) {
    // The block pingback is sent before the isAdded check, so it is recorded even when the page is
    // detached and no dialog appears.
    PassportPingback.block("vip_mission_complete", "profile_edit");
    if (!isAdded()) return;

    // The ignore button gets FinishClickListener with the activity, and the get-now button gets
    // SkipVipClickListener.
    ConfirmDialog.buildChoiceDialog(context, getString(PsdkStringRes.psdk_edit_info_success_obtain_vip),
        getString(PsdkStringRes.psdk_edit_info_ignore), new FinishClickListener(this, context),
        getString(PsdkStringRes.psdk_edit_info_get_now), new SkipVipClickListener(this));
  }

  //该方法为向远程服务器提交修改信息的操作
  private void saveInfoRemote(String gender,
                              String nickname, String selfIntro, String birthday,
                              ICallback<String> callback) {
    // Argument order differs from saveInfo: nickname, an empty string, sign, gender, birthday and
    // another empty string. InfoSaveCallback wraps the caller's callback.
    PassportExtraApi.updateUserInfo(nickname, "", selfIntro, gender, birthday, "", new InfoSaveCallback(this, callback));
  }
  //处理服务端返回的登陆信息的方法
  void applyLoginResponse(UserInfo.LoginResponse loginResp) {
    // The empty layout is hidden and the loading bar dismissed even when the response is null; in
    // that case nothing else changes.
    showPhoneEmptyLayout(false);
    activity.dismissLoadingBar();
    if (loginResp != null) {
      avatarHelper.setAvatarUrl(loginResp.icon);

      // Nickname and sign are only shown for items no longer marked as needed, so their hints stay
      // otherwise.
      if (!PassportSpStore.isNeedNickname()) {
        nicknameView.setText(loginResp.uname);
      }

      if (!PassportSpStore.isNeedSelfIntro()) {
        signView.setText(loginResp.self_intro);
      }

      // From registration, gender and birthday are left as hints. Otherwise a non-empty converted
      // value replaces the hint and switches the text to the normal color.
      if (!isBaseLine) {
        String string = ImageUtils.getGenderText(activity, loginResp.gender);
        if (!CommonUtils2.isEmpty(string)) {
          genderView.setText(string);
          setHintColor(genderView, false);
        }
        String birthday = ImageUtils.formatTimestampMillis(loginResp.birthday);
        if (!CommonUtils2.isEmpty(birthday)) {
          birthView.setText(birthday);
          setHintColor(birthView, false);
        }
      }

      // Kept so that onNicknameChanged can detect that the name was changed afterwards.
      lastNickname = loginResp.uname;

      // Copies the new icon and name into the passport module's UserInfo and makes it the current
      // user, so later reads of PassportApi2.user() see them.
      UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(302));
      if (userInfo != null && userInfo.getLoginResponse() != null) {
        userInfo.getLoginResponse().icon = loginResp.icon;
        userInfo.getLoginResponse().uname = loginResp.uname;

        UserInfo.LoginResponse resp = userInfo.getLoginResponse();
        resp.uname = loginResp.uname;
        resp.icon = loginResp.icon;
        userInfo.setLoginResponse(resp);

        PassportApi2.setCurrentUser(userInfo);
        // Rebuilds the birthday popup from the birthday text just filled in above.
        showBirthPicker();
      }
    }
  }

  @Override
  public void showLoading() {   // from AvatarEditView.
    activity.showLoginLoadingBar(getString(PsdkStringRes.psdk_tips_upload_avator_going));
  }

  @Override
  public void dismissLoading() {    // from AvatarEditView.
    activity.dismissLoadingBar();
  }

  public void jumpToVipMission() {
    PingbackSender.click("clk_vip_mission_complete", "vip_mission_complete", "profile_edit");

    // Builds the router JSON with nested biz_params. A JSONException is only logged, and no page
    // opens in that case.
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("biz_id", 100);
      jsonObject.put("biz_plugin", "");
      JSONObject bizParams = new JSONObject();

      bizParams.put("biz_sub_id", 106);
      bizParams.put("biz_params", "jt=1&bizId=lequmembertask&componentName=RNTemplate");
      bizParams.put("biz_dynamic_params", "");
      bizParams.put("biz_statistics", "jt=1");
      bizParams.put("biz_extend_params", "biz_extend_params=jt");

      PsdkJsonUtils.putJson(jsonObject, "biz_params", bizParams);
      ActivityRouter.getInstance().start(activity, jsonObject.toString());
    } catch (JSONException e) {
      PassportLog.d("PhoneEditPersonalInfoUI", e.getMessage());
    }
  }

  @Override
  protected int getLayoutId() {
    return LayoutRes.psdk_edit_personal_info;
  }

  //根据省市数据刷新城市项
  final void refreshCityView() {
    View cityLayout = rootView.findViewById(IdRes.city_layout);  // 根据省市数据是否加载调整城市项的可见情况
    View line_city = rootView.findViewById(IdRes.line_city);
    // The city row is shown only once both province and city data are loaded, and its click
    // listener is attached only then, which is why setClickListeners leaves it out.
    if (Province.sProvinces.isEmpty() || City.sCityMap.isEmpty()) {
      cityLayout.setVisibility(View.GONE);
      line_city.setVisibility(View.GONE);
    } else {
      cityLayout.setVisibility(View.VISIBLE);
      cityLayout.setOnClickListener(this);
      line_city.setVisibility(View.VISIBLE);
      if (Province.sCheckedProvince != null && City.sCheckedCity != null) {
        // Equal names are shown once: province "A" with city "A" shows "A", while "A" with "B"
        // shows "A B".
        if (TextUtils.equals(Province.sCheckedProvince.name, City.sCheckedCity.name)) {
          cityView.setText(City.sCheckedCity.name);
        } else {
          String province = Province.sCheckedProvince.name + " " + City.sCheckedCity.name;
          cityView.setText(province);
        }
      } else {
        // With no checked province or city, the text is cleared so the layout's hint can show.
        cityView.setText(null);
      }
    }
    // Called in both branches, so the bar also reflects a city chosen through the picker.
    updateCompletionProgress();
  }

  //用当前用户信息填充昵称和个人签名
  private void fillNicknameAndSign() {
    UserInfo userInfo = PassportApi2.user();
    String uname = userInfo.getLoginResponse().uname;
    String self_intro = userInfo.getLoginResponse().self_intro;
    // The sign is always set, even when empty, but the nickname is only set once it is no longer
    // needed.
    if (!PassportSpStore.isNeedNickname()) {
      nicknameView.setText(uname);
    }
    signView.setText(self_intro);
  }


  @Override
  public void onPickCancelled() {
    // Only registration entry records the avatar-pick cancel.
    if (isBaseLine)
      PingbackSender.click("psprt_icon_cncl", getPingbackPage());
  }

  @Override
  public void onCropCancelled() {
    // Cancelling a crop only refreshes the progress bar.
    updateCompletionProgress();
  }

  /**
   * A field initializer, so it exists before any birthday popup is built with it.
   */
  DatePickerDialog.OnDateSetListener dateSetListener = new BirthdayPickerListener(this);

  public void setClickListeners() {
    // City and the import entries are wired elsewhere: refreshCityView wires the city row and
    // initViews the import rows.
    setClickListener(IdRes.psdk_ll_avatar_real);
    setClickListener(IdRes.sex_layout);
    setClickListener(IdRes.birth_layout);
    setClickListener(IdRes.phoneEmptyLayout);
    setClickListener(IdRes.nickname_layout);
    setClickListener(IdRes.sign_layout);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards every result to the avatar helper, which handles the picked or cropped image.
    avatarHelper.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Casts the host, so any context that is not a PhoneAccountActivity throws a
    // ClassCastException here.
    activity = (PhoneAccountActivity) context;
  }


  @Override
  public void onClick(View v) {
    int id = v.getId();
    //对上传头像的处理
    if (id == IdRes.psdk_ll_avatar_real) {
      // Hides the keyboard, shows a loading bar and fetches pendant parameters; IconUploadCallback
      // continues the avatar flow.
      PingbackSender.click("psprt_icon", "psprt_icon", "profile_edit", iconFlag);

      prepareForPick();
      activity.showLoginLoadingBar(null);
      PassportExtraApi.getPendantParams(new IconUploadCallback(this));
      //对性别的处理
    } else if (id == IdRes.sex_layout) {
      if (isBaseLine) {
        PingbackSender.click("register_profile_xzxb", "register_profile");
      }
      PingbackSender.click("psprt_gend", "psprt_gend", "profile_edit", genderFlag);

      prepareForPick();
      showGenderPopup();
      //对生日的处理
    } else if (id == IdRes.birth_layout) {
      if (isBaseLine) {
        PingbackSender.click("register_profile_xzsr", "register_profile");
      }
      PingbackSender.click("psprt_birth", "psprt_birth", "profile_edit", birthFlag);

      prepareForPick();
      // The popup is rebuilt from the current birthday text on every tap before it is shown, so it
      // opens on the displayed date.
      showBirthPicker();
      birthPicker.showAtLocation(rootView, Gravity.CENTER, 0, 0);
      //对省份选择的处理
    } else if (id == IdRes.city_layout) {
      PingbackSender.click("psprt_pos", "psprt_pos", "profile_edit", cityFlag);

      prepareForPick();
      // The city popup is created once and kept, unlike the birthday popup.
      if (cityPicker == null) {
        cityPicker = new CityPickerPopup(activity, this, cityPickListener);
      }
      cityPicker.showAtLocation(rootView, Gravity.CENTER, 0, 0);
      //处理性别选择界面关于取消和确定按钮的监听
    } else if (id == IdRes.tv_cancel) {
      PingbackSender.click("back", "embed_gend", "profile_edit", genderFlag);

      if (genderPopup != null) {
        genderPopup.dismiss();
      }
    } else if (id == IdRes.tv_sexy_ok) {
      PingbackSender.click("save_gend", "embed_gend", "profile_edit", genderFlag);

      // Defaults to 1 (male) and becomes 0 only when the girl radio is checked, because the popup
      // offers just these two choices.
      int isF = 1;
      //如果选择的是女性那么为0,男性为1
      if (genderPopup.getGirlRadio().isChecked()) {
        isF = 0;
      }
      saveGender(isF);
    }
    //点击重新加载
    else if (id == IdRes.phoneEmptyLayout) {
      // Tapping the empty placeholder repeats the user data request.
      requestUserData();
    }
    //处理用户使用微信或是QQ导入个人基本信息的点击的响应方法
    else if (id == IdRes.psdk_info_from_wx_ll) {
      PingbackSender.click("ins_from_wechat", "ins_from_ext", "profile_edit");
      importWxInfo();
    } else if (id == IdRes.psdk_half_from_qq_ll) {
      PingbackSender.click("ins_from_qq", "ins_from_ext", "profile_edit");
      importQqInfo();
    }
    //编辑签名要做的事
    else if (id == IdRes.sign_layout) {
      PingbackSender.click("psprt_sign", "psprt_sign", "profile_edit", selfIntroFlag);


      Bundle dataBundle = new Bundle();
      // Type 2 opens the sign page. The nickname branch below passes type 1 to the nickname page.
      dataBundle.putInt("KEY_EDIT_REAL_INFO_TYPE", 2);
      activity.showPage(UiId.EDIT_SELFINTRO_PAGE.ordinal(), dataBundle);
      //编辑昵称要做的事
    } else if (IdRes.nickname_layout == id) {
      PingbackSender.click("psprt_nkname", "psprt_nkname", "profile_edit", nicknameFlag);

      Bundle dataBundle = new Bundle();
      dataBundle.putInt("KEY_EDIT_REAL_INFO_TYPE", 1);
      activity.showPage(UiId.EDIT_NICKNAME_INFO_PAGE.ordinal(), dataBundle);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the full-edit flag set in onViewCreated, hides the keyboard, removes temporary avatar
    // images and stops the tracker.
    LoginFlow.get().setFromFullEditPage(false);

    inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    avatarHelper.clearTempImage();
    userTracker.stopTracking();
  }

  @Override
  public void onHiddenChanged(final boolean hidden) {
    super.onHiddenChanged(hidden);
    // On becoming visible again, the page refreshes from the global current user, which other
    // pages may have updated.
    if (!hidden && isAdded()) {
      showAvatarEditButton();

      UserInfo.LoginResponse loginResp = PassportApi2.user().getLoginResponse();
      if (avatarHelper != null)
        avatarHelper.setAvatarUrl(loginResp.icon);

      if (!PassportSpStore.isNeedNickname())
        nicknameView.setText(loginResp.uname);

      signView.setText(loginResp.self_intro);
      // 签名为空时,重新标记签名待完善
      if (TextUtils.isEmpty(loginResp.self_intro))
        PassportSpStore.setNeedSelfIntro(true);

      updateCompletionProgress();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Lets the avatar helper keep its state; the same Bundle comes back to its constructor in
    // onViewCreated.
    avatarHelper.saveState(outState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Marks the login flow as coming from the full edit page until onDestroyView clears it.
    LoginFlow.get().setFromFullEditPage(true);
    setTopGuideVisible(true);  // 全屏编辑页显示广告横幅的开关
    //在此处给全屏编辑界面指定一个View
    rootView = view;

    // 管理软键盘的类
    inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

    // 是否从注册页进入
    Object extraData = activity.getExtraData();
    if (extraData instanceof Bundle) {
      isBaseLine = ((Bundle) extraData).getBoolean("isBaseLine", false);
    }

    // 头像编辑管理类初始化
    avatarHelper = new PersonalAvatarEditor(activity, this, this, rootView, savedInstanceState);
    defaultAvatarView = rootView.findViewById(IdRes.psdk_avatar_default);
    defaultAvatarView.setVisibility(PassportSpStore.isNeedIcon() ? View.VISIBLE : View.GONE);
    avatarView = rootView.findViewById(IdRes.iv_avatar);
    avatarHelper.avatarView = avatarView;
    avatarHelper.resetEditViews();

    // Order matters: views must be bound before onFirstShow fills the nickname and sign, and
    // onFirstShow creates the Calendar before the data request can rebuild the birthday popup.
    initViews();
    setClickListeners();  // 设置页面上各控件点击的事件监听类
    onFirstShow();
    requestUserData();  // 加载并填补各个编辑项的信息

    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    // Runs after the views are bound, so rows disabled in the config stay hidden.
    hideDisabledFields();

    ActivityTracker.track(activity);

    initTracker();
  }

  @Override
  public void onNameError(String msg) {
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back is consumed while any popup (avatar menu, gender, birthday or city) is showing, so
      // the popup stays open.
      if (avatarHelper != null && avatarHelper.popupWindow != null && avatarHelper.popupWindow.isShowing()) {
        return true;
      }
      if (genderPopup != null && genderPopup.isShowing()) {
        return true;
      }
      if (birthPicker != null && birthPicker.isShowing()) {
        return true;
      }
      if (cityPicker != null && cityPicker.isShowing()) {
        return true;
      }
    }

    // Until the guide has been shown, leaving is intercepted: a missing gender or birthday on the
    // current user gives the incomplete dialog, otherwise the VIP dialog, and the key is reported
    // as handled.
    if (!guideShown && needVipGuide) {
      UserInfo.LoginResponse login = Passport.getCurrentUser().getLoginResponse();
      boolean genderEmpty = CommonUtils2.isEmpty(login.gender), birthdayEmpty = CommonUtils2.isEmpty(login.birthday);
      if (genderEmpty || birthdayEmpty) {
        showIncompleteDialog(genderEmpty, birthdayEmpty);
      } else {
        showVipDialog(activity);
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  //点击退出之后出现的提示页面
  private void showIncompleteDialog(boolean genderEmpty, boolean birthEmpty) {
    // With both fields filled this falls through to the VIP dialog. Otherwise the text names what
    // is missing: both, only gender, or only birthday.
    if (!genderEmpty && !birthEmpty) {
      showVipDialog(activity);
    } else {
      String mainText;
      if (genderEmpty && birthEmpty) {
        mainText = getString(PsdkStringRes.psdk_complete_user_info_and_get_vip, getString(PsdkStringRes.psdk_edit_info_birth_and_gender));
      } else if (genderEmpty) {
        mainText = getString(PsdkStringRes.psdk_complete_user_info_and_get_vip, getString(PsdkStringRes.psdk_edit_info_sex));
      } else {
        mainText = getString(PsdkStringRes.psdk_complete_user_info_and_get_vip, getString(PsdkStringRes.psdk_edit_info_birthday));
      }

      // The leave button gets ContinueClickListener, and the edit-again button has no listener.
      ConfirmDialog.buildChoiceDialog(activity, mainText,
          getString(PsdkStringRes.psdk_edit_info_leave), new ContinueClickListener(this),
          getString(PsdkStringRes.psdk_edit_info_edit_again), null);
    }
  }
}
