/*
 * Shows the user's masked phone number and a change-phone button whose state depends on
 * pageAction, a number read from the page's extra data or its saved state. Actions 2 and 3 disable
 * the button and show an explanation, 0 leaves the views untouched, and any other value enables
 * the button to open the change-phone page. Actions 4 and 5 need device info first: if none is
 * cached, a loading bar is shown and MdeviceInfoCallback later navigates or sets the action and
 * calls updateButtons; if info is cached, the action becomes 2 at once.
 */
package account.security.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;

import passport.app.base.res.IdRes;
import passport.app.base.res.LayoutRes;
import passport.app.base.res.PsdkStringRes;
import app.account.ui.AccountFlowHelper;
import account.ui.page.UiPageFragment;
import passport.ui.dialog2.ActivityTracker;

public class PhoneNumberFragment extends UiPageFragment {
    /**
     * Package-private so MdeviceInfoCallback can set it; 4 and 5 are pending values that
     * refreshState resolves.
     */
    int pageAction;
    private TextView submitView;
    private TextView submitView2;
    private String areaCode;
    private String phoneNumber;
    private TextView primaryDeviceTextView;
    private TextView primaryDeviceTextView2;
    private View rootView = null;

    private void bindViews() {
        submitView = rootView.findViewById(IdRes.tv_submit);
        submitView2 = rootView.findViewById(IdRes.tv_submit2);
        primaryDeviceTextView = rootView.findViewById(IdRes.tv_primarydevice_text2);
        primaryDeviceTextView2 = rootView.findViewById(IdRes.tv_primarydevice_text3);
    }

    private String formatPhoneNumber(String areaCode, String phone) {
        return AccountFlowHelper.maskPhoneNumber(areaCode, phone);
    }

    /**
     * When the extra data is missing or not a Bundle, nothing is read and the current values stay.
     * A missing page_action_vcode key gives 0.
     */
    private void readArguments() {
        Object po = activity.getExtraData();
        if (po != null && po instanceof Bundle) {
            Bundle bundle = (Bundle) po;
            areaCode = bundle.getString("areaCode");
            phoneNumber = bundle.getString("phoneNumber");
            pageAction = bundle.getInt("page_action_vcode");
        }
    }

    /**
     * With action 0, all wiring is skipped, including the phone text and both secondary listeners,
     * so they stay as the layout left them until a later call.
     */
    final void updateButtons() {
        if (pageAction == 0) {
            return;
        }
        if (pageAction == 2) {
            submitView.setEnabled(false);
            submitView.setText(PsdkStringRes.psdk_phone_my_account_primarydevice_cantset);
            submitView.setClickable(false);

        } else if (pageAction == 3) {
            submitView.setEnabled(false);
            submitView.setText(PsdkStringRes.psdk_phone_my_account_primarydevice_danger);
            submitView.setClickable(false);
        } else {
            submitView.setEnabled(true);
            submitView.setText(PsdkStringRes.psdk_account_phonenumber_modify);
            submitView.setOnClickListener(new ChangePhoneClickListener(this));
        }

        primaryDeviceTextView.setText(formatPhoneNumber(areaCode, phoneNumber));
        submitView2.setOnClickListener(new VerifyPhoneClickListener(this));
        primaryDeviceTextView2.setOnClickListener(new OnlineServiceClickListener(this));
    }

    private void refreshState() {
        if (pageAction == 4 ||
                pageAction == 5) {
            // MdeviceInfoCallback fills this cache, so a later visit skips the request.
            if (MdeviceCache.get().getMdeviceInfo() == null) {
                activity.showLoginLoadingBar(activity.getString(PsdkStringRes.psdk_loading_wait));
                MdeviceApi.getMdeviceInfo(new MdeviceInfoCallback(this));
            } else {
                pageAction = 2;
                updateButtons();
            }
        } else {
            updateButtons();
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.psdk_phonenumber;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The page object is reused when it is shown again, so the arguments are read again and
        // the state refreshed each time it becomes visible.
        if (!hidden) {
            readArguments();
            refreshState();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存当前页面的状态，包括页面所需要的参数，当前页面显示的状态等
        outState.putInt("page_action_vcode", pageAction);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        bindViews();
        // Saved state takes priority over the extra data, so a recreated page keeps an action that
        // was already resolved from 4 or 5 to 2.
        if (savedInstanceState != null) {
            pageAction = savedInstanceState.getInt("page_action_vcode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        } else {
            readArguments();
        }
        refreshState();
        ActivityTracker.track(activity);
    }

}
