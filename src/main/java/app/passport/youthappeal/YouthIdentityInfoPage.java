/*
 * Collects a real name and an identity number, checks them locally and sends them with the process
 * id to PsdkYouthApi.verifyRealName. The process id comes from the "youth_json_data" string in the
 * activity's extra data. Each input gets a text watcher and a focus listener, and the focus
 * listeners call back into the package-visible setters here to show or hide the clear icons. On a
 * successful reply, RealNameVerifyCallback calls goToAppeal, which repackages the returned id and
 * name as JSON and opens the YOUTH_APPEAL_PAGE page.
 */
package app.passport.youthappeal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;
import com.iqiyi.passportsdk.youth.PsdkYouthApi;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.UiId;

import app.account.ui.KeyboardUtils2;
import app.util.CommonUtils2;
import app.util.ExceptionLogger;

import account.ui.page.UiPageFragment;

import app.passport.core.res.IdRes;
import app.passport.core.res.LayoutRes;
import app.passport.core.res.PsdkStringRes;

public class YouthIdentityInfoPage extends UiPageFragment implements View.OnClickListener {
    /**
     * Package-visible so RealNameFocusListener and IdentityFocusListener can read the typed text.
     */
    EditText realNameInput;
    EditText identityInput;
    private ImageView realNameClearIcon;
    private ImageView identityClearIcon;
    private TextView nextButton;
    /**
     * Set only by readArguments and sent with the verification request; it stays null if the JSON
     * lacked it or failed to parse.
     */
    private String processId;

    @Override
    protected int getLayoutId() {
        return LayoutRes.psdk_layout_youth_indetity_info;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.psdk_iv_real_name_clear) {
            realNameInput.setText(null);
        } else if (id == IdRes.psdk_identity_clear) {
            identityInput.setText(null);
        } else if (id == IdRes.psdk_tv_next) {
            submitName();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before any view is bound and does not touch views.
        readArguments();
        View mRootView = view;
        realNameClearIcon = mRootView.findViewById(IdRes.psdk_iv_real_name_clear);
        realNameClearIcon.setOnClickListener(this);
        realNameInput = mRootView.findViewById(IdRes.psdk_et_realname);
        identityClearIcon = mRootView.findViewById(IdRes.psdk_identity_clear);
        identityClearIcon.setOnClickListener(this);
        nextButton = mRootView.findViewById(IdRes.psdk_tv_next);
        nextButton.setOnClickListener(this);
        identityInput = mRootView.findViewById(IdRes.psdk_et_phone_num);

        // Both focus listeners hold this page and call setRealNameClearVisible or
        // setIdentityClearVisible on it.
        realNameInput.addTextChangedListener(new RealNameTextWatcher(this));
        realNameInput.setOnFocusChangeListener(new RealNameFocusListener(this));
        identityInput.addTextChangedListener(new IdentityTextWatcher(this));
        identityInput.setOnFocusChangeListener(new IdentityFocusListener(this));
    }

    /**
     * A JSONException while parsing is logged and leaves processId unchanged.
     */
    private void readArguments() {
        Object arguments = activity.getExtraData();
        if (arguments instanceof Bundle) {
            Bundle bundle = (Bundle) arguments;
            String jsonStr = bundle.getString("youth_json_data");
            try {
                JSONObject youthJson = new JSONObject(jsonStr);
                processId = PsdkJsonUtils.readString(youthJson, "process_id");
            } catch (JSONException e) {
                ExceptionLogger.logException(e);
            }
        }
    }

    /**
     * Next is enabled only when both fields are non-empty; the stricter checks wait for
     * submitName.
     */
    final void updateNextState() {
        String nameStr = realNameInput.getText().toString();
        String identityStr = identityInput.getText().toString();
        nextButton.setEnabled(!CommonUtils2.isEmpty(nameStr) && !CommonUtils2.isEmpty(identityStr));
    }

    final void setIdentityClearVisible(boolean visible) {
        identityClearIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    final void setRealNameClearVisible(boolean visible) {
        realNameClearIcon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void submitName() {
        String nameStr = realNameInput.getText().toString();
        try {
            // the name must take more than two bytes in GBK
            byte[] name_bytes = nameStr.getBytes("GBK");
            // Example: a two-character Chinese name encodes to 4 GBK bytes and passes. A single
            // Chinese character (2 bytes) or "ab" (2 bytes) is rejected.
            if (name_bytes.length <= 2) {
                PToast.toast(activity.getApplicationContext(), PsdkStringRes.psdk_please_enter_corrent_name);
                return;
            }
            String identityStr = identityInput.getText().toString();
            if (!CommonUtils2.checkIdentity(identityStr)) {
                PToast.toast(activity.getApplicationContext(), PsdkStringRes.psdk_please_enter_corrent_tail_identity);
                return;
            }
            KeyboardUtils2.hideSoftKeyboard(realNameInput);
            // Every RealNameVerifyCallback method dismisses the loading bar opened here.
            activity.showLoginLoadingBar(null);
            PsdkYouthApi.verifyRealName(processId, nameStr, identityStr, new RealNameVerifyCallback(this));
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.logException(e);
        }
    }

    /**
     * Stores the JSON as a string under "youth_json_data", the key YouthAppealPage.readArguments
     * reads. If a put throws, the exception is logged and no page opens.
     */
    final void goToAppeal(String processId, String realName) {
        Bundle bundle = new Bundle();
        JSONObject youthJson = new JSONObject();
        try {
            youthJson.put("process_id", processId);
            youthJson.put("real_name", realName);
            bundle.putString("youth_json_data", String.valueOf(youthJson));
            activity.showPageWithAnimation(UiId.YOUTH_APPEAL_PAGE.ordinal(), true, bundle);
        } catch (JSONException e) {
            ExceptionLogger.logException(e);
        }
    }
}
