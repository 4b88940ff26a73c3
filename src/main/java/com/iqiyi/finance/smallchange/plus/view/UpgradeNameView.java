/*
 * A vertical layout for the identity step: a name field, an id-number field, up to two protocol
 * links with a consent box, a next button and tips, all filled from one UpgradeInfo by bindData. A
 * non-empty idName or idNo from the info is shown greyed and locked. prefilled is true only when
 * both are present, and it is passed on at submit. updateButtonState does the cheap checks as the
 * user types, while validateAndSubmit runs the id checksum before handing the name and id to
 * UpgradeNameCallback.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.commonbusiness.ui.CustomerButton;
import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;

import java.util.regex.Pattern;

import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import finance.core.plus.R;

public class UpgradeNameView extends LinearLayout {
    private View contentView;

    private RelativeLayout nameLayout;
    EditText nameInput;
    private TextView nameLabel;
    ImageView nameClearIcon;

    private RelativeLayout idLayout;
    EditText idNumInput;
    private TextView idLabel;
    ImageView idClearIcon;

    private LinearLayout protocolLayout;
    private CheckBox protocolCheck;
    private TextView protocolOne;
    private TextView protocolTwo;

    private CustomerButton nextButton;
    private LinearLayout tipsLayout;

    /**
     * True only when the info carried both a name and an id number. It gates the focus requests
     * and is sent as isUpgrade.
     */
    public boolean prefilled;

    /**
     * Must be set before validateAndSubmit runs, which calls it without a check.
     */
    UpgradeNameCallback callback;

    public interface UpgradeNameCallback {
        void onProtocolClick(String url, String title);
        void onInfoSubmitted(boolean isUpgrade, String userName, String idNum);
    }

    public void setOnUpgradeNameCallback(UpgradeNameCallback cb) {
        callback = cb;
    }

    public UpgradeNameView(Context context) {
        super(context);
        initViews();
    }

    public UpgradeNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UpgradeNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public UpgradeNameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Both rows reuse one row layout, so the shared ids are resolved inside each row's parent.
     */
    private void initViews() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.p_plus_upgrade_step_one, this);
        nameLayout = contentView.findViewById(R.id.plus_name);
        nameLabel = nameLayout.findViewById(R.id.p_w_left_p);
        nameInput = nameLayout.findViewById(R.id.p_w_right_p);
        nameClearIcon = nameLayout.findViewById(R.id.p_right_iv);
        idLayout = contentView.findViewById(R.id.plus_id_num);
        idLabel = idLayout.findViewById(R.id.p_w_left_p);
        idNumInput = idLayout.findViewById(R.id.p_w_right_p);
        idClearIcon = idLayout.findViewById(R.id.p_right_iv);
        protocolLayout = contentView.findViewById(R.id.protocal_layout);
        protocolCheck = protocolLayout.findViewById(R.id.protocal_check);
        protocolOne = protocolLayout.findViewById(R.id.protocal_one);
        protocolTwo = protocolLayout.findViewById(R.id.protocal_two);
        nextButton = contentView.findViewById(R.id.plus_next_button);
        tipsLayout = contentView.findViewById(R.id.plus_tips);
    }

    /**
     * A name without an id, or the reverse, still gives false.
     */
    private void checkPrefilled(UpgradeInfo info) {
        if (BaseCoreUtil.isEmpty(info.idName) || BaseCoreUtil.isEmpty(info.idNo)) {
            prefilled = false;
        } else {
            prefilled = true;
        }
    }

    /**
     * setupProtocols runs before setupNextButton so that updateButtonState sees the final
     * visibility of the protocol layout.
     */
    public void bindData(UpgradeInfo info) {
        this.setVisibility(VISIBLE);
        checkPrefilled(info);
        setupNameInput(info);
        setupIdInput(info);
        setupProtocols(info);
        setupNextButton(info);
        showTips(info);
    }

    /**
     * The watcher is attached before setText, so it also sees the initial value. A supplied id is
     * locked grey with its clear icon hidden; otherwise the field is editable, and the clear icon
     * starts hidden but is wired to empty the field.
     */
    private void setupIdInput(UpgradeInfo info) {
        idLabel.setText(getContext().getString(R.string.p_w_id_num));
        idNumInput.setHint(getContext().getString(R.string.p_w_plus_input_id_num));
        idNumInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(18)
        });
        idNumInput.addTextChangedListener(new NameClearWatcher(this));
        if (!TextUtils.isEmpty(info.idNo)) {
            idNumInput.setText(info.idNo);
            idNumInput.setTextColor(Color.parseColor("#999999"));
            idNumInput.setEnabled(false);
            idClearIcon.setVisibility(GONE);
        } else {
            idNumInput.setText("");
            idNumInput.setEnabled(true);
            idNumInput.setTextColor(Color.parseColor("#333333"));
            idClearIcon.setBackgroundResource(R.drawable.f_plus_ic_cancel);
            idClearIcon.setVisibility(GONE);
            idClearIcon.setOnClickListener(new IdNumClearListener(this));
        }
    }

    /**
     * The icon stays visible with the tips drawable in both cases. Only its click listener
     * differs: one for a supplied name and one for an empty, editable name.
     */
    private void setupNameInput(UpgradeInfo info) {
        nameLabel.setText(getContext().getString(R.string.p_w_user_name_space));
        nameInput.setHint(getContext().getString(R.string.p_w_plus_input_name));
        nameClearIcon.setVisibility(VISIBLE);
        nameInput.addTextChangedListener(new NameInputWatcher(this));
        if (!BaseCoreUtil.isEmpty(info.idName)) {
            nameInput.setText(info.idName);
            nameInput.setTextColor(Color.parseColor("#999999"));
            nameInput.setEnabled(false);
            nameClearIcon.setBackgroundResource(R.drawable.f_plus_ic_tips);
            nameClearIcon.setOnClickListener(new NameCommentClickListener(this, info));
        } else {
            nameInput.setText("");
            nameClearIcon.setBackgroundResource(R.drawable.f_plus_ic_tips);
            nameInput.setEnabled(true);
            nameInput.setTextColor(Color.parseColor("#333333"));
            nameClearIcon.setBackgroundResource(R.drawable.f_plus_ic_tips);
            nameClearIcon.setOnClickListener(new NameFieldClickListener(this, info));
        }
    }

    /**
     * The pattern also accepts 15 digits, but the length test then rejects anything other than 18
     * characters. The weighted sum of the first 17 digits mod 11 picks the expected last
     * character. For example, "10000000000000000" sums to 1×7 = 7, and index 7 is "5", so
     * "100000000000000005" passes. x and X both match.
     */
    private boolean isIdNumberValid() {
        String id = idNumInput.getText().toString();
        String regularExpression = "(^[0-9]{15}$)|([0-9]{17}([0-9]|X|x)$)";
        if (!Pattern.compile(regularExpression).matcher(id).matches() || id.length() != 18) {
            return false;
        }
        // Weights of the first 17 digits and the expected check character for each remainder
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String[] valCodeArr = {"1", "0", "x", "9", "8", "7", "6", "5", "4", "3", "2"};
        int sum17 = 0;
        for (int i = 0; i < 17; i++) {
            sum17 += Character.getNumericValue(id.charAt(i)) * weights[i];
        }
        int modValue = sum17 % 11;
        return valCodeArr[modValue].equalsIgnoreCase(String.valueOf(id.charAt(17)));
    }

    /**
     * Shown only for a non-empty protocol list. Entries 0 and 1 each appear only when their key is
     * non-empty, and later entries are ignored.
     */
    private void setupProtocols(UpgradeInfo info) {
        if (info.protocolMap != null && info.protocolMap.size() > 0) {
            protocolLayout.setVisibility(VISIBLE);
            protocolCheck.setOnCheckedChangeListener(new ProtocolCheckListener(this));
            if (info.protocolMap.size() >= 1 && !BaseCoreUtil.isEmpty(info.protocolMap.get(0).key)) {
                protocolOne.setText(info.protocolMap.get(0).key);
                protocolOne.setOnClickListener(new UpgradeNameFirstProtocolListener(this, info));
                protocolOne.setVisibility(VISIBLE);
            } else {
                protocolOne.setVisibility(GONE);
            }
            if (info.protocolMap.size() >= 2 && !BaseCoreUtil.isEmpty(info.protocolMap.get(1).key)) {
                protocolTwo.setText(info.protocolMap.get(1).key);
                protocolTwo.setOnClickListener(new UpgradeNameSecondProtocolListener(this, info));
                protocolTwo.setVisibility(VISIBLE);
            } else {
                protocolTwo.setVisibility(GONE);
            }
        } else {
            protocolLayout.setVisibility(GONE);
        }
    }

    /**
     * Each ";"-separated piece becomes a separate grey line; empty content leaves the earlier
     * lines.
     */
    private void showTips(UpgradeInfo info) {
        if (!TextUtils.isEmpty(info.content)) {
            tipsLayout.removeAllViews();
            String[] tipArray = info.content.split(";");
            for (String s : tipArray) {
                TextView tv = new TextView(getContext());
                tv.setText(s);
                tv.setTextColor(getResources().getColor(R.color.f_plus_item_grey));
                tv.setTextSize(12);
                tv.setLineSpacing(1, 1.2f);
                tipsLayout.addView(tv);
            }
        }
    }

    private void setupNextButton(UpgradeInfo info) {
        nextButton.setButtonOnclickListener(new UpgradeNameInfoClickListener(this, info));
        updateButtonState();
    }

    /**
     * Needs a non-empty name, an id of exactly 18 characters and, when protocols are shown, a
     * checked protocol box. The checksum is only tested on submit.
     */
    final void updateButtonState() {
        boolean buttonClickable = false;
        if (null != nameInput && !BaseCoreUtil.isEmpty(nameInput.getText().toString())
                && null != idNumInput && !BaseCoreUtil.isEmpty(idNumInput.getText().toString())
                && idNumInput.getText().toString().length() == 18) {
            buttonClickable = true;
        }

        // A missing checkbox always disables the button. A hidden protocol layout skips the
        // consent check.
        if (null == protocolCheck || (protocolLayout.getVisibility() == VISIBLE && !protocolCheck.isChecked())) {
            buttonClickable = false;
        }

        if (buttonClickable) {
            nextButton.setButtonClickable(true);
        } else {
            nextButton.setButtonClickable(false);
        }
    }

    /**
     * The checksum runs only when the info had no name. A failure shows a toast and returns
     * without calling the callback.
     */
    final void validateAndSubmit(UpgradeInfo info) {
        if (TextUtils.isEmpty(info.idName) && !isIdNumberValid()) {
            PayToast.showCustomToast(getContext(), getContext().getString(R.string.p_id_no_wrong));
            return;
        }
        callback.onInfoSubmitted(prefilled, nameInput.getText().toString(), idNumInput.getText().toString());
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    /**
     * Focus is skipped only when both values came prefilled.
     */
    public void requestIdFocus() {
        if (!prefilled) {
            idNumInput.requestFocus();
        }
    }

    public void requestNameFocus() {
        if (!prefilled) {
            nameInput.requestFocus();
        }
    }
}
