/*
 * Collects the email address for password recovery, or uses the logged-in user's bound address,
 * shown masked in place of the input. The next button goes two ways via NextClickListener: with
 * fromInspect set it opens the inspect page with action code 8, otherwise it sends a verification
 * email whose callback moves to the sent page. getEmailText is the single source of the address
 * for both.
 */
package app.account.modifypwd;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportApi;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import app.account.ui.AccountFlowHelper;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.PingbackSender;
import account.ui.page.PhoneBaseFragment;
import psdk.view.EmailAutoCompleteView;

public class ModifyPwdEmailUI extends PhoneBaseFragment {
    //EditText
    EmailAutoCompleteView emailInput;
    //下一步按钮
    TextView sendButton;
    private View emailLayout;
    private TextView emailHintText;
    boolean fromInspect;//是否从非常安全页面跳转过来
    private String boundEmail;
    ImageView clearButton;

    /**
     * Falls back to the bound email when the input is empty, as it is whenever the input layout is
     * hidden; returns null when logged out with nothing typed.
     */
    final String getEmailText() {
        String email = emailInput.getText().toString();
        if(TextUtils.isEmpty(email)) {
            email = this.boundEmail;
        }
        return email;
    }


    @Override
    public String getPageName() {
        return "ModifyPwdEmailUI";
    }

    @Override
    public String getPingbackRpage() {
        return "al_findpwd_mil";
    }

    /**
     * Only KEY_INSPECT_FLAG is read; the entrance page sets it true before switching here.
     */
    private void parseArgs() {
        Object extra = activity.getExtraData();
        if(extra instanceof Bundle){
            Bundle bundle = (Bundle) extra;
            fromInspect = bundle.getBoolean("KEY_INSPECT_FLAG");
        }
    }

    final void openInspectPage() {
        Bundle bundle = new Bundle();
        bundle.putString("email", getEmailText());
        bundle.putInt("page_action_vcode", 8);
        activity.showPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    final void sendVerifyEmail() {
        PingbackSender.click("get_mil", getPingbackRpage());
        AccountFlowHelper.hideKeyboard(activity);
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        PassportApi.sendVerifyEmail(getEmailText(), new SendEmailCallback2(ModifyPwdEmailUI.this));
    }

    private void initData() {
        // boundEmail stays null when logged out, which keeps the input layout visible in
        // initViews.
        if (PassportApi2.isLogin()) {
            this.boundEmail = PassportUtils.getUserEmail();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_modifypwd_email;
    }

    public void initViews() {
        emailLayout = rootView.findViewById(R.id.rl_modifypwd_emailaddress);
        emailHintText = rootView.findViewById(R.id.tv_modifypwd_bindemail);
        emailInput = rootView.findViewById(R.id.phoneMyAccountEmail);
        sendButton = rootView.findViewById(R.id.tv_sendemail);
        emailInput.addTextChangedListener(new EmailTextWatcher(ModifyPwdEmailUI.this));

        sendButton.setOnClickListener(new NextClickListener(ModifyPwdEmailUI.this));

        //已绑定邮箱时显示打码后的邮箱提示
        if(!TextUtils.isEmpty(this.boundEmail)) {
            emailLayout.setVisibility(View.GONE);
            emailHintText.setVisibility(View.VISIBLE);
            String mail = this.boundEmail;
            // Masks the part before the first '@', keeping its first and last characters: for
            // abcde@host the name has length 5, gets three stars, and substring(5) appends @host,
            // giving a***e@host; a one-character name is shown unchanged.
            String emailName = mail.split("@")[0];
            int emailLength = emailName.length();
            String firstChar = String.valueOf(emailName.charAt(0));
            String lastChar = String.valueOf(emailName.charAt(emailLength-1));  //@前的字符
            StringBuilder stars = new StringBuilder();
            stars.append(firstChar);
            for(int i = 0; i < emailLength - 2; i++) {
                stars.append("*");
            }
            if(emailLength > 1) stars.append(lastChar);
            String replace = stars.toString() + mail.substring(emailLength);     //需要隐藏@前字符的邮箱
            String emailHint = String.format(getString(R.string.psdk_modify_pwd_email_bind), replace);
            emailHintText.setText(Html.fromHtml(emailHint));
            // The watcher never runs while the input stays hidden, so sending is enabled here and
            // getEmailText supplies the bound address.
            sendButton.setEnabled(true);
            rootView.findViewById(R.id.phoneMyAccountDividerImage).setVisibility(View.GONE);
        }
        
        clearButton = rootView.findViewById(R.id.img_delete_t);
        clearButton.setOnClickListener(new ClearClickListener(ModifyPwdEmailUI.this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_INSPECT_FLAG", fromInspect);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        // initData must run before initViews, which reads boundEmail to choose between the input
        // and the masked hint.
        initData();
        initViews();

        // fromInspect is only read on click, so setting it after the views are built is enough.
        if (savedInstanceState == null) {
            parseArgs();
        } else {
            fromInspect = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
        }

        AccountFlowHelper.showKeyboard(emailInput, activity);
        sendShowPingback();
    }

}
