/*
 * Dialog that lists the accounts from a MultiAccountResult and lets the user switch to one.
 * setData must be called before the dialog starts, because onStart reads multiAccountResult and
 * onClick uses the presenter. Each account becomes a PRL row tagged with its MultiAccount. Tapping
 * a row shows the loading bar, stores the account in LoginFlow and asks the presenter to switch
 * with the account's token. The cancel button, the "no longer remind" button and the back key
 * (through MultiAccountKeyListener) all close the dialog through dismissWithCallback. Any
 * dismissal also hides the activity's loading bar.
 */
package app.account.multiaccount;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;

import app.util.CommonUtils2;
import app.util.PingbackSender;

import java.util.List;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.view.PLL;
import psdk.view.PLV;
import psdk.view.PRL;

public class MultiAccountDialog extends DialogFragment implements View.OnClickListener {

    private View answerDialogView;
    private TextView tipTextView;
    private PLL accountListLayout;
    private PBActivity activity;
    private IMultiAccountContract.IPresenter presenter;
    private View.OnClickListener dismissCallback;
    private MultiAccountResult multiAccountResult;
    /**
     * Set once the rows are built. onStart runs each time the dialog becomes visible, and without
     * this flag the rows would be added again.
     */
    private boolean loadedFlag = false;
    

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PBActivity) {
            // If the host is not a PBActivity, activity stays null.
            activity = (PBActivity) context;
        }
    }
    
    @Override
    public void onClick(View v) {
        // Rows are told apart from buttons by type. The tag set in populateAccounts carries the
        // account, and LoginFlow keeps it so the auth callbacks can show its name.
        if (v instanceof PRL) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
            MultiAccountResult.MultiAccount multiAccount = (MultiAccountResult.MultiAccount) v.getTag();
            LoginFlow.get().setMultiAccount(multiAccount);
            presenter.switchAccount(multiAccount.token);
        } else {
            // A null view falls through the instanceof check above and lands here, so it is
            // ignored.
            if (v == null) {
                return;
            }
            int id = v.getId();
            // The dialog is dismissed and the callback is run before the preference change and the
            // pingback.
            if (id == R.id.tv_cancel || id == R.id.tv_no_longer_remind) {
                dismissWithCallback();
                if (id == R.id.tv_no_longer_remind) {
                    presenter.disableTip();
                    PingbackSender.click("Multi_account_noremind", "Passport", getPageName());
                } else {
                    PingbackSender.click("Multi_account_cancel", "Passport", getPageName());
                }
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        answerDialogView = inflater.inflate(R.layout.psdk_multi_account, container);
        if (getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            // Removes the title bar, makes the window background transparent and dims what lies
            // behind by 0.3.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.3f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Touches outside the dialog do not cancel it, so the only ways out are the buttons, a row
        // or the back key.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new MultiAccountKeyListener(this));
        
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        return answerDialogView;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (activity != null) {
            activity.dismissLoadingBar();
        }
    }
    
    private void bindViews() {
        // Runs on every onStart, so the views and listeners are looked up again each time. It must
        // run before populateAccounts, which writes into tipTextView and accountListLayout.
        TextView tvCancel = answerDialogView.findViewById(R.id.tv_cancel);
        TextView tvNoLongerRemind = answerDialogView.findViewById(R.id.tv_no_longer_remind);
        tipTextView = answerDialogView.findViewById(R.id.tv_multi_account_tip);
        accountListLayout = answerDialogView.findViewById(R.id.pl_multi_account);
        tvCancel.setOnClickListener(this);
        tvNoLongerRemind.setOnClickListener(this);
    }
    
    @Override
    public void onStart() {
        PingbackSender.show(getPageName());
        bindViews();
        populateAccounts();
        super.onStart();
    }
    
    private void populateAccounts() {
        if (loadedFlag) {
            return;
        }
        loadedFlag = true;
        // The tip message is set even when the account list is null or empty. In that case no rows
        // are added.
        tipTextView.setText(multiAccountResult.msg);
        List<MultiAccountResult.MultiAccount> multiAccounts = multiAccountResult.multiAccounts;
        if (multiAccounts != null && !multiAccounts.isEmpty()) {
            // Sizes are converted from dp to pixels: 10 for the gap before the mark icon, 16 for
            // the side margins and 45 for the row height.
            int space = CommonUtils2.dip2px(10.0f);
            int side16 = CommonUtils2.dip2px(16.0f);
            int height45 = CommonUtils2.dip2px(45.0f);
            PsdkUIBean psdkUIBean = PsdkUIController.getInstance().getUIBean();
            // Each account adds two children: a divider line that is full width and 1 pixel high,
            // then the row. For example, two accounts give the children line, row, line, row.
            for (MultiAccountResult.MultiAccount multiAccount : multiAccountResult.multiAccounts) {
                View psdkLineView = new PLV(activity);
                psdkLineView.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
                PRL psdkRelativeLayout = new PRL(activity);
                // In these layout params, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, height45);
                lp.leftMargin = side16;
                lp.rightMargin = side16;
                psdkRelativeLayout.setLayoutParams(lp);
                psdkRelativeLayout.setOnClickListener(this);
                psdkRelativeLayout.setTag(multiAccount);
                RelativeLayout.LayoutParams innerlp = new RelativeLayout.LayoutParams(-2, -2);
                innerlp.addRule(RelativeLayout.CENTER_IN_PARENT);
                TextView textView = new TextView(activity);
                textView.setLayoutParams(innerlp);
                textView.setText(multiAccount.name);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setTextColor(CommonUtils2.parseColor(psdkUIBean.textColorLevel1));
                textView.setSingleLine();
                // Long names are cut with an ellipsis in the middle on a single line. The mark
                // drawable sits to the right of the text.
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.psdk_multi_account_mark, 0);
                textView.setCompoundDrawablePadding(space);
                psdkRelativeLayout.addView(textView);
                accountListLayout.addView(psdkLineView);
                accountListLayout.addView(psdkRelativeLayout);
            }
        }
    }

    /**
     * Stores the presenter and the data for onClick and populateAccounts. Call this before the
     * dialog is shown.
     */
    public void setData(IMultiAccountContract.IPresenter presenter, MultiAccountResult multiAccountResult) {
        this.presenter = presenter;
        this.multiAccountResult = multiAccountResult;
    }
    
    public void setDismissCallback(View.OnClickListener onClickListener) {
        dismissCallback = onClickListener;
    }
    
    private String getPageName() {
        return "Multi_account_page";
    }
    
    final void dismissWithCallback() {
        // The dismiss callback is invoked with a null view.
        dismiss();
        if (dismissCallback != null) {
            dismissCallback.onClick(null);
        }
    }
}
